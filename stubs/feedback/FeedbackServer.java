/**
 * Stand-in for the feedback server RateAppDialog posts reviews to: a small HTTP server on this
 * machine that keeps every request it receives and answers with the review it got. Point the
 * preference PrefKeys.KEY_FEEDBACK_BASE_URL at baseUrl().
 */
package feedback;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackServer {
    public static class Review {
        public final String path;
        public final String apiKey;
        public final String body;

        Review(String path, String apiKey, String body) {
            this.path = path;
            this.apiKey = apiKey;
            this.body = body;
        }
    }

    public final List<Review> reviews = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            reviews.add(new Review(exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("api-key"),
                    new String(body, StandardCharsets.UTF_8)));
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
