// Stand-in for the LeanCloud REST server, written for this project: serves the objects of a JSON
// data file ({"<class>": {"<id>": {fields...}}}) on GET /1.1/classes/<class>/<id>.
package leancloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LeanCloudServer {
    private static final String CLASSES = "/1.1/classes/";
    private static final String NOT_FOUND = "{\"code\":101,\"error\":\"Object not found.\"}";

    private final HttpServer server;
    private final JsonObject data;

    private LeanCloudServer(int port, File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** 以 stubs/leancloud/data.json（相对于项目目录）为数据启动。 */
    public static LeanCloudServer start(int port) throws IOException {
        return start(port, new File("stubs/leancloud/data.json"));
    }

    public static LeanCloudServer start(int port, File dataFile) throws IOException {
        return new LeanCloudServer(port, dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject found = null;
        // Only a GET for one object is served, and the X-LC-Id and X-LC-Key headers that LeanCloud
        // checks are not read; creates, updates, deletes and queries all get the not-found reply
        // here.
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(CLASSES)) {
            String[] parts = path.substring(CLASSES.length()).split("/");
            if (parts.length == 2) {
                JsonElement objects = data.get(parts[0]);
                if (objects != null && objects.isJsonObject()) {
                    JsonElement fields = objects.getAsJsonObject().get(parts[1]);
                    if (fields != null && fields.isJsonObject()) {
                        found = fields.getAsJsonObject().deepCopy();
                        // Only objectId is added, while LeanCloud also returns createdAt and
                        // updatedAt.
                        found.addProperty("objectId", parts[1]);
                    }
                }
            }
        }
        byte[] body = (found != null ? found.toString() : NOT_FOUND).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(found != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
