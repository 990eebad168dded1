// Stand-in for the app's push server (push-server.example, CommonUtilities.SERVER_URL), which can't
// be had: it keeps the registration ids that the app posts to /app/gcm/register and drops those
// posted to /app/gcm/unregister. It binds 127.0.0.3:80, where the test hosts file points the name.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushServer {
    private final HttpServer server;
    private final Set<String> ids = Collections.synchronizedSet(new LinkedHashSet<String>());

    public PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.3", 80), 0);
        server.createContext("/app/gcm/register", ex -> handle(ex, true));
        server.createContext("/app/gcm/unregister", ex -> handle(ex, false));
        server.start();
    }

    /** The ids registered now, in the order they came. */
    public Set<String> registeredIds() {
        synchronized (ids) {
            return new LinkedHashSet<String>(ids);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex, boolean register) throws IOException {
        String regId = null;
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("regId")) {
                    regId = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        int status;
        if (regId == null || regId.isEmpty()) {
            status = 400;
        } else {
            if (register) {
                ids.add(regId);
            } else {
                ids.remove(regId);
            }
            status = 200;
        }
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }
}
