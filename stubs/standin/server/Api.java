// Stand-in for the app's REST backend (no real backend can be had): the base of the stand-in
// server's route groups, with the request wrapper and the reply envelope the app reads
// (success, statusCode 1 = success, message, data / list).
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class Api {
    /** One REST operation: takes the request, returns the reply object (a String is sent as HTML, null as 404). */
    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** An uploaded file part ("file" or "files"). */
    static final class Part {
        String filename;
        byte[] data;
    }

    /** Request parameters (form fields, text parts, query) and uploaded files. */
    static final class Req {
        final Map<String, String> params;
        final List<Part> files = new ArrayList<>();

        Req(Map<String, String> params) {
            this.params = params;
        }

        /** The parameter, or "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return !p(name).isEmpty();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String name) {
            try {
                return Double.parseDouble(p(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    final Store s;

    Api(Store s) {
        this.s = s;
    }

    abstract void routes(Map<String, Handler> r);

    static JSONObject reply(boolean success, int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("statusCode", code);
        o.put("message", message);
        return o;
    }

    static JSONObject ok(Object data) {
        return ok("操作成功", data);
    }

    static JSONObject ok(String message, Object data) {
        JSONObject o = reply(true, 1, message);
        o.put("data", data);
        return o;
    }

    /** Success with the rows in the top-level "list". */
    static JSONObject list(List<?> rows) {
        JSONObject o = reply(true, 1, rows.isEmpty() ? "暂无数据" : "操作成功");
        o.put("list", rows);
        return o;
    }

    /** The rows in "list", or statusCode 2 "暂无数据" when there are none (the callers' "nothing yet" branch). */
    static JSONObject rowsOrNone(List<?> rows) {
        return rows.isEmpty() ? fail(2, "暂无数据") : list(rows);
    }

    static JSONObject fail(String message) {
        return fail(0, message);
    }

    static JSONObject fail(int code, String message) {
        return reply(false, code, message);
    }

    /** One page of rows: pageIndex/pageSize, or page/pagesize (both from 1). */
    static <T> List<T> page(List<T> all, Req q) {
        int index = q.i("pageIndex", q.i("page", 1)), size = q.i("pageSize", q.i("pagesize", 10));
        int from = Math.max(0, (index - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The first n rows (all of them when there are fewer). */
    static <T> List<T> limit(List<T> rows, int n) {
        return rows.subList(0, Math.min(n, rows.size()));
    }

    /** A URL of the server's own files as its host-free path ("/files/..."), other URLs as they are. */
    static String local(String url) {
        int i = url.indexOf("/files/");
        return i > 0 && url.startsWith("http") ? url.substring(i) : url;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
