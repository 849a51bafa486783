#!/usr/bin/env bash
# Starts the app: the registration service stand-in on 127.0.0.1:$PORT, then the app on
# Robolectric (AppShell), which reaches the service through the JVM's proxy properties, trusts its
# certificate (made into target/registration.p12) and reads a person's commands from standard input.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8089}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
KEYSTORE=target/registration.p12
java stubs/registration/RegistrationService.java "$PORT" "$KEYSTORE" &
service=$!
trap 'kill $service' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do sleep 0.2; done
java -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="$PORT" -Djavax.net.ssl.trustStore="$KEYSTORE" \
    -Djavax.net.ssl.trustStorePassword=changeit -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    org.junit.runner.JUnitCore com.almenia.vbe.myrestaurant.AppShell
