// Stand-in for the app's REST backend (no real backend can be had): ActivityController (group
// activities: offline, ranking and PK, their joins, posters, rankings and the activity cards),
// the matches and challenges of IUserInfoController (the seed's offline matches with sign-up and
// number cards, online group challenges with their group ranking, "my" activities, a group's
// activities, the route challenges lit by the user's runs) and MarathonNational (the seed's
// marathons and their heat).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;
import java.util.stream.Collectors;

class MatchApi extends Api {
    MatchApi(Store s) {
        super(s);
    }

    @Override
    void routes(Map<String, Handler> r) {
        // activityType "0" offline, "1" ranking (activityRule "1" steps, "2" km), "2" PK against pkObject's group
        r.put("ActivityController/publishActivity", q -> {
            String user = q.p("userId"), type = q.p("activityType");
            JSONObject g = s.groups.get(q.p("runGroupId"));
            if (g == null || !q.has("activityTopic")) return fail("创建失败");
            JSONObject rival = "2".equals(type) ? s.createdGroup(q.p("pkObject")) : null;
            if ("2".equals(type) && rival == null) return fail("PK对象不存在");
            String id = s.id();
            JSONObject a = obj("activityId", id, "runGroupId", g.getString("groupId"), "activityType", type,
                    "activityTopic", q.p("activityTopic"), "activityStartTime", Store.time(q.p("startTime")),
                    "activityStopTime", Store.time(q.p("endTime")), "activityLocation", q.p("activityLocation"),
                    "activityDescripe", q.p("activityDescription"), "activityAddtype", q.p("joinType"),
                    "activityMemberNum", q.i("memberSum", 0), "activityRuleType", "2".equals(type) ? "1" : q.p("activityRule"),
                    "activityRules", "2".equals(type) || "1".equals(q.p("activityRule")) ? "按步数比拼" : "1".equals(type) ? "按里程排名" : "",
                    "pictureRela", q.has("picPath") ? local(q.p("picPath")) : s.seed.getString("defaultPoster"),
                    "createUser", user, "createTime", Store.now(), "enable", "1", "joins", new JSONArray());
            if (rival != null) {
                a.putAll(obj("pkGroupId", rival.getString("groupId"), "pkstatus", "2"));
                JSONObject m = s.message(rival.getString("createUser"), "4", user, null,
                        "跑团「" + g.getString("groupName") + "」向你的跑团「" + rival.getString("groupName") + "」发起PK：" + q.p("activityTopic"));
                m.putAll(obj("kind", "pk", "activityId", id, "pkstatus", "2"));
            }
            s.activities.put(id, a);
            return ok("创建成功", id);
        });
        r.put("ActivityController/publishActivityPicture", q -> {
            JSONObject a = s.activities.get(q.p("activityId"));
            if (a == null || q.files.isEmpty()) return fail("海报上传失败");
            a.put("pictureRela", s.saveFile(q.files.get(0)));
            return ok("上传成功", a.getString("pictureRela"));
        });
        r.put("ActivityController/applyJoin", q -> {
            JSONObject a = s.activities.get(q.p("activityId"));
            String user = q.p("userId");
            if (a == null) return fail("活动不存在");
            if (joined(a, user)) return fail("您已经报名了");
            // the side the user runs for: the group sent if it is one of the activity's, else the one they belong to
            String group = q.p("runGroupId").equals(a.getString("pkGroupId")) || q.p("runGroupId").equals(a.getString("runGroupId")) ? q.p("runGroupId")
                    : Store.isMember(s.groups.get(a.getString("pkGroupId")), user) ? a.getString("pkGroupId") : a.getString("runGroupId");
            a.getJSONArray("joins").add(obj("userId", user, "runGroupId", group, "time", Store.now()));
            return ok("报名成功", null);
        });
        // the challenged leader's answer: status "1" accepts, "0" refuses
        r.put("ActivityController/agreeOrNotPk", q -> {
            JSONObject m = null;
            for (JSONObject x : s.messages) if (x.getString("messagerelaid").equals(q.p("messageRelaId")) && "pk".equals(x.getString("kind"))) m = x;
            JSONObject a = m == null ? null : s.activities.get(m.getString("activityId"));
            if (a == null) return fail("PK不存在");
            if (!"2".equals(a.getString("pkstatus"))) return fail("该PK已处理");
            boolean agree = "1".equals(q.p("status"));
            a.put("pkstatus", agree ? "1" : "0");
            m.putAll(obj("pkstatus", agree ? "1" : "0", "read", true));
            s.message(a.getString("createUser"), "1", q.p("userId"), null, "对方" + (agree ? "接受" : "拒绝") + "了PK：" + a.getString("activityTopic"));
            return ok(agree ? "已接受PK" : "已拒绝PK", null);
        });
        r.put("ActivityController/getActivity", q -> {
            String user = q.p("userId");
            List<JSONObject> cards = new ArrayList<>();
            List<JSONObject> mine = s.activities.values().stream().filter(a -> mine(a, user))
                    .sorted(Comparator.comparingLong((JSONObject a) -> -a.getLongValue("activityStartTime"))).collect(Collectors.toList());
            for (JSONObject a : mine) {
                if ("1".equals(a.getString("activityType"))) {
                    List<JSONObject> rows = rank(a, user);
                    if (!rows.isEmpty()) cards.add(obj("competitionType", "1", "my", limit(rows, 5)));
                } else if ("2".equals(a.getString("activityType")) && "1".equals(a.getString("pkstatus"))) {
                    boolean host = Store.isMember(s.groups.get(a.getString("runGroupId")), user);
                    JSONObject one = pkSide(a, a.getString("runGroupId"), a.getString("pkGroupId")),
                            two = pkSide(a, a.getString("pkGroupId"), a.getString("runGroupId"));
                    one.put("starter", "1");
                    cards.add(obj("competitionType", "2", "my", host ? one : two, "other", host ? two : one));
                }
            }
            for (JSONObject c : challengesOf(user))
                cards.add(obj("competitionType", "4", "other", obj("activityId", c.getString("activityId"), "activityName", c.getString("activityName"),
                        "activityImg", c.getString("activityImg"), "addNum", String.valueOf(entries(c).size()),
                        "groupList", limit(groupRank(c), 5))));
            // route challenges (seed): a user who ran during one lights the stations the km run since its start reach
            for (JSONObject c : s.seedList("routes")) {
                double km = s.kmIn(user, c.getLongValue("start"), c.getLongValue("stop"));
                if (km <= 0) continue;
                List<String> all = new ArrayList<>(), reached = new ArrayList<>();
                for (Object o : c.getJSONArray("stations")) {
                    JSONObject st = (JSONObject) o;
                    all.add(st.getString("name"));
                    if (st.getDoubleValue("km") <= km) reached.add(st.getString("name"));
                }
                cards.add(obj("competitionType", "3", "other", obj("activityid", c.getString("activityId"), "activitydescripe", c.getString("activityDescripe"),
                        "avtivitystarttime", c.getLongValue("start"), "activitystoptime", c.getLongValue("stop"), "totalStation", all, "currentStation", reached)));
            }
            return ok(page(cards, q));
        });
        r.put("ActivityController/getPaiweiDetail", q -> {
            JSONObject a = s.activities.get(q.p("activityId"));
            return a == null ? fail("活动不存在") : ok(page(rank(a, q.p("userId")), q));
        });
        r.put("ActivityController/getRecommendRunGroupInfo", q -> {
            JSONObject g = s.groups.get(q.p("runGroupId"));
            if (g == null) {
                JSONObject o = fail("跑团不存在");
                o.put("data", new JSONObject());
                return o;
            }
            List<JSONObject> list = s.activities.values().stream().filter(a -> g.getString("groupId").equals(a.getString("runGroupId")))
                    .map(a -> info(a, q.p("userId"))).collect(Collectors.toList());
            return ok(obj("runGroupId", g.getString("groupId"), "runGroupImg", g.getString("grpupImg"), "runGroupName", g.getString("groupName"),
                    "runGroupTopic", g.getString("groupTopic"), "groupNumber", String.valueOf(g.getJSONArray("members").size()),
                    "groupLocation", g.getString("groupLocation"), "groupLeaderName", s.user(g.getString("createUser")).getString("userName"),
                    "activityList", list));
        });
        r.put("ActivityController/getCompetitionPicture", q -> {
            JSONObject posters = s.seed.getJSONObject("posters");
            JSONArray pics = posters.getJSONArray(q.p("activityType"));
            if (pics == null) pics = posters.getJSONArray(posters.keySet().iterator().next());
            List<JSONObject> rows = new ArrayList<>();
            for (Object p : pics) rows.add(obj("picId", String.valueOf(rows.size() + 1), "picImgpath", p, "relaType", q.p("activityType")));
            return list(rows);
        });
        // a group's activities for its activity tab: activityinfo1 the ones the user joined, activityinfo2 the others
        r.put("IUserInfoController/selectGroupByGroupId", q -> {
            String user = q.p("userId"), gid = q.has("runGroupId") ? q.p("runGroupId") : q.p("groupId");
            List<JSONObject> in = new ArrayList<>(), out = new ArrayList<>();
            for (JSONObject a : s.activities.values())
                if (gid.equals(a.getString("runGroupId")) || gid.equals(a.getString("pkGroupId")) && "1".equals(a.getString("pkstatus")))
                    (joined(a, user) ? in : out).add(info(a, user));
            return ok(obj("activityinfo1", in, "activityinfo2", out));
        });

        // offline matches (seed) and sign-up
        r.put("IUserInfoController/getOffLineCompetitionByUserId", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : s.seedList("matches")) rows.add(offMatch(m, q.p("userId")));
            return list(page(rows, q));
        });
        r.put("ActivityController/getCompetitionPeriodInfo", q -> {
            JSONObject m = match(q.p("activityId"));
            JSONObject o = m == null ? fail("赛事不存在") : ok(null);
            JSONObject sign = signup(q.p("userId"), q.p("activityId"));
            o.put("data", obj("periodInfo", m == null ? new JSONArray() : m.getJSONArray("periods"), "model", sign));
            return o;
        });
        r.put("IUserInfoController/joinOffLineCompetitionWithCompetitionPeriod", q -> {
            JSONObject m = s.seedItem("matches", "activityId", q.p("activityId"));
            if (m == null) return fail("赛事不存在");
            JSONObject sign = signup(q.p("userId"), q.p("activityId"));
            if (sign == null) {
                String id = s.id();
                s.signups.add(sign = obj("signupId", id, "userId", q.p("userId"), "activityId", q.p("activityId"),
                        "numberCard", String.format("A%04d", s.signups.stream().filter(x -> x.getString("activityId").equals(q.p("activityId"))).count() + 1),
                        "QRcodeUrl", "/files/qr" + id + ".png", "createTime", Store.now()));
                s.files.put("/files/qr" + id + ".png", Store.png(id.hashCode()));
            }
            for (String k : List.of("name", "sex", "idCard", "telphone", "nation", "bloodType", "address", "emergentName",
                    "emergentTelphone", "clothesSize", "speed", "heartDisease", "activityPeriodName", "competitionPeriodId"))
                sign.put(k, q.p(k));
            return ok("报名成功", card(sign, m));
        });
        r.put("IUserInfoController/getUserActivityCardInfo", q -> {
            JSONObject sign = signup(q.p("userId"), q.p("activityId"));
            return sign == null ? fail("您还没有报名") : ok(card(sign, s.seedItem("matches", "activityId", q.p("activityId"))));
        });
        // online challenges (seed) entered by run groups
        r.put("IUserInfoController/joinOnLineCompetitionWithCompetitionPeriod", q -> {
            JSONObject c = s.seedItem("challenges", "activityId", q.p("activityId"));
            JSONObject g = s.groups.get(q.p("runGroupId"));
            if (c == null || g == null) return fail("报名失败");
            JSONObject e = entries(c).stream().filter(x -> x.getString("runGroupId").equals(g.getString("groupId"))).findFirst().orElse(null);
            if (e == null) s.entries.add(e = obj("activityId", c.getString("activityId"), "runGroupId", g.getString("groupId"),
                    "activityPeriodName", q.p("activityPeriodName"), "userId", q.p("userId"),
                    "numberCard", String.format("T%04d", entries(c).size() + 1), "createTime", Store.now()));
            return ok("报名成功", obj("dateDif", daysTo(c.getLongValue("start")), "activityPeriodName", e.getString("activityPeriodName"),
                    "userName", s.user(g.getString("createUser")).getString("userName"), "runGroupName", g.getString("groupName"),
                    "runGroupId", g.getString("groupId"), "numberCard", e.getString("numberCard"), "activityName", c.getString("activityName")));
        });
        r.put("IUserInfoController/userJoinedRunGroupCompetiton", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : challengesOf(q.p("userId"))) rows.add(challenge(c, groupRank(c)));
            // none: statusCode 2, the callers' "no challenge yet" branch (RunGroupQualifyingFragment's 暂无排位赛)
            return rows.isEmpty() ? fail(2, "暂无数据") : ok(page(rows, q));
        });
        r.put("ActivityController/getAllJoinRunGroupPaiWeiCompetitionDetail", q -> {
            JSONObject c = s.seedItem("challenges", "activityId", q.p("activityId"));
            return c == null ? fail("赛事不存在") : ok(challenge(c, page(groupRank(c), q)));
        });
        r.put("IUserInfoController/getMyActivity", q -> {
            String user = q.p("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : s.signups)
                if (user.equals(g.getString("userId"))) {
                    JSONObject m = offMatch(s.seedItem("matches", "activityId", g.getString("activityId")), user);
                    m.put("groupName", g.getString("activityPeriodName"));
                    rows.add(m);
                }
            for (JSONObject a : s.activities.values()) if (joined(a, user)) rows.add(info(a, user));
            rows.sort(Comparator.comparingLong((JSONObject x) -> -x.getLongValue("activityStartTime")));
            return list(page(rows, q));
        });

        r.put("MarathonNational/getMarathonNationals", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : s.seedList("marathons"))
                rows.add(obj("marathonId", m.getString("marathonId"), "marathonName", m.getString("marathonName"),
                        "marathonLink", m.getString("marathonLink"), "marathonPicurl", m.getString("marathonPicurl"),
                        "marathonHastime", m.getLongValue("start"), "marathonTotal", heat(m)));
            return list(page(rows, q));
        });
        r.put("MarathonNational/updateMarathonNationalTotal", q -> {
            JSONObject m = s.seedItem("marathons", "marathonId", q.p("marathonId"));
            if (m == null) return fail("赛事不存在");
            s.marathonClicks.merge(m.getString("marathonId"), 1, Integer::sum);
            return ok(heat(m));
        });
    }

    private int heat(JSONObject m) {
        return m.getIntValue("marathonTotal") + s.marathonClicks.getOrDefault(m.getString("marathonId"), 0);
    }

    private static String daysTo(long t) {
        return String.valueOf(Math.max(0, (Store.dayStart(t) - Store.dayStart(Store.now())) / Store.DAY));
    }

    private static String progress(long start, long stop) {
        long now = Store.now();
        return now < start ? "未开始" : now > stop ? "已结束" : "进行中";
    }

    // ---- group activities

    private static boolean joined(JSONObject a, String user) {
        return a.getJSONArray("joins").stream().anyMatch(j -> user.equals(((JSONObject) j).getString("userId")));
    }

    /** An activity of one of the user's groups (a PK also of the challenged group once accepted). */
    private boolean mine(JSONObject a, String user) {
        return Store.isMember(s.groups.get(a.getString("runGroupId")), user)
                || "1".equals(a.getString("pkstatus")) && Store.isMember(s.groups.get(a.getString("pkGroupId")), user);
    }

    private List<String> joiners(JSONObject a, String groupId) {
        List<String> ids = new ArrayList<>();
        for (Object o : a.getJSONArray("joins")) {
            JSONObject j = (JSONObject) o;
            if (groupId == null || groupId.equals(j.getString("runGroupId"))) ids.add(j.getString("userId"));
        }
        return ids;
    }

    private long sideSteps(JSONObject a, String groupId) {
        return joiners(a, groupId).stream().mapToLong(u -> s.stepsIn(u, a.getLongValue("activityStartTime"), a.getLongValue("activityStopTime"))).sum();
    }

    private List<String> avatars(List<String> ids) {
        return ids.stream().map(id -> s.user(id).getString("imgpath")).collect(Collectors.toList());
    }

    /** An activity as the screens read it (Activityinfo1/2, Activitylist, MyActivity), with both sides of a PK in activityuser. */
    private JSONObject info(JSONObject a, String user) {
        JSONObject g = s.groups.get(a.getString("runGroupId")), rival = s.groups.get(a.getString("pkGroupId"));
        boolean pk = rival != null;
        long one = pk ? sideSteps(a, g.getString("groupId")) : 0, two = pk ? sideSteps(a, rival.getString("groupId")) : 0;
        JSONObject o = new JSONObject(true);
        for (String k : List.of("activityId", "activityTopic", "activityType", "activityStartTime", "activityStopTime", "activityRules",
                "activityRuleType", "activityDescripe", "activityLocation", "activityMemberNum", "activityAddtype", "pictureRela",
                "createUser", "createTime", "enable")) o.put(k, a.get(k));
        o.putAll(obj("groupName", g == null ? "" : g.getString("groupName"), "activityPepole", a.getJSONArray("joins").size(),
                "joinStatus", joined(a, user) ? "已报名" : "报名",
                "activityProgress", progress(a.getLongValue("activityStartTime"), a.getLongValue("activityStopTime")),
                "activityuser", obj("groupName1", g == null ? "" : g.getString("groupName"), "groupName2", pk ? rival.getString("groupName") : "",
                        "flag1", pk && one > two ? 1 : 0, "flag2", pk && two > one ? 1 : 0,
                        "userImage1", avatars(joiners(a, pk ? g.getString("groupId") : null)),
                        "userImage2", pk ? avatars(joiners(a, rival.getString("groupId"))) : List.of())));
        return o;
    }

    /** The participants of a ranking activity ordered by steps (rule "1") or km, as RankDetail rows. */
    private List<JSONObject> rank(JSONObject a, String user) {
        long from = a.getLongValue("activityStartTime"), to = a.getLongValue("activityStopTime");
        JSONObject g = s.groups.get(a.getString("runGroupId"));
        List<JSONObject> rows = new ArrayList<>();
        for (String id : joiners(a, null)) {
            JSONObject u = s.user(id);
            rows.add(obj("userid", id, "username", u.getString("userName"), "userimage", u.getString("imgpath"),
                    "totalKm", Store.km(s.kmIn(id, from, to)), "totalstep", String.valueOf(s.stepsIn(id, from, to))));
        }
        boolean bySteps = "1".equals(a.getString("activityRuleType"));
        rows.sort(Comparator.comparingDouble((JSONObject x) -> -(bySteps ? x.getDoubleValue("totalstep") : x.getDoubleValue("totalKm"))));
        String mine = "";
        for (int i = 0; i < rows.size(); i++) if (user.equals(rows.get(i).getString("userid"))) mine = String.valueOf(i + 1);
        int n = a.getJSONArray("joins").size();
        for (int i = 0; i < rows.size(); i++)
            rows.get(i).putAll(obj("sequence", String.valueOf(i + 1), "myOrder", mine, "mysequence", mine,
                    "membertype", joined(a, user) ? "1" : "0", "activityId", a.getString("activityId"),
                    "activityTopic", a.getString("activityTopic"), "activityPicture", a.getString("pictureRela"),
                    "activityStartTime", from, "activityStopTime", to, "activityRules", a.getString("activityRules"),
                    "activityMemberNum", a.getIntValue("activityMemberNum"), "number", n, "number人", n,
                    "rungroupid", a.getString("runGroupId"), "rungroupname", g == null ? "" : g.getString("groupName"),
                    "rungroupimage", g == null ? "" : g.getString("grpupImg")));
        return rows;
    }

    private JSONObject pkSide(JSONObject a, String groupId, String otherId) {
        JSONObject g = s.groups.get(groupId);
        long mine = sideSteps(a, groupId), other = sideSteps(a, otherId);
        return obj("rungroupid", groupId, "rungroupname", g == null ? "" : g.getString("groupName"), "totalstep", String.valueOf(mine),
                "activityId", a.getString("activityId"), "activityTopic", a.getString("activityTopic"), "activityRules", a.getString("activityRules"),
                "activityStartTime", a.getLongValue("activityStartTime"), "activityStopTime", a.getLongValue("activityStopTime"),
                "flag", mine > other ? "1" : "0", "starter", "", "userImageList", avatars(joiners(a, groupId)));
    }

    // ---- offline matches

    private JSONObject match(String id) {
        JSONObject m = s.seedItem("matches", "activityId", id);
        return m != null ? m : s.seedItem("challenges", "activityId", id);
    }

    private JSONObject signup(String user, String activityId) {
        for (JSONObject g : s.signups) if (g.getString("userId").equals(user) && g.getString("activityId").equals(activityId)) return g;
        return null;
    }

    private JSONObject offMatch(JSONObject m, String user) {
        return obj("activityId", m.getString("activityId"), "activityTopic", m.getString("activityTopic"), "activityType", "3",
                "activityStartTime", m.getLongValue("start"), "activityStopTime", m.getLongValue("stop"),
                "pictureRela", m.getString("pictureRela"), "activityLocation", m.getString("activityLocation"),
                "activityDescripe", m.getString("activityDescripe"), "activityPrizes", m.getString("activityPrizes"),
                "activitylink", m.getString("activitylink"), "activityMemeberMax", m.getIntValue("activityMemeberMax"),
                "activityPepole", s.signups.stream().filter(x -> x.getString("activityId").equals(m.getString("activityId"))).count(),
                "userJoinStatus", signup(user, m.getString("activityId")) != null ? "1" : "0", "runGroupJoinStatus", "0",
                "activityProgress", progress(m.getLongValue("start"), m.getLongValue("stop")), "enable", "1", "groupName", "");
    }

    private JSONObject card(JSONObject sign, JSONObject m) {
        return obj("dateDif", daysTo(m == null ? 0 : m.getLongValue("start")), "activityPeriodName", sign.getString("activityPeriodName"),
                "numberCard", sign.getString("numberCard"), "QRcodeUrl", sign.getString("QRcodeUrl"), "userName", sign.getString("name"),
                "activityName", m == null ? "" : m.getString("activityTopic"), "runGroupName", "");
    }

    // ---- online challenges

    private List<JSONObject> entries(JSONObject c) {
        return s.entries.stream().filter(e -> e.getString("activityId").equals(c.getString("activityId"))).collect(Collectors.toList());
    }

    /** The challenges one of the user's groups entered. */
    private List<JSONObject> challengesOf(String user) {
        return s.seedList("challenges").stream().filter(c -> entries(c).stream().anyMatch(e -> Store.isMember(s.groups.get(e.getString("runGroupId")), user)))
                .collect(Collectors.toList());
    }

    /** The entered groups ordered by their members' steps during the challenge (Grouplist rows). */
    private List<JSONObject> groupRank(JSONObject c) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : entries(c)) {
            JSONObject g = s.groups.get(e.getString("runGroupId"));
            if (g == null) continue;
            long steps = 0;
            double km = 0;
            for (Object id : g.getJSONArray("members")) {
                steps += s.stepsIn((String) id, c.getLongValue("start"), c.getLongValue("stop"));
                km += s.kmIn((String) id, c.getLongValue("start"), c.getLongValue("stop"));
            }
            rows.add(obj("activityId", c.getString("activityId"), "runGroupId", g.getString("groupId"), "runGroupName", g.getString("groupName"),
                    "runGroupImg", g.getString("grpupImg"), "totalSteps", String.valueOf(steps), "totalKM", Store.km(km)));
        }
        rows.sort(Comparator.comparingLong((JSONObject x) -> -x.getLongValue("totalSteps")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("orders", String.valueOf(i + 1));
        return rows;
    }

    private JSONObject challenge(JSONObject c, List<JSONObject> groups) {
        return obj("activityId", c.getString("activityId"), "activityName", c.getString("activityName"), "activityImg", c.getString("activityImg"),
                "activityDescription", c.getString("activityDescription"), "activityType", "4",
                "activityStartTime", Store.fmt(c.getLongValue("start"), "yyyy-MM-dd HH:mm:ss"),
                "activityStopTime", Store.fmt(c.getLongValue("stop"), "yyyy-MM-dd HH:mm:ss"),
                "addNum", String.valueOf(entries(c).size()), "groupList", groups);
    }
}
