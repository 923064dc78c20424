// Stand-in for the app's REST backend (no real backend can be had): stepcontroller (daily steps,
// target steps, runs and their track points, history and totals), the personal records of
// IUserInfoController/getMaxInfo, and trainController (training plans from the seed's courses, and the
// training calendar).
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

class RunApi extends Api {
    RunApi(Store s) {
        super(s);
    }

    @Override
    void routes(Map<String, Handler> r) {
        // start of a run (begintime) → its id; end of a run (objId) → figures and track kept
        r.put("stepcontroller/intervalstep", q -> {
            String user = q.p("userId");
            if (q.has("begintime")) {
                String id = s.id();
                s.runs.put(id, obj("intervalTotalId", id, "userId", user, "startTime", Store.time(q.p("begintime")),
                        "createTime", Store.now(), "ended", false));
                return ok("开始跑步", id);
            }
            long end = Store.time(q.p("endtime"));
            if (end <= 0) end = Store.now();
            int secs = (int) q.d("timeConsuming");
            JSONObject run = s.runs.get(q.p("objId"));
            if (run == null || !user.equals(run.getString("userId"))) {
                String id = s.id();
                run = obj("intervalTotalId", id, "userId", user, "startTime", end - secs * 1000L, "createTime", Store.now());
                s.runs.put(id, run);
            }
            JSONArray track;
            try {
                track = q.has("coordinate") ? JSON.parseArray(q.p("coordinate")) : new JSONArray();
            } catch (RuntimeException e) {
                track = new JSONArray();
            }
            run.putAll(obj("endTime", end, "totalkm", q.d("mileage"), "calore", q.p("calore"), "steps", q.p("steps"),
                    "speed", q.p("speed"), "timeConsuming", secs, "coordinate", track == null ? new JSONArray() : track, "ended", true));
            return ok("数据保存成功", run.getString("intervalTotalId"));
        });
        r.put("stepcontroller/getUserCoordinate", q -> {
            JSONObject run = s.runs.get(q.p("intervalTotalId"));
            return ok(run == null || run.getJSONArray("coordinate") == null ? new JSONArray() : run.getJSONArray("coordinate"));
        });
        r.put("stepcontroller/getIntervalStep", q -> {
            String day = q.has("date") ? Store.day(Store.time(q.p("date"))) : null;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject run : s.runsOf(q.p("userId")))
                if (day == null || day.equals(Store.day(run.getLongValue("startTime"))))
                    rows.add(obj("intervalTotalId", run.getString("intervalTotalId"), "userId", run.getString("userId"),
                            "totalkm", Store.km(run.getDoubleValue("totalkm")), "startSteps", "0", "endSteps", run.getString("steps"),
                            "startTime", run.getLongValue("startTime"), "endTime", run.getLongValue("endTime"), "createTime", run.getLongValue("createTime")));
            return ok(rows);
        });
        r.put("stepcontroller/getIntervalTotalKm", q -> {
            List<JSONObject> runs = s.runsOf(q.p("userId"));
            return ok(obj("totalKm", Store.km(s.totalKm(q.p("userId"))), "totalNumber", String.valueOf(runs.size()),
                    "totalTime", String.valueOf(runs.stream().mapToLong(x -> x.getLongValue("timeConsuming")).sum())));
        });
        r.put("stepcontroller/getIntervalStepWithMonthYearSummary", q -> {
            List<JSONObject> runs = s.runsOf(q.p("userId"));
            Collections.reverse(runs);
            Map<String, List<JSONObject>> months = new LinkedHashMap<>();
            for (JSONObject run : runs) months.computeIfAbsent(Store.fmt(run.getLongValue("startTime"), "yyyy-MM"), k -> new ArrayList<>()).add(run);
            List<JSONObject> data = new ArrayList<>();
            months.forEach((month, list) -> {
                double monthKm = list.stream().mapToDouble(x -> x.getDoubleValue("totalkm")).sum();
                double yearKm = runs.stream().filter(x -> Store.fmt(x.getLongValue("startTime"), "yyyy").equals(month.substring(0, 4)))
                        .mapToDouble(x -> x.getDoubleValue("totalkm")).sum();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject run : list)
                    rows.add(obj("intervalTotalId", run.getString("intervalTotalId"), "totalkm", Store.km(run.getDoubleValue("totalkm")),
                            "monthTotalKM", Store.km(monthKm), "yearTotalKM", Double.valueOf(Store.km(yearKm)),
                            "createTime", run.getLongValue("createTime"), "startTime", run.getLongValue("startTime"),
                            "endTime", run.getLongValue("endTime"), "intervalTime", run.getIntValue("timeConsuming"),
                            "intervalCalore", run.getString("calore")));
                data.add(obj("date", month, "list", rows));
            });
            return ok(data);
        });
        r.put("IUserInfoController/getMaxInfo", q -> {
            List<JSONObject> runs = s.runsOf(q.p("userId")), rows = new ArrayList<>();
            if (runs.isEmpty()) return ok(rows);
            JSONObject far = Collections.max(runs, Comparator.comparingDouble(x -> x.getDoubleValue("totalkm")));
            JSONObject longest = Collections.max(runs, Comparator.comparingLong(x -> x.getLongValue("timeConsuming")));
            rows.add(honor("最长距离", Store.km(far.getDoubleValue("totalkm")) + "公里", far));
            rows.add(honor("最长时间", longest.getString("timeConsuming"), longest));
            runs.stream().filter(x -> x.getDoubleValue("totalkm") >= 1).min(Comparator.comparingDouble(RunApi::pace)).ifPresent(fast -> {
                long p = Math.round(pace(fast));
                rows.add(honor("最快配速", p / 60 + "'" + String.format("%02d", p % 60) + "\"", fast));
            });
            return ok(rows);
        });
        r.put("stepcontroller/gettotalstep", q -> {
            String user = q.p("userId");
            List<JSONObject> rows = new ArrayList<>();
            if (q.has("date")) {
                JSONObject d = s.stepDay(user, Store.day(Store.time(q.p("date"))));
                if (d != null) rows.add(step(d));
            } else {
                s.steps.stream().filter(d -> user.equals(d.getString("userId"))).sorted(Comparator.comparingLong(d -> d.getLongValue("time")))
                        .forEach(d -> rows.add(step(d)));
            }
            return ok(rows);
        });
        // today's count from the phone's step counter (a day total, so it replaces the stored one)
        r.put("stepcontroller/savesteps", q -> {
            String user = q.p("userId"), today = Store.day(Store.now());
            JSONObject d = s.stepDay(user, today);
            if (d == null) s.steps.add(d = obj("userId", user, "date", today, "time", Store.time(today)));
            d.putAll(obj("totalSteps", (long) q.d("steps"), "mileage", q.p("mileage"), "calore", q.p("calore"), "activityTime", q.p("activityTime")));
            return ok("保存成功", step(d));
        });
        r.put("stepcontroller/targetstep", q -> {
            s.targetSteps.put(q.p("userId"), q.p("targetStep"));
            return ok("保存成功", q.p("targetStep"));
        });

        // training: an active plan reads as today's plan (an object), no plan as the courses to choose from (an array)
        r.put("trainController/getTrainInfo", q -> {
            JSONObject plan = activePlan(q.p("userId"));
            if (plan == null) {
                List<JSONObject> courses = new ArrayList<>();
                for (JSONObject t : s.seedList("trains"))
                    courses.add(obj("trainTotalId", t.getString("trainTotalId"), "trainName", t.getString("trainName"),
                            "trainImg", t.getString("trainImg"), "trainDescription", t.getString("trainDescription"),
                            "trainConsuming", String.valueOf(t.getJSONArray("periods").size()), "list", sessionsOf(t)));
                return ok(courses);
            }
            List<JSONObject> sessions = plan.getJSONArray("sessions").toJavaList(JSONObject.class), weeks = new ArrayList<>();
            long done = sessions.stream().filter(x -> "1".equals(x.getString("isComplete"))).count();
            JSONObject t = s.seedItem("trains", "trainTotalId", plan.getString("trainId"));
            for (JSONObject p : t.getJSONArray("periods").toJavaList(JSONObject.class)) {
                List<JSONObject> week = new ArrayList<>();
                for (JSONObject x : sessions) if (p.getString("trainPeriodId").equals(x.getString("trainPeriodId"))) week.add(x);
                boolean all = week.stream().allMatch(x -> "1".equals(x.getString("isComplete")));
                weeks.add(obj("trainPeriodId", p.getString("trainPeriodId"), "trainPeriodName", p.getString("trainPeriodName"),
                        "trainPeriodDescribe", p.getString("trainPeriodDescribe"), "prizeImg", p.getString("prizeImg"),
                        "completedPeriodId", all ? p.getString("trainPeriodId") : "", "list", week));
            }
            return ok(obj("trainTotalId", plan.getString("trainId"), "trainUserId", plan.getString("trainUserId"),
                    "trainName", t.getString("trainName"),
                    "beginTime", Store.fmt(Store.time(sessions.get(0).getString("trainDate")), "yyyy.MM.dd"),
                    "endTime", Store.fmt(Store.time(sessions.get(sessions.size() - 1).getString("trainDate")), "yyyy.MM.dd"),
                    "trainProgress", String.valueOf(Math.round(100.0 * done / sessions.size()) / 100.0), "obj", weeks));
        });
        r.put("trainController/getTrainInfoWithPrize", q -> {
            JSONObject t = s.seedItem("trains", "trainTotalId", q.p("trainId"));
            if (t == null) return fail("训练计划不存在");
            List<JSONObject> weeks = new ArrayList<>();
            for (JSONObject p : t.getJSONArray("periods").toJavaList(JSONObject.class))
                weeks.add(obj("trainPeriodId", p.getString("trainPeriodId"), "trainPeriodName", p.getString("trainPeriodName"),
                        "trainPeriodDescribe", p.getString("trainPeriodDescribe"), "prizeImg", p.getString("prizeImg"),
                        "sessions", p.getJSONArray("sessions").size()));
            return ok(obj("trainTotalId", t.getString("trainTotalId"), "trainName", t.getString("trainName"), "list", weeks));
        });
        // a plan: the course's sessions laid on the chosen weekdays (1 = Monday) from the begin date on
        r.put("trainController/saveUserTrainPlan", q -> {
            JSONObject t = s.seedItem("trains", "trainTotalId", q.p("trainId"));
            if (t == null) return fail("训练计划不存在");
            Set<Integer> days = new TreeSet<>();
            for (String d : q.p("day").split(",")) if (d.trim().matches("[1-7]")) days.add(Integer.parseInt(d.trim()));
            if (days.isEmpty()) return fail("请选择训练日");
            long begin = Store.time(q.p("beginDate"));
            LocalDate date = begin > 0 ? Instant.ofEpochMilli(begin).atZone(ZoneId.systemDefault()).toLocalDate() : LocalDate.now();
            for (JSONObject p : s.plans) if (q.p("userId").equals(p.getString("userId"))) p.put("active", false);
            String planId = s.id();
            JSONArray sessions = new JSONArray();
            for (JSONObject x : sessionsOf(t)) {
                while (!days.contains(date.getDayOfWeek().getValue())) date = date.plusDays(1);
                x.putAll(obj("trainId", s.id(), "trainUserId", planId, "trainDate", date.toString(), "isComplete", "0", "enable", "1"));
                sessions.add(x);
                date = date.plusDays(1);
            }
            s.plans.add(obj("trainUserId", planId, "userId", q.p("userId"), "trainId", q.p("trainId"), "active", true,
                    "timeConsuming", q.p("timeConsuming"), "createTime", Store.now(), "sessions", sessions));
            return ok("制定成功", planId);
        });
        r.put("trainController/endTrain", q -> {
            for (JSONObject p : s.plans)
                if (p.getString("trainUserId").equals(q.p("trainUserId")) && p.getString("userId").equals(q.p("userId")))
                    for (Object o : p.getJSONArray("sessions")) {
                        JSONObject x = (JSONObject) o;
                        if (x.getString("trainId").equals(q.p("trainDetailId"))) {
                            x.put("isComplete", "1");
                            x.put("completeTime", Store.now());
                            return ok("训练完成", null);
                        }
                    }
            return fail("训练不存在");
        });
        // a month's calendar (year, month; every day without them): the days of the active plan's sessions,
        // of the signed-up matches and of the runs (their km), each {date, list[{flag ...}]}
        r.put("trainController/getTrainCalendar", q -> {
            String user = q.p("userId"), month = q.has("year") ? String.format("%s-%02d", q.p("year"), q.i("month", 0)) : "";
            Map<String, JSONArray> days = new TreeMap<>();
            JSONObject plan = activePlan(user);
            if (plan != null) {
                JSONObject t = s.seedItem("trains", "trainTotalId", plan.getString("trainId"));
                for (JSONObject x : plan.getJSONArray("sessions").toJavaList(JSONObject.class))
                    days.computeIfAbsent(x.getString("trainDate"), k -> new JSONArray()).add(obj("flag", "训练计划", "totalTrainName", t.getString("trainName"),
                            "totalTrainImg", t.getString("trainImg"), "trainName", x.getString("trainName"),
                            "trainDescription", x.getString("trainDescription"), "isComplete", x.getString("isComplete")));
            }
            for (JSONObject g : s.signups) {
                JSONObject m = user.equals(g.getString("userId")) ? s.seedItem("matches", "activityId", g.getString("activityId")) : null;
                if (m != null) days.computeIfAbsent(Store.day(m.getLongValue("start")), k -> new JSONArray()).add(obj("flag", "线下赛事",
                        "totalTrainName", m.getString("activityTopic"), "totalTrainImg", m.getString("pictureRela"),
                        "trainDay", Store.day(m.getLongValue("start")), "activityStopTime", Store.day(m.getLongValue("stop"))));
            }
            Map<String, Double> km = new TreeMap<>();
            for (JSONObject run : s.runsOf(user)) km.merge(Store.day(run.getLongValue("startTime")), run.getDoubleValue("totalkm"), Double::sum);
            km.forEach((day, v) -> days.computeIfAbsent(day, k -> new JSONArray()).add(obj("flag", "跑步记录", "totalTrainName", Store.km(v))));
            List<JSONObject> data = new ArrayList<>();
            days.forEach((day, list) -> {
                if (day.startsWith(month)) data.add(obj("date", day, "list", list));
            });
            return ok(data);
        });
        r.put("trainController/hasTrainOrNot", q -> {
            JSONObject plan = activePlan(q.p("userId"));
            return plan == null ? fail("暂无训练计划") : ok(plan.getString("trainId"));
        });
        r.put("trainController/stopTrainPlan", q -> {
            JSONObject plan = activePlan(q.p("userId"));
            if (plan == null) return fail("暂无训练计划");
            plan.put("active", false);
            return ok("已成功退出", null);
        });
    }

    private JSONObject step(JSONObject d) {
        return obj("totalSteps", d.getString("totalSteps"), "targetStep", s.target(d.getString("userId")),
                "createTime", d.getLongValue("time"), "date", d.getString("date"));
    }

    private static double pace(JSONObject run) {
        return run.getLongValue("timeConsuming") / Math.max(0.01, run.getDoubleValue("totalkm"));
    }

    private static JSONObject honor(String flag, String content, JSONObject run) {
        return obj("flag", flag, "content", content, "intervalTotalId", run.getString("intervalTotalId"),
                "totalkm", Store.km(run.getDoubleValue("totalkm")), "totalTime", run.getString("timeConsuming"),
                "intervalCalore", run.getString("calore"), "endSteps", run.getString("steps"), "createTime", Store.day(run.getLongValue("endTime")));
    }

    private JSONObject activePlan(String userId) {
        for (JSONObject p : s.plans) if (userId.equals(p.getString("userId")) && p.getBooleanValue("active")) return p;
        return null;
    }

    /** Copies of the course's sessions, in order, each with its week. */
    private static List<JSONObject> sessionsOf(JSONObject course) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : course.getJSONArray("periods").toJavaList(JSONObject.class))
            for (JSONObject x : p.getJSONArray("sessions").toJavaList(JSONObject.class)) {
                JSONObject c = (JSONObject) x.clone();
                c.putAll(obj("trainOrder", String.valueOf(all.size() + 1), "trainPeriodId", p.getString("trainPeriodId"),
                        "trainPeriodName", p.getString("trainPeriodName")));
                all.add(c);
            }
        return all;
    }
}
