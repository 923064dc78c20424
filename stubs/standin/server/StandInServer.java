// Stand-in for the app's REST backend (no real backend can be had): a small HTTP server on the
// JDK's com.sun.net.httpserver. It routes on the path after "/rest/" (".../yqp/rest/X/op",
// ".../app/rest/X/op", and the two doctor-API paths ".../rest/doctor/getAuthenticationInfoByMobile"),
// answers the weather GET "/api", serves the pictures it keeps under "/files/" and news pages under
// "/news/", and keeps everything in one in-memory Store. It sends no SMS: login codes are printed.
// Start alone: java -cp target/classes:<deps> standin.server.StandInServer 8090
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    /** Everything the server holds; tests read (and may fill) it directly. */
    public final Store store = new Store();
    private final HttpServer http;
    private final Map<String, Api.Handler> routes = new HashMap<>();

    /** A server on 127.0.0.1 and this port (0 = any free port); call start(). */
    public StandInServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Api a : List.of(new UserApi(store), new RunApi(store), new GroupApi(store), new MatchApi(store), new MomentApi(store)))
            a.routes(routes);
        http.createContext("/", this::serve);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last login code the server made for this phone (the one it printed), or null. */
    public String lastCode(String phone) {
        return store.codes.get(phone);
    }

    public static void main(String[] args) {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        server.start();
        System.out.println("StandInServer listening on http://127.0.0.1:" + server.getPort()
                + " (run the app with -Dyqp.server=http://127.0.0.1:" + server.getPort() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] b = store.files.get(path);
                send(ex, b == null ? 404 : 200, b == null ? "text/plain" : type(path), b == null ? "no such file".getBytes() : b);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            Api.Req q = read(ex);
            int i = path.indexOf("/rest/");
            String op = path.startsWith("/news/") ? "news" : i >= 0 ? path.substring(i + 6) : path.replaceFirst("^/", "");
            if (op.equals("news")) q.params.put("newsId", path.substring(6));
            Api.Handler h = routes.get(op);
            Object reply;
            synchronized (store) {
                System.out.println("[standin] " + ex.getRequestMethod() + " " + op + " " + q.params + (q.files.isEmpty() ? "" : " +" + q.files.size() + " file(s)"));
                reply = h == null ? Api.fail("未知接口: " + op) : h.handle(q);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes());
            } else if (reply instanceof String) {
                send(ex, 200, "text/html;charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                String json = JSON.toJSONString(absolute(reply, base), SerializerFeature.WriteMapNullValue,
                        SerializerFeature.DisableCircularReferenceDetect);
                send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(Api.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A copy of the reply in which the server's own picture and page paths are full URLs. */
    static Object absolute(Object o, String base) {
        if (o instanceof Map) {
            JSONObject c = new JSONObject(true);
            ((Map<?, ?>) o).forEach((k, v) -> c.put(String.valueOf(k), absolute(v, base)));
            return c;
        }
        if (o instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object v : (Collection<?>) o) a.add(absolute(v, base));
            return a;
        }
        if (o instanceof String && (((String) o).startsWith("/files/") || ((String) o).startsWith("/news/"))) return base + o;
        return o;
    }

    private static Api.Req read(HttpExchange ex) throws IOException {
        Api.Req q = new Api.Req(new LinkedHashMap<>());
        form(ex.getRequestURI().getRawQuery(), q.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), q);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), q.params);
        return q;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\""),
            FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Api.Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(body, delim, start), head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) {
                Api.Part p = new Api.Part();
                p.filename = f.group(1);
                p.data = data;
                q.files.add(p);
            } else {
                q.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
