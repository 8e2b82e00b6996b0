// Stand-in for Google's public web translation service: an HTTP server on 127.0.0.1 that
// answers the translate request in the service's reply layout. It cannot translate, so its
// "translation" of q is q inside 【】.
package stubs.translate;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class TranslateServer {

    /** Starts the server on a free port and points GoogleTranslateUtil's setting at it. */
    public static HttpServer start() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate_a/single", exchange -> {
            String q = "";
            for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
                if (param.startsWith("q=")) {
                    q = URLDecoder.decode(param.substring(2), "UTF-8");
                }
            }
            JSONArray segment = new JSONArray().put("【" + q + "】").put(q);
            String reply = new JSONArray().put(new JSONArray().put(segment))
                    .put(JSONObject.NULL).put("en").toString();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("translate.url", "http://127.0.0.1:" + server.getAddress().getPort()
                + "/translate_a/single");
        return server;
    }
}
