/*
 * Stand-in for the registration service that LoginActivity posts to
 * (http://www.service-host.example/ABC/Api/ABCApp), which cannot be had here. The app reaches it
 * through the JVM's proxy properties http.proxyHost / http.proxyPort.
 * On POST /ABC/Api/ABCApp it reads [{"FirstName":..,"Mno":..,"Email":..}], registers the person
 * under a new id and answers {"LoginId":"<id>"}; a body it cannot read gets {"LoginId":"0"}.
 * Run: java stubs/registration/RegistrationService.java PORT
 */
package registration;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationService {

    private static final Pattern BODY = Pattern.compile("\\s*\\[\\s*\\{(.*)\\}\\s*\\]\\s*", Pattern.DOTALL);

    /** The people registered, as "id FirstName Mno Email", in order. */
    public final List<String> registered = new ArrayList<String>();
    private final HttpServer server;

    public RegistrationService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ABC/Api/ABCApp", this::register);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void register(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String id = "0";
        Matcher object = BODY.matcher(body);
        if ("POST".equals(exchange.getRequestMethod()) && object.matches()) {
            String name = field(object.group(1), "FirstName");
            String mno = field(object.group(1), "Mno");
            if (name != null && mno != null) {
                synchronized (registered) {
                    id = String.valueOf(registered.size() + 1);
                    registered.add(id + " " + name + " " + mno + " " + field(object.group(1), "Email"));
                }
            }
        }
        System.out.println("registration: " + body + " -> LoginId " + id);
        byte[] reply = ("{\"LoginId\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String field(String object, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(object);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    public static void main(String[] args) throws IOException {
        RegistrationService service = new RegistrationService(Integer.parseInt(args[0]));
        System.out.println("registration service on 127.0.0.1:" + service.port());
    }
}
