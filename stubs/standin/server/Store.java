// Stand-in for the app's REST backend (no real backend can be had): the one in-memory store of
// the stand-in server. It keeps what the app writes (users and login codes, steps, runs, training
// plans, run groups, activities, moments, follows, messages, collections, uploaded files) and
// holds the seed data the app only reads (news, medals, matches, marathons, weather ...), loaded
// from the class path resource /standin/server/seed.json. Tests may read and fill it directly.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Store {
    public static final long DAY = 86_400_000L;

    /** userId → user (the fields of the app's LoginReInfoBeenAll, all strings). */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** phone → the last login code made for it (also printed to System.out). */
    public final Map<String, String> codes = new HashMap<>();
    final Map<String, Long> codeTimes = new HashMap<>();
    /** Daily step totals: {userId, date "yyyy-MM-dd", time (ms of that day), totalSteps, mileage, calore, activityTime}. */
    public final List<JSONObject> steps = new ArrayList<>();
    /** userId → target steps. */
    public final Map<String, String> targetSteps = new HashMap<>();
    /** intervalTotalId → run {userId, startTime, endTime, totalkm, calore, steps, speed, timeConsuming, coordinate, ended}. */
    public final Map<String, JSONObject> runs = new LinkedHashMap<>();
    /** Training plans {trainUserId, userId, trainId, active, beginTime, sessions[]}. */
    public final List<JSONObject> plans = new ArrayList<>();
    /** groupId → run group {groupName, groupTopic, grpupImg, createUser, groupLocation, groupSettingType, groupDepid, members[]}. */
    public final Map<String, JSONObject> groups = new LinkedHashMap<>();
    /** activityId → group activity (type "0" offline, "1" ranking, "2" PK) with its joins[]. */
    public final Map<String, JSONObject> activities = new LinkedHashMap<>();
    /** Sign-ups to the seed's offline matches. */
    public final List<JSONObject> signups = new ArrayList<>();
    /** Run groups entered in the seed's online challenges {activityId, runGroupId, ...}. */
    public final List<JSONObject> entries = new ArrayList<>();
    /** momentId → moment {userId, content, groups[], pictures[], likes[], comments[], createTime}. */
    public final Map<String, JSONObject> moments = new LinkedHashMap<>();
    /** userId → the ids of the users they follow. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** Messages {toUserId, messageType, messagerelaid, createUser, messageBody, status, pkstatus, read ...}. */
    public final List<JSONObject> messages = new ArrayList<>();
    /** userId → collected news ids. */
    public final Map<String, Set<String>> collections = new HashMap<>();
    /** marathonId → taps counted on top of the seed's heat. */
    public final Map<String, Integer> marathonClicks = new HashMap<>();
    /** "/files/name" → bytes (uploads, and placeholders for the seed's pictures). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The read-only seed data. */
    public final JSONObject seed;
    private long seq = 1000;

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/standin/server/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        prepare(seed);
    }

    /** Turns the seed's relative days into times and makes a picture for each /files/ URL it names. */
    private void prepare(Object o) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            if (j.containsKey("startDays")) {
                long start = LocalDate.now().plusDays(j.getIntValue("startDays")).atTime(8, 0)
                        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                j.put("start", start);
                j.put("stop", start + j.getIntValue("days") * DAY - 8 * 3_600_000L);
            }
            if (j.containsKey("daysAgo")) j.put("time", now() - j.getIntValue("daysAgo") * DAY);
            for (Object v : j.values()) prepare(v);
        } else if (o instanceof JSONArray) {
            for (Object v : (JSONArray) o) prepare(v);
        } else if (o instanceof String && ((String) o).startsWith("/files/")) {
            files.putIfAbsent((String) o, png(o.hashCode()));
        }
    }

    public synchronized String id() {
        return String.valueOf(++seq);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    // ---- users

    /** Registers a user (as registration does); tests may call it to have a user to log in with. */
    public JSONObject newUser(String phone, String userName) {
        String id = id();
        JSONObject u = Api.obj("userId", id, "userName", userName == null ? "" : userName,
                "telphone", phone == null ? "" : phone, "imgpath", seed.getString("defaultAvatar"),
                "openid", "", "qqid", "", "weiboid", "", "tdfid", "", "enable", "1", "roleType", "1",
                "address", "", "createTime", String.valueOf(now()), "updateTime", String.valueOf(now()),
                "createUser", id, "updateUser", id);
        users.put(id, u);
        return u;
    }

    /** The user, or a blank one (so that names and pictures read as "" rather than fail). */
    public JSONObject user(String id) {
        JSONObject u = id == null ? null : users.get(id);
        return u != null ? u : Api.obj("userId", id == null ? "" : id, "userName", "", "imgpath", "", "telphone", "");
    }

    public JSONObject userBy(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JSONObject u : users.values()) if (value.equals(u.getString(field))) return u;
        return null;
    }

    public Set<String> followed(String userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** The ids of the users who follow this user. */
    public List<String> followers(String userId) {
        List<String> ids = new ArrayList<>();
        follows.forEach((k, v) -> {
            if (v.contains(userId)) ids.add(k);
        });
        return ids;
    }

    // ---- groups

    public List<JSONObject> groupsOf(String userId) {
        return groups.values().stream().filter(g -> isMember(g, userId)).collect(Collectors.toList());
    }

    public JSONObject createdGroup(String userId) {
        return groups.values().stream().filter(g -> userId.equals(g.getString("createUser"))).findFirst().orElse(null);
    }

    public static boolean isMember(JSONObject g, String userId) {
        return g != null && g.getJSONArray("members").contains(userId);
    }

    // ---- messages

    /** Adds a message for {@code to} from {@code from}; a null relaId makes the message its own relation id. */
    public JSONObject message(String to, String type, String from, String relaId, String body) {
        JSONObject f = user(from);
        String id = id();
        JSONObject m = Api.obj("messageId", id, "toUserId", to, "messageType", type,
                "messagerelaid", relaId == null ? id : relaId, "userId", "1".equals(type) ? "" : from,
                "createUser", from, "userName", f.getString("userName"), "imgpath", f.getString("imgpath"),
                "messageBody", body, "status", "", "pkstatus", "", "createTime", now(), "read", false);
        messages.add(m);
        return m;
    }

    // ---- runs and steps

    /** The user's finished runs, oldest first. */
    public List<JSONObject> runsOf(String userId) {
        return runs.values().stream().filter(r -> userId.equals(r.getString("userId")) && r.getBooleanValue("ended"))
                .sorted(Comparator.comparingLong(r -> r.getLongValue("startTime"))).collect(Collectors.toList());
    }

    public double kmIn(String userId, long from, long to) {
        return runsOf(userId).stream().filter(r -> r.getLongValue("startTime") >= from && r.getLongValue("startTime") <= to)
                .mapToDouble(r -> r.getDoubleValue("totalkm")).sum();
    }

    public double totalKm(String userId) {
        return kmIn(userId, 0, Long.MAX_VALUE);
    }

    public JSONObject stepDay(String userId, String date) {
        for (JSONObject d : steps) if (userId.equals(d.getString("userId")) && date.equals(d.getString("date"))) return d;
        return null;
    }

    public long stepsIn(String userId, long from, long to) {
        long start = dayStart(from);
        return steps.stream().filter(d -> userId.equals(d.getString("userId")) && d.getLongValue("time") >= start
                && d.getLongValue("time") <= to).mapToLong(d -> d.getLongValue("totalSteps")).sum();
    }

    public String target(String userId) {
        return targetSteps.getOrDefault(userId, "10000");
    }

    // ---- grades and prizes (seed), computed from what the user did

    /** The highest seed grade whose km the user's runs reach. */
    public JSONObject grade(String userId) {
        double km = totalKm(userId);
        JSONObject best = null;
        for (JSONObject g : seedList("grades"))
            if (km >= g.getDoubleValue("km") && (best == null || g.getIntValue("gradeOrders") > best.getIntValue("gradeOrders"))) best = g;
        return best;
    }

    /** The day ("yyyy-MM-dd") the user earned the prize, or null: km / runs reached, match signed up, training sessions done. */
    public String earned(String userId, JSONObject prize) {
        List<Long> times = new ArrayList<>();
        double need = 1;
        if (prize.containsKey("km")) {
            double km = 0;
            need = prize.getDoubleValue("km");
            for (JSONObject r : runsOf(userId)) {
                km += r.getDoubleValue("totalkm");
                if (km >= need) return day(r.getLongValue("endTime"));
            }
            return null;
        } else if (prize.containsKey("runs")) {
            need = prize.getIntValue("runs");
            for (JSONObject r : runsOf(userId)) times.add(r.getLongValue("endTime"));
        } else if (prize.containsKey("activityId")) {
            for (JSONObject g : signups)
                if (userId.equals(g.getString("userId")) && prize.getString("activityId").equals(g.getString("activityId")))
                    times.add(g.getLongValue("createTime"));
        } else if (prize.containsKey("sessions")) {
            need = prize.getIntValue("sessions");
            for (JSONObject p : plans)
                if (userId.equals(p.getString("userId")))
                    for (JSONObject t : p.getJSONArray("sessions").toJavaList(JSONObject.class))
                        if ("1".equals(t.getString("isComplete"))) times.add(t.getLongValue("completeTime"));
        }
        Collections.sort(times);
        return times.size() >= need && need > 0 ? day(times.get((int) need - 1)) : null;
    }

    // ---- seed lookups

    public List<JSONObject> seedList(String name) {
        return seed.getJSONArray(name).toJavaList(JSONObject.class);
    }

    public JSONObject seedItem(String list, String key, String value) {
        for (Object o : seed.getJSONArray(list)) {
            JSONObject j = (JSONObject) o;
            if (value != null && value.equals(j.getString(key))) return j;
        }
        return null;
    }

    // ---- files

    /** Keeps an uploaded file and returns its URL path (served under /files/). */
    public String saveFile(Api.Part p) {
        String ext = p.filename != null && p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "/files/" + id() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg");
        files.put(path, p.data);
        return path;
    }

    /** A small solid-colour PNG (a placeholder picture). */
    public static byte[] png(int seed) {
        int w = 64, h = 64, rgb = 0x304050 + (seed & 0x7F7F7F);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- times

    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /**
     * Epoch ms of a time the app sends: ms digits, or "yyyy-MM-dd HH:mm:ss" in any separators
     * ("yyyy/MM/dd", "yyyy-MM-dd HH:mm" ...), or month and day only ("MM月dd日", this year).
     * 0 when it can't be read.
     */
    public static long time(String v) {
        if (v == null) return 0;
        v = v.trim();
        if (v.matches("\\d{10,}")) return Long.parseLong(v);
        List<Integer> n = new ArrayList<>();
        Matcher m = DIGITS.matcher(v);
        while (m.find() && n.size() < 6) n.add(Integer.parseInt(m.group().length() > 9 ? "0" : m.group()));
        if (n.size() >= 2 && n.get(0) < 1000) n.add(0, LocalDate.now().getYear());
        if (n.size() < 3) return 0;
        while (n.size() < 6) n.add(0);
        try {
            return LocalDateTime.of(n.get(0), n.get(1), n.get(2), n.get(3), n.get(4), n.get(5))
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long dayStart(long t) {
        return time(day(t));
    }

    public static String day(long t) {
        return fmt(t, "yyyy-MM-dd");
    }

    public static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    /** A km figure as the app shows it, with two decimals ("12.00"). */
    public static String km(double km) {
        return String.format(Locale.ROOT, "%.2f", km);
    }
}
