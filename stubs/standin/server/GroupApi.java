// Stand-in for the app's REST backend (no real backend can be had): rungroupcontroller (run groups,
// members, join requests and invitations, departments, ranking), messagecontroller (messages and
// their read state), friends and PK opponents of IUserInfoController, and the group-related
// UserController operations (contacts check, removing members).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;
import java.util.stream.Collectors;

class GroupApi extends Api {
    GroupApi(Store s) {
        super(s);
    }

    @Override
    void routes(Map<String, Handler> r) {
        r.put("rungroupcontroller/createRunGroupOrNot", q -> ok(s.createdGroup(q.p("userId")) == null ? "true" : "false"));
        r.put("rungroupcontroller/createrungroup", q -> {
            String user = q.p("userId");
            if (s.createdGroup(user) != null) return fail("您已经创建过了，一个用户只能创建一个跑团");
            if (!q.has("runGroupName")) return fail("请填写跑团名称");
            String id = s.id();
            s.groups.put(id, obj("groupId", id, "groupName", q.p("runGroupName"), "groupTopic", q.p("topic"),
                    "grpupImg", q.files.isEmpty() ? s.seed.getString("defaultGroupImg") : s.saveFile(q.files.get(0)),
                    "createUser", user, "groupLocation", "", "groupSettingType", "0", "groupDepid", "",
                    "members", new JSONArray(new ArrayList<>(List.of(user))), "createTime", Store.now()));
            return ok("创建成功", id);
        });
        r.put("rungroupcontroller/findmytoprungroup", q -> {
            String user = q.p("userId");
            List<JSONObject> rows = s.groupsOf(user).stream().sorted(Comparator.comparing(g -> !user.equals(g.getString("createUser"))))
                    .map(g -> brief(g, user)).collect(Collectors.toList());
            return list("all".equals(q.p("all")) ? rows : limit(rows, 3));
        });
        r.put("rungroupcontroller/recommendrungroup", q -> {
            String user = q.p("userId"), place = q.p("location").replace("市", "");
            List<JSONObject> rows = s.groups.values().stream().filter(g -> !Store.isMember(g, user))
                    .sorted(Comparator.comparing((JSONObject g) -> place.isEmpty() || !g.getString("groupLocation").contains(place))
                            .thenComparing(g -> -g.getJSONArray("members").size()))
                    .limit(10).map(g -> brief(g, user)).collect(Collectors.toList());
            return list(rows);
        });
        r.put("rungroupcontroller/findRunGroup", q -> {
            List<JSONObject> rows = s.groups.values().stream().filter(g -> q.has("runGroupName") && g.getString("groupName").contains(q.p("runGroupName")))
                    .map(g -> brief(g, q.p("userId"))).collect(Collectors.toList());
            JSONObject o = list(rows);
            if (rows.isEmpty()) o.put("message", "没有找到该跑团");
            return o;
        });
        r.put("rungroupcontroller/rungroupinfo", q -> {
            JSONObject g = s.groups.get(q.p("runGroupId"));
            if (g == null) return fail("跑团不存在");
            List<JSONObject> members = new ArrayList<>();
            for (Object id : g.getJSONArray("members")) {
                JSONObject u = s.user((String) id);
                members.add(obj("userId", id, "userName", u.getString("userName"), "imgpath", u.getString("imgpath")));
            }
            JSONObject info = brief(g, q.p("userId"));
            info.putAll(obj("username", s.user(g.getString("createUser")).getString("userName"), "groupDepid", g.getString("groupDepid"),
                    "groupSettingType", g.getString("groupSettingType"), "userInfo", members));
            return ok(info);
        });
        // leader approval (groupSettingType "0") makes a join request message; "1" lets anyone in
        r.put("rungroupcontroller/joinrungroup", q -> {
            String user = q.p("userId");
            JSONObject g = s.groups.get(q.p("runGroupId"));
            if (g == null) return fail("跑团不存在");
            if (Store.isMember(g, user)) return fail("您已经是该跑团成员");
            if ("1".equals(g.getString("groupSettingType"))) {
                g.getJSONArray("members").add(user);
                return ok("加入成功", null);
            }
            if (pending("apply", g, user) != null) return fail("您已申请，请等待团长审核");
            JSONObject m = s.message(g.getString("createUser"), "2", user, null, "申请加入跑团「" + g.getString("groupName") + "」");
            m.putAll(obj("kind", "apply", "groupId", g.getString("groupId"), "status", "待处理"));
            return ok("申请已发送，请等待团长审核", null);
        });
        // answer to a join request (the applicant joins) or to an invitation (the invited user joins); flag "2" agrees
        r.put("rungroupcontroller/agreejoinrungroup", q -> {
            JSONObject m = null;
            for (JSONObject x : s.messages)
                if (x.getString("messagerelaid").equals(q.p("messageRelId")) && x.getString("toUserId").equals(q.p("userId"))) m = x;
            if (m == null || !m.containsKey("groupId")) return fail("消息不存在");
            if (!"待处理".equals(m.getString("status"))) return fail("该消息已处理");
            boolean agree = "2".equals(q.p("flag")), invite = "invite".equals(m.getString("kind"));
            JSONObject g = s.groups.get(m.getString("groupId"));
            String joiner = invite ? q.p("userId") : m.getString("createUser");
            if (agree && g != null && !Store.isMember(g, joiner)) g.getJSONArray("members").add(joiner);
            m.put("status", agree ? "已同意" : "已拒绝");
            m.put("read", true);
            String name = g == null ? "" : g.getString("groupName");
            s.message(m.getString("createUser"), "1", q.p("userId"), null,
                    (invite ? "对方" + (agree ? "已接受" : "拒绝了") + "你的邀请，跑团「" : (agree ? "团长已同意你加入跑团「" : "团长拒绝了你加入跑团「")) + name + "」");
            return ok(agree ? "已同意" : "已拒绝", null);
        });
        // flag "1": settings (join type, location, department) and invitations; flag "2": invitations
        r.put("rungroupcontroller/updateRunGroup", q -> {
            JSONObject g = s.groups.get(q.p("runGroupId"));
            if (g == null) return fail("跑团不存在");
            if ("1".equals(q.p("flag"))) {
                if (q.has("groupSettingType")) g.put("groupSettingType", q.p("groupSettingType"));
                if (q.has("location")) g.put("groupLocation", q.p("location"));
                if (q.has("groupDepId")) g.put("groupDepid", q.p("groupDepId"));
            }
            for (String id : q.p("groupMember").split(",")) {
                id = id.trim();
                if (s.users.containsKey(id) && !Store.isMember(g, id) && pending("invite", g, id) == null) {
                    JSONObject m = s.message(id, "2", q.p("userId"), null, "邀请你加入跑团「" + g.getString("groupName") + "」");
                    m.putAll(obj("kind", "invite", "groupId", g.getString("groupId"), "status", "待处理"));
                }
            }
            return ok("1".equals(q.p("flag")) ? "修改成功" : "邀请已发送", null);
        });
        r.put("rungroupcontroller/getSychronizedRunGroup", q -> {
            List<JSONObject> rows = new ArrayList<>(List.of(obj("groupid", "0", "groupname", "朋友圈", "grpupImg", s.seed.getString("defaultGroupImg"))));
            for (JSONObject g : s.groupsOf(q.p("userId")))
                rows.add(obj("groupid", g.getString("groupId"), "groupname", g.getString("groupName"), "grpupImg", g.getString("grpupImg")));
            return ok(rows);
        });
        r.put("rungroupcontroller/getDepIdName", q -> {
            for (JSONObject d : s.seedList("departments"))
                if (q.has("groupDepId") && q.p("groupDepId").startsWith(d.getString("code"))) return ok(d.getString("name"));
            return fail("聚团编号不存在");
        });
        // members of a group ranked by their steps and km (the group's ranking tab)
        r.put("rungroupcontroller/getPaiHnag", q -> {
            List<JSONObject> rows = ranking(s.groups.get(q.has("runGroupId") ? q.p("runGroupId") : q.p("groupId")));
            JSONObject o = list(page(rows, q));
            o.put("data", o.get("list"));
            return o;
        });
        r.put("rungroupcontroller/getMyPaiHang", q -> {
            for (JSONObject row : ranking(s.groups.get(q.has("runGroupId") ? q.p("runGroupId") : q.p("groupId"))))
                if (q.p("userId").equals(row.getString("userId"))) return ok(row);
            return fail("您不是该跑团成员");
        });
        r.put("UserController/deleteUser", q -> {
            JSONObject g = s.createdGroup(q.p("userId"));
            if (g == null) return fail("只有团长可以删除队员");
            for (String id : q.p("userIds").split(",")) if (!id.trim().equals(q.p("userId"))) g.getJSONArray("members").remove(id.trim());
            return ok("删除成功", null);
        });
        // the phone's contacts ([{name, phone}]) split into registered users and the others
        r.put("UserController/isFriend", q -> {
            JSONArray contacts;
            try {
                contacts = JSON.parseArray(q.p("userPhones"));
            } catch (RuntimeException e) {
                contacts = null;
            }
            JSONObject g = s.groups.get(q.p("runGroupId"));
            List<JSONObject> app = new ArrayList<>(), other = new ArrayList<>();
            for (Object o : contacts == null ? new JSONArray() : contacts) {
                JSONObject c = o instanceof JSONObject ? (JSONObject) o : obj("phone", String.valueOf(o));
                String phone = Objects.toString(c.getString("phone"), "").replaceAll("\\D", "").replaceFirst("^86(?=1\\d{10}$)", "");
                String name = Objects.toString(c.getString("name"), "");
                JSONObject u = s.userBy("telphone", phone);
                if (u == null) other.add(obj("userName", name, "phone", phone));
                else app.add(obj("userId", u.getString("userId"), "userName", u.getString("userName"), "name", name,
                        "userImg", u.getString("imgpath"), "isFriend", Store.isMember(g, u.getString("userId")) ? "2"
                                : g != null && pending("invite", g, u.getString("userId")) != null ? "0" : "1"));
            }
            return ok(obj("appUser", app, "notAppUser", other));
        });
        r.put("messagecontroller/getMessageCount", q -> ok((int) inbox(q.p("userId")).stream().filter(m -> !m.getBooleanValue("read")).count()));
        r.put("messagecontroller/clearMessage", q -> {
            inbox(q.p("userId")).forEach(m -> m.put("read", true));
            return ok("已读", null);
        });
        r.put("messagecontroller/getallmessage", q -> list(inbox(q.p("userId"))));
        r.put("IUserInfoController/selectMyFriendByUserId", q -> list(page(friends(q, ""), q)));
        r.put("IUserInfoController/selectFocusUserByUserName", q -> {
            List<JSONObject> rows = q.has("userName") ? friends(q, q.p("userName")) : List.of();
            return rows.isEmpty() ? fail("没有查询到结果") : list(rows);
        });
        r.put("IUserInfoController/selectGroupPKObject", q -> list(page(opponents(q.p("userId"), ""), q)));
        r.put("IUserInfoController/searchGroupPKObject", q -> list(page(opponents(q.p("userId"), q.p("groupName")), q)));
    }

    /** A group as the lists show it (MyRunGroup / SearchRunGroup): groupAdmin "我的" marks one's own group, status is the member count. */
    private JSONObject brief(JSONObject g, String userId) {
        return obj("groupId", g.getString("groupId"), "groupName", g.getString("groupName"), "grpupImg", g.getString("grpupImg"),
                "createUser", g.getString("createUser"), "groupAdmin", userId.equals(g.getString("createUser")) ? "我的" : "",
                "groupLocation", g.getString("groupLocation"), "groupTopic", g.getString("groupTopic"),
                "status", String.valueOf(g.getJSONArray("members").size()), "flag", Store.isMember(g, userId) ? "1" : "0");
    }

    /** The open join request (kind "apply", from user) or invitation (kind "invite", to user) for the group. */
    private JSONObject pending(String kind, JSONObject g, String user) {
        for (JSONObject m : s.messages)
            if (kind.equals(m.getString("kind")) && g.getString("groupId").equals(m.getString("groupId")) && "待处理".equals(m.getString("status"))
                    && user.equals(m.getString("apply".equals(kind) ? "createUser" : "toUserId"))) return m;
        return null;
    }

    private List<JSONObject> inbox(String userId) {
        List<JSONObject> rows = s.messages.stream().filter(m -> userId.equals(m.getString("toUserId"))).collect(Collectors.toList());
        Collections.reverse(rows);
        return rows;
    }

    /** The users one follows or is followed by, whose name holds the text; "1" when already in or invited to the group. */
    private List<JSONObject> friends(Req q, String name) {
        String user = q.p("userId");
        Set<String> ids = new LinkedHashSet<>(s.followed(user));
        ids.addAll(s.followers(user));
        ids.remove(user);
        JSONObject g = s.groups.get(q.p("groupId"));
        List<JSONObject> rows = new ArrayList<>();
        for (String id : ids) {
            JSONObject u = s.user(id);
            if (!u.getString("userName").contains(name)) continue;
            boolean in = Store.isMember(g, id) || g != null && pending("invite", g, id) != null;
            rows.add(obj("userId", id, "userName", u.getString("userName"), "imgpath", u.getString("imgpath"), "isInvited", in ? "1" : "0"));
        }
        return rows;
    }

    /** Other users' groups to challenge; groupLeader is the leader's user id (sent back as pkObject). */
    private List<JSONObject> opponents(String userId, String name) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : s.groups.values())
            if (!Store.isMember(g, userId) && g.getString("groupName").contains(name))
                rows.add(obj("groupId", g.getString("groupId"), "groupName", g.getString("groupName"), "grpupImg", g.getString("grpupImg"),
                        "groupLeader", g.getString("createUser"), "groupLeaderName", s.user(g.getString("createUser")).getString("userName")));
        return rows;
    }

    private List<JSONObject> ranking(JSONObject g) {
        List<JSONObject> rows = new ArrayList<>();
        if (g == null) return rows;
        for (Object id : g.getJSONArray("members")) {
            JSONObject u = s.user((String) id);
            rows.add(obj("userId", id, "username", u.getString("userName"), "userimage", u.getString("imgpath"),
                    "usertotalsteps", String.valueOf(s.stepsIn((String) id, 0, Long.MAX_VALUE)), "usertotalkm", Store.km(s.totalKm((String) id))));
        }
        rows.sort(Comparator.comparingLong((JSONObject x) -> -x.getLongValue("usertotalsteps")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("num", String.valueOf(i + 1));
        return rows;
    }
}
