/*
 * Stand-in for the registration service that LoginActivity posts to
 * (https://www.service-host.example/ABC/Api/ABCApp), which cannot be had here. The app reaches it
 * through the JVM's proxy properties https.proxyHost / https.proxyPort: this service is that proxy
 * and tunnels each CONNECT to its own HTTPS server. That server's certificate, for
 * www.service-host.example, is made with the JDK's keytool into the given key store (password
 * "changeit"), which the app's JVM trusts through javax.net.ssl.trustStore.
 * On POST /ABC/Api/ABCApp it reads [{"FirstName":..,"Mno":..,"Email":..}], registers the person
 * under a new id and answers {"LoginId":"<id>"}; a body it cannot read gets {"LoginId":"0"}.
 * Run: java stubs/registration/RegistrationService.java PORT KEYSTORE
 */
package registration;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RegistrationService {

    private static final Pattern BODY = Pattern.compile("\\s*\\[\\s*\\{(.*)\\}\\s*\\]\\s*", Pattern.DOTALL);

    /** The people registered, as "id FirstName Mno Email", in order. */
    public final List<String> registered = new ArrayList<String>();
    public static final String HOST = "www.service-host.example";
    public static final String PASSWORD = "changeit";
    private final HttpsServer server;
    private final ServerSocket proxy;

    public RegistrationService(int port, File keyStore) throws Exception {
        if (!keyStore.exists() && new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "registration", "-keyalg", "RSA", "-dname", "CN=" + HOST,
                "-ext", "SAN=dns:" + HOST, "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD).inheritIO().start().waitFor() != 0) {
            throw new IOException("keytool could not make " + keyStore);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/ABC/Api/ABCApp", this::register);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::tunnel);
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    /** Answers each CONNECT with 200, then relays its bytes both ways to the HTTPS server. */
    private void tunnel() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                StringBuilder head = new StringBuilder();
                for (int b; !head.toString().endsWith("\r\n\r\n") && (b = client.getInputStream().read()) != -1; ) {
                    head.append((char) b);
                }
                Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                relay(client, upstream);
                relay(upstream, client);
            } catch (IOException e) {
                // The proxy was closed, or a client went away.
            }
        }
    }

    private static void relay(Socket from, Socket to) {
        Thread relay = new Thread(() -> {
            try (from; to) {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // One side closed; both are closed now.
            }
        });
        relay.setDaemon(true);
        relay.start();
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
        byte[] reply = reply(id).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The answer for the id a request got (0 when its body cannot be read). */
    protected String reply(String id) {
        return "{\"LoginId\":\"" + id + "\"}";
    }

    private static String field(String object, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(object);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    public static void main(String[] args) throws Exception {
        RegistrationService service = new RegistrationService(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("registration service on 127.0.0.1:" + service.port());
    }
}
