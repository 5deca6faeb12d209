// Stand-in for the app's story server (its own backend, which can't be had here): a small HTTP
// server on 127.0.0.1 that answers ApiService's calls and serves the media and app icons. Every
// answer is computed per request from the data files under stubs/server/data.
// Run: java stubs/server/storyserver/StoryServer.java [port]   (default 8080)
package storyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoryServer {
    /**
     * Held absolute and normalized, because the file branch of handle checks resolved request
     * paths against it with startsWith, and both sides must be in the same form.
     */
    private final Path data;
    private final HttpServer server;

    /** Port 0 takes a free port. */
    public StoryServer(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context at "/" routes every request path to handle, which then dispatches on the
        // exact path.
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StoryServer s = new StoryServer(Paths.get("stubs/server/data"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("Story server at " + s.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app takes as its server path, ending in "/". */
    public String baseUrl() {
        // Reads the port actually bound, so a server created with port 0 reports the free port it
        // was given.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            // Query and body are both read as form fields, and body values replace query values of
            // the same name: "?secretkey=a" with body "secretkey=b" yields "b".
            params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            // Media URLs echo the Host header, so they point back at whatever address the client
            // used; with no header, getFirst gives null and the URL holds "null".
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            switch (path) {
                case "/app/mystorystatuscategory":
                    send(ex, 200, "application/json", categories(params.get("secretkey")));
                    break;
                case "/app/mystorystatuscategoryimage":
                    send(ex, 200, "application/json", items(params.get("secretkey"), params.get("request"), host));
                    break;
                case "/app/skyline_ads_json":
                    send(ex, 200, "application/json", apps(params.get("directory")));
                    break;
                default:
                    // For example "/media/x.jpg" resolves to data/media/x.jpg; normalize collapses
                    // "..", and the startsWith test sends any path that ends up outside data to
                    // 404.
                    Path file = data.resolve(path.substring(1)).normalize();
                    if (file.startsWith(data) && Files.isRegularFile(file)) {
                        send(ex, 200, Files.probeContentType(file), Files.readAllBytes(file));
                    } else {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** stories.tsv: section, category id, category name, category tag, item id, image, thumb, item tag. */
    private List<String[]> stories(String section) throws IOException {
        List<String[]> rows = new ArrayList<>();
        // The table is reread on every request, so edited data files take effect at once; a null
        // section matches no row and ends as status "false".
        for (String[] row : table("stories.tsv")) {
            if (row[0].equals(section)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private byte[] categories(String section) throws IOException {
        Set<String> seen = new LinkedHashSet<>();
        List<String> out = new ArrayList<>();
        for (String[] row : stories(section)) {
            // Keeps the first row per category id in file order, so a category's name and tag come
            // from its first row.
            if (seen.add(row[1])) {
                out.add(object("category_id", row[1], "category_name", row[2], "tag", row[3]));
            }
        }
        return answer(out);
    }

    private byte[] items(String section, String category, String host) throws IOException {
        List<String> out = new ArrayList<>();
        for (String[] row : stories(section)) {
            // Items are matched by category name, column 2, not by id.
            if (row[2].equals(category)) {
                // The image and thumb URLs lead back into this server's file branch, under
                // data/media.
                out.add(object("category_image_id", row[4], "tag", row[7], "image", host + "media/" + row[5], "thumb", host + "media/" + row[6]));
            }
        }
        return answer(out);
    }

    /** popapp.tsv and splashapp.tsv: app name, package name, icon file. */
    private byte[] apps(String directory) throws IOException {
        List<String> out = new ArrayList<>();
        // Any other directory, null included, gives an empty data array; this reply never carries
        // a status field.
        if ("popapp".equals(directory) || "splashapp".equals(directory)) {
            for (String[] row : table(directory + ".tsv")) {
                out.add(object("appa_name", row[0], "package_name", row[1], "app_icon", row[2]));
            }
        }
        return ("{\"data\":[" + String.join(",", out) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] answer(List<String> out) {
        // An empty list gives only {"status":"false"}, with no data key.
        String json = out.isEmpty() ? "{\"status\":\"false\"}" : "{\"status\":\"true\",\"data\":[" + String.join(",", out) + "]}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8)) {
            // split drops trailing empty fields, so a row whose last columns are blank comes out
            // shorter than the table's width.
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static String object(String... pairs) {
        StringBuilder sb = new StringBuilder("{");
        // Takes alternating keys and values and needs an even count: object("a","1","b","2") gives
        // {"a":"1","b":"2"}.
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        // Backslashes are doubled first so the backslashes added before quotes aren't doubled
        // again.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 skips pieces with no '=' or an empty name; "a=" maps "a" to "", and
                // URLDecoder turns '+' into a space.
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        // An empty body passes length 0, which HttpServer takes as a chunked reply rather than
        // none.
        ex.sendResponseHeaders(code, body.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
