// Stand-in for the app's REST backend (no real backend can be had): UserController (login codes,
// phone / third-party login, registration and profile changes, grades, medals, fans and follows,
// welcome picture, weather), the partner doctor API and the outside weather GET "/api".
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UserApi extends Api {
    private final SecureRandom random = new SecureRandom();

    UserApi(Store s) {
        super(s);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("UserController/getUserCode", this::sendCode);
        r.put("UserController/getCode", this::sendCode);
        r.put("UserController/userLoginByPhone", this::loginByPhone);
        r.put("UserController/userLogin", this::userLogin);
        r.put("UserController/findOpenid", q -> {
            JSONObject u = s.userBy("openid", q.p("openId"));
            if (u == null) u = s.userBy("qqid", q.p("openId"));
            return u == null ? fail("该账号未注册") : ok("登录成功", u);
        });
        r.put("UserController/synchroUserInfoByCondistion", q -> {
            JSONObject u = s.userBy("telphone", q.p("phone"));
            if (u == null) u = s.newUser(q.p("phone"), q.p("userName"));
            if (q.has("userName")) u.put("userName", q.p("userName"));
            if (q.has("imgpath")) u.put("imgpath", local(q.p("imgpath")));
            u.put("updateTime", String.valueOf(Store.now()));
            return ok("切换成功", u);
        });
        r.put("UserController/unbind", q -> {
            JSONObject u = s.users.get(q.p("userId"));
            if (u == null) return fail("用户不存在");
            u.put("weixin".equals(q.p("type")) ? "openid" : "qqid", "");
            return ok("解绑成功", u);
        });
        r.put("UserController/changeImage", q -> {
            JSONObject u = s.users.get(q.p("userId"));
            if (u == null || q.files.isEmpty()) return fail("上传失败");
            u.put("imgpath", s.saveFile(q.files.get(0)));
            return ok("上传成功", u);
        });
        r.put("UserController/getWelcomePicture", q -> ok(s.seed.getJSONObject("welcome")));
        r.put("UserController/getWeather", q -> {
            JSONObject w = weather(q.p("location"));
            if (w == null) return fail("没有该城市的天气");
            return ok(obj("type", w.getString("wea"), "pm", w.getString("air"), "maxTem", w.getString("tem1"),
                    "averageweather", w.getString("tem2") + "~" + w.getString("tem1"), "quality", w.getString("air_level")));
        });
        // the outside weather service (GET /api?city=..&version=v1); a city it has no data for is not found (HTTP 404)
        r.put("api", q -> {
            JSONObject w = weather(q.p("city"));
            if (w == null) return null;
            JSONObject day = (JSONObject) w.clone();
            day.put("day", Store.day(Store.now()));
            return obj("city", q.p("city"), "update_time", Store.fmt(Store.now(), "yyyy-MM-dd HH:mm:ss"), "data", List.of(day));
        });
        // the partner's doctor profile (payload in "object"); "fourcard" "1" marks a card-holding doctor
        r.put("doctor/getAuthenticationInfoByMobile", q -> {
            JSONObject d = s.seedItem("doctors", "phone", q.p("mobilePhone"));
            JSONObject u = s.userBy("telphone", q.p("mobilePhone"));
            if (d == null) d = obj("id", 0, "phone", q.p("mobilePhone"), "name", u == null ? "" : u.getString("userName"), "fourcard", "0");
            JSONObject o = ok("查询成功", null);
            o.put("object", d);
            return o;
        });
        r.put("UserController/userInfor", q -> {
            String id = q.has("friendId") ? q.p("friendId") : q.p("userId");
            JSONObject g = s.grade(id);
            List<JSONObject> same = new ArrayList<>();
            for (JSONObject u : s.users.values())
                if (!u.getString("userId").equals(id) && s.grade(u.getString("userId")).getIntValue("gradeOrders") == g.getIntValue("gradeOrders") && same.size() < 6)
                    same.add(obj("userId", u.getString("userId"), "userName", u.getString("userName"), "userImg", u.getString("imgpath")));
            return ok(obj("userId", id, "userGradeName", g.getString("userGradeName"), "gradeOrders", g.getIntValue("gradeOrders"),
                    "totalKm", Store.km(s.totalKm(id)), "list", same));
        });
        r.put("UserController/getUserPrizeByUserId", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : s.seedList("prizes")) {
                String day = p.getString("flag").equals(q.p("flag")) ? s.earned(q.p("userId"), p) : null;
                if (day != null) rows.add(medal(p, day));
            }
            rows.sort(Comparator.comparing((JSONObject m) -> m.getString("createTime")).reversed());
            return rowsOrNone(page(rows, q));
        });
        // medals still to be earned
        r.put("UserController/recommendMedal", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : s.seedList("prizes"))
                if (!"1".equals(p.getString("flag")) && s.earned(q.p("userId"), p) == null) rows.add(medal(p, ""));
            return list(rows);
        });
        r.put("UserController/myFans", q -> {
            List<JSONObject> rows = new ArrayList<>();
            Set<String> mine = s.followed(q.p("userId"));
            for (String id : s.followers(q.p("userId"))) rows.add(person(id, mine.contains(id)));
            return rowsOrNone(page(rows, q));
        });
        r.put("UserController/myFocus", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String id : s.followed(q.p("userId"))) rows.add(person(id, true));
            return rowsOrNone(page(rows, q));
        });
    }

    private JSONObject sendCode(Req q) {
        String phone = q.p("phone");
        if (phone.isEmpty()) return fail("手机号不能为空");
        Long last = s.codeTimes.get(phone);
        if (last != null && Store.now() - last < 60_000) return fail("同一手机号时间小于60s不能再次发送！");
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.codes.put(phone, code);
        s.codeTimes.put(phone, Store.now());
        // The code is only printed to standard output; nothing is delivered to the phone, although
        // the reply says it was sent.
        System.out.println("[standin] login code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(s.codes.get(phone));
    }

    /** Phone + code login (statusCode 1 = user, 0 = bad code, 2 = phone not registered), or binding WeChat / QQ (appId). */
    private JSONObject loginByPhone(Req q) {
        JSONObject u = s.userBy("telphone", q.p("phone"));
        if (q.has("appId")) {
            if (u == null) return fail(2, "该手机号未注册");
            u.put("weixin".equals(q.p("type")) ? "openid" : "qqid", q.p("appId"));
            return ok("绑定成功", u);
        }
        if (!codeOk(q.p("phone"), q.p("code"))) return fail("验证码不正确");
        return u == null ? fail(2, "该手机号未注册，请完善资料") : ok("登录成功", u);
    }

    /** Registration (openId, phone, userName, path, code), phone change (userId, phone, code) and rename (userId, userName). */
    private JSONObject userLogin(Req q) {
        String phone = q.p("phone");
        if (q.params.containsKey("code") && !codeOk(phone, q.p("code"))) return fail("验证码不正确");
        JSONObject u = s.users.get(q.p("userId"));
        if (u == null) u = s.userBy("openid", q.p("openId"));
        if (u == null) u = s.userBy("telphone", phone);
        if (u == null) {
            if (phone.isEmpty()) return fail(2, "用户不存在");
            u = s.newUser(phone, q.p("userName"));
            u.put("openid", q.p("openId"));
        }
        JSONObject other = s.userBy("telphone", phone);
        if (other != null && other != u) return fail(2, "该手机号已被使用");
        if (!phone.isEmpty()) u.put("telphone", phone);
        if (q.has("userName")) u.put("userName", q.p("userName"));
        if (q.has("path")) u.put("imgpath", local(q.p("path")));
        u.put("updateTime", String.valueOf(Store.now()));
        return ok("操作成功", u);
    }

    private JSONObject weather(String city) {
        // Weather comes from fixed seed data keyed by city name with 市 removed, so the same city
        // always gets the same figures, unlike a live weather service.
        return s.seed.getJSONObject("weather").getJSONObject(city.replace("市", ""));
    }

    private static JSONObject medal(JSONObject p, String day) {
        return obj("prizeId", p.getString("prizeId"), "prizeName", p.getString("prizeName"), "prizePic", p.getString("prizePic"),
                "prizeDescription", p.getString("prizeDescription"), "createTime", day);
    }

    private JSONObject person(String id, boolean followed) {
        JSONObject u = s.user(id);
        return obj("userId", id, "userName", u.getString("userName"), "imgpath", u.getString("imgpath"),
                "userImg", u.getString("imgpath"), "status", followed ? "已关注" : "未关注");
    }
}
