// Stand-in for the app's REST backend (no real backend can be had): MomentController (moments
// with pictures, likes, comments and replies, follows) and newscontroller (the seed's banners,
// news tags and news, collections), plus the news pages served under /news/<newsId>.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;
import java.util.stream.Collectors;

class MomentApi extends Api {
    MomentApi(Store s) {
        super(s);
    }

    @Override
    void routes(Map<String, Handler> r) {
        // synchronizeLocation: the comma-joined feeds to post to ("0" = the public circle, else run group ids)
        r.put("MomentController/publisMomentContent", q -> {
            if (!q.has("content")) return fail("请填写动态内容");
            JSONArray where = new JSONArray();
            for (String g : q.p("synchronizeLocation").split(",")) if (!g.isBlank()) where.add(g.trim());
            if (where.isEmpty()) where.add("0");
            String id = s.id();
            s.moments.put(id, obj("momentid", id, "userId", q.p("userId"), "content", q.p("content"), "groups", where,
                    "pictures", new JSONArray(), "likes", new JSONArray(), "comments", new JSONArray(), "createTime", Store.now()));
            return ok("发布成功", id);
        });
        r.put("MomentController/publisMomentPictures", q -> {
            JSONObject m = s.moments.get(q.p("momentId"));
            if (m == null || q.files.isEmpty()) return fail("图片上传失败");
            for (Part p : q.files) m.getJSONArray("pictures").add(s.saveFile(p));
            return ok("上传成功", m.getJSONArray("pictures"));
        });
        // one moment (momentId), or a feed: runGroupId "0" the public circle, else a group's; myUserId only that user's
        r.put("MomentController/MomentInfo", q -> {
            String feed = q.has("runGroupId") ? q.p("runGroupId") : "0";
            List<JSONObject> rows = new ArrayList<>(s.moments.values());
            Collections.reverse(rows);
            rows = rows.stream().filter(m -> q.has("momentId") ? m.getString("momentid").equals(q.p("momentId"))
                    : m.getJSONArray("groups").contains(feed) && (!q.has("myUserId") || m.getString("userId").equals(q.p("myUserId"))))
                    .collect(Collectors.toList());
            return ok(page(rows, q).stream().map(m -> circle(m, q.p("userId"))).collect(Collectors.toList()));
        });
        // objId = the moment (a comment) or a comment's muRelaId (a reply to it)
        r.put("MomentController/comment", q -> {
            JSONObject m = s.moments.get(q.p("momentId"));
            if (m == null) return fail("动态不存在");
            if (!q.has("content")) return fail("评论内容不能为空");
            String user = q.p("userId"), replyTo = "", rel = "";
            for (Object o : m.getJSONArray("comments")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("muRelaId").equals(q.p("objId"))) {
                    replyTo = c.getString("userId");
                    rel = c.getString("muRelaId");
                }
            }
            JSONObject c = obj("muRelaId", s.id(), "userId", user, "content", q.p("content"), "replyTo", replyTo, "relativeId", rel, "createTime", Store.now());
            m.getJSONArray("comments").add(0, c);
            String owner = m.getString("userId");
            if (!owner.equals(user)) s.message(owner, "3", user, m.getString("momentid"), "评论了你的动态：" + q.p("content"));
            if (!replyTo.isEmpty() && !replyTo.equals(user) && !replyTo.equals(owner))
                s.message(replyTo, "3", user, m.getString("momentid"), "回复了你的评论：" + q.p("content"));
            return ok("评论成功", comment(c));
        });
        // no flag is sent: a like by the same user takes it back
        r.put("MomentController/like", q -> {
            JSONObject m = s.moments.get(q.p("momentId"));
            if (m == null) return fail("动态不存在");
            String user = q.p("userId");
            JSONArray likes = m.getJSONArray("likes");
            if (likes.remove(user)) return ok("已取消点赞", null);
            likes.add(user);
            if (!m.getString("userId").equals(user)) s.message(m.getString("userId"), "3", user, m.getString("momentid"), "赞了你的动态");
            return ok("点赞成功", null);
        });
        r.put("MomentController/concern", q -> {
            String user = q.p("userId"), other = q.p("concernId");
            if (other.isEmpty() || other.equals(user)) return fail("不能关注自己");
            if ("1".equals(q.p("status"))) s.followed(user).add(other);
            else s.followed(user).remove(other);
            return ok("1".equals(q.p("status")) ? "关注成功" : "已取消关注", null);
        });

        r.put("newscontroller/getshowpicture", q -> list(s.seedList("banners").stream().filter(b -> q.p("type").equals(b.getString("type")))
                .map(b -> obj("picPath", b.getString("picPath"), "picType", b.getString("picType"), "picHref", b.getString("picHref")))
                .collect(Collectors.toList())));
        r.put("newscontroller/getAllNewsTag", q -> ok(s.seed.getJSONArray("newsTags")));
        r.put("newscontroller/getAllNewsByNewsTag", q -> list(page(s.seedList("news").stream()
                .filter(n -> q.p("newsTagId").equals(n.getString("tagId"))).sorted(Comparator.comparingLong(n -> -n.getLongValue("time")))
                .map(n -> news(n, q.p("userId"))).collect(Collectors.toList()), q)));
        r.put("newscontroller/getnewsdetail", q -> {
            JSONObject n = s.seedItem("news", "newsId", q.p("newsId"));
            return n == null ? fail("资讯不存在") : ok(news(n, q.p("userId")));
        });
        // status "0" collects, "1" takes the news out of the collection
        r.put("newscontroller/newscollect", q -> {
            if (s.seedItem("news", "newsId", q.p("newsId")) == null) return fail("资讯不存在");
            Set<String> mine = s.collections.computeIfAbsent(q.p("userId"), k -> new LinkedHashSet<>());
            if ("0".equals(q.p("status"))) mine.add(q.p("newsId"));
            else mine.remove(q.p("newsId"));
            return ok("0".equals(q.p("status")) ? "收藏成功" : "已取消收藏", null);
        });
        r.put("newscontroller/myCollection", q -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String id : s.collections.getOrDefault(q.p("userId"), Set.of())) rows.add(news(s.seedItem("news", "newsId", id), q.p("userId")));
            Collections.reverse(rows);
            return list(page(rows, q));
        });
        // the page a news item's newsHref points at
        r.put("news", q -> {
            JSONObject n = s.seedItem("news", "newsId", q.p("newsId"));
            if (n == null) return "<html><body>资讯不存在</body></html>";
            return "<html><head><meta charset=\"utf-8\"><title>" + n.getString("newsTitle") + "</title></head><body><h2>"
                    + n.getString("newsTitle") + "</h2><p>" + Store.day(n.getLongValue("time")) + "</p><p>" + n.getString("newsTopic")
                    + "</p><p>" + n.getString("newsText") + "</p></body></html>";
        });
    }

    /** A news item (News): enable "0" means the user has collected it. */
    private JSONObject news(JSONObject n, String user) {
        return obj("newsId", n.getString("newsId"), "tagId", n.getString("tagId"), "newsTitle", n.getString("newsTitle"),
                "newsTopic", n.getString("newsTopic"), "newsImg", n.getString("newsImg"), "newsHref", "/news/" + n.getString("newsId"),
                "createTime", String.valueOf(n.getLongValue("time")),
                "enable", s.collections.getOrDefault(user, Set.of()).contains(n.getString("newsId")) ? "0" : "1");
    }

    /** A moment as the circle reads it (CircleBean); status tells whether the viewer follows its author. */
    private JSONObject circle(JSONObject m, String viewer) {
        JSONObject u = s.user(m.getString("userId"));
        List<JSONObject> likes = new ArrayList<>(), comments = new ArrayList<>();
        for (Object id : m.getJSONArray("likes")) {
            JSONObject l = s.user((String) id);
            likes.add(obj("userId", id, "userName", l.getString("userName"), "userImage", l.getString("imgpath")));
        }
        for (Object c : m.getJSONArray("comments")) comments.add(comment((JSONObject) c));
        return obj("momentid", m.getString("momentid"), "momentcreateuserid", m.getString("userId"),
                "momentcreateusername", u.getString("userName"), "momentcreateuserimage", u.getString("imgpath"),
                "momentcreatetime", m.getLongValue("createTime"), "momentcontent", m.getString("content"),
                "momentpicture", m.getJSONArray("pictures"), "status", s.followed(viewer).contains(m.getString("userId")) ? "已关注" : "未关注",
                "likelist", likes, "momentcomment", comments);
    }

    /**
     * A comment as the app keeps it (Momentcomment): enable holds the commenter's name, operateType
     * their picture; a reply has relativeId set and momentId holding the name of the user replied to.
     */
    private JSONObject comment(JSONObject c) {
        JSONObject u = s.user(c.getString("userId"));
        String to = c.getString("replyTo");
        return obj("muRelaId", c.getString("muRelaId"), "userId", c.getString("userId"), "momentComment", c.getString("content"),
                "createTime", c.getLongValue("createTime"), "enable", u.getString("userName"), "operateType", u.getString("imgpath"),
                "momentId", to.isEmpty() ? "" : s.user(to).getString("userName"), "relativeId", c.getString("relativeId"));
    }
}
