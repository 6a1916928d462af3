package licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the licence server that PhoneVerificationTask and ValidationCodeTask call. It
 * accepts no code: verificationCode.php always answers state 101 (code inconnu) and
 * verificationTelephone.php state 106 (activation non reconnue), as one line of JSON. It listens
 * on 127.0.0.1 only.
 *
 * Alone: java stubs/licence/LicenceServer.java [port]   (port 8099 by default; prints its base URL)
 * In a test: HttpServer server = LicenceServer.start(0); then point the tasks at it with
 * System.setProperty("urg.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/").
 */
public class LicenceServer {

    // Accents are sent as JSON escapes, so the answer is plain ASCII whatever charset reads it.
    public static final String CODE_REFUSED = "{\"state\":101,\"title\":\"Code inconnu\","
            + "\"text\":\"Ce code d'activation n'est pas reconnu. Veuillez v\\u00e9rifier votre saisie ou contacter le service client.\"}";
    public static final String PHONE_REFUSED = "{\"state\":106,\"title\":\"Activation non reconnue\","
            + "\"text\":\"L'activation de ce t\\u00e9l\\u00e9phone n'est pas reconnue. Veuillez activer de nouveau l'application.\"}";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    // Port 0 takes any free port; server.getAddress().getPort() gives it. Stop with server.stop(0).
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", LicenceServer::answer);
        server.start();
        return server;
    }

    public static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer = path.endsWith("/verificationCode.php") ? CODE_REFUSED
                : path.endsWith("/verificationTelephone.php") ? PHONE_REFUSED : null;
        System.out.println(exchange.getRequestMethod() + " " + path + " " + form + " -> "
                + (answer == null ? "404" : answer));
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = (answer + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
