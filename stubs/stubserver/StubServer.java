// Stand-in for the wallpaper API and the ad server (not reachable here): answers from data.json and img/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telbenex.sdk.advert.request.PayloadEncryptor;
import com.telbenex.sdk.advert.request.TokenSigner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Reached through the JVM proxy setting, so requests carry absolute URIs; only the path counts.
 * Data dir: system property stub.data (default stubs/stubserver).
 */
public class StubServer {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final File dir;
    private final JsonObject data;

    private StubServer(HttpServer server, File dir) throws IOException {
        this.server = server;
        this.dir = dir;
        try (Reader in = Files.newBufferedReader(new File(dir, "data.json").toPath(), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0),
                    new File(System.getProperty("stub.data", "stubs/stubserver")));
            s.server.createContext("/", s::handle);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StubServer on 127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.endsWith("/index.php")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String h = "wallpaper".equals(q.get("f")) ? q.get("h") : null;
                if ("getDataList".equals(h)) send(ex, 200, "application/json", dataList(q));
                else if ("getCateList".equals(h)) send(ex, 200, "application/json", wrap(data.get("categories")));
                else send(ex, 404, "text/plain", "not found");
            } else if (path.startsWith("/img/")) {
                File f = new File(new File(dir, "img"), new File(path.substring(5)).getName());
                if (f.isFile()) send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", "not found");
            } else if ("POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json", advert(readAll(ex.getRequestBody())));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "bad request");
        }
    }

    private String dataList(Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        String cid = q.get("cid");
        boolean all = cid == null || cid.isEmpty() || "null".equals(cid);
        JsonArray matching = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("wallpapers")) {
            if (all || cid.equals(e.getAsJsonObject().get("cid").getAsString())) matching.add(e);
        }
        int size = data.get("pageSize").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(matching.size(), page * size); i++) {
            JsonObject w = matching.get(i).getAsJsonObject(), item = new JsonObject();
            for (String key : new String[]{"thumb", "img", "wp"}) item.add(key, w.get(key));
            list.add(item);
        }
        JsonObject pageinfo = new JsonObject();
        pageinfo.addProperty("pages", Math.max(1, (matching.size() + size - 1) / size));
        JsonObject body = new JsonObject();
        body.add("data", list);
        body.add("pageinfo", pageinfo);
        return wrap(body);
    }

    /** Checks the token of RequestBuilder2's encrypted body and answers the ad type. */
    private String advert(String text) {
        JsonObject answer = new JsonObject();
        try {
            JsonObject body = GSON.fromJson(text, JsonObject.class);
            JsonObject req = GSON.fromJson(PayloadEncryptor.decrypt(
                    body.get("data").getAsString(), body.get("key").getAsString()), JsonObject.class);
            String source = "version=" + req.get("version").getAsString() + "&appId=" + req.get("appId").getAsString()
                    + "&time=" + req.get("time").getAsString();
            boolean valid = req.get("token").getAsString().equals(TokenSigner.sign(source));
            answer.addProperty("code", valid ? 0 : 1);
            if (valid) answer.add("adType", data.get("adType"));
            else answer.addProperty("msg", "token invalid");
        } catch (Exception e) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "bad request");
        }
        return GSON.toJson(answer);
    }

    private static String wrap(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.add("data", payload);
        return GSON.toJson(o);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            q.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
