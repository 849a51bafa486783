#!/usr/bin/env bash
# Starts the app: the registration service stand-in on 127.0.0.1:$PORT, then the app on
# Robolectric (AppShell), which reaches the service through the JVM's proxy properties and reads
# a person's commands from standard input.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8089}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java stubs/registration/RegistrationService.java "$PORT" &
service=$!
trap 'kill $service' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do sleep 0.2; done
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    org.junit.runner.JUnitCore com.almenia.vbe.myrestaurant.AppShell
