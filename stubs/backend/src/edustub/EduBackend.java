// Stand-in for the app's HTTP/JSON backend (https://www.edu-service.example/edu/), serving /edu-data.json.
package edustub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * In-memory backend on 127.0.0.1. Purchases stay pending until a test calls settlePending().
 */
public class EduBackend {

    private static final long DAY = 24L * 3600 * 1000;
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer server;
    private final JsonObject data;
    private final List<Session> sessions = new ArrayList<>();
    private final List<Txn> txns = new ArrayList<>();

    private static class Session {
        long id;
        String token;
        long userId;
        long expireAt;
    }

    /** A buy request; settled by settlePending(), recorded as a purchase by the pay call. */
    private static class Txn {
        long id;
        long studentId;
        String kind;
        long itemId;
        boolean settled;
        long buyDate = -1;
    }

    /** Ends a request with the given status and {"message": ...}. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private EduBackend(int port) throws IOException {
        try (InputStream in = EduBackend.class.getResourceAsStream("/edu-data.json")) {
            if (in == null) throw new IOException("edu-data.json not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static EduBackend start() throws IOException {
        return new EduBackend(0);
    }

    public static void main(String[] args) throws IOException {
        EduBackend backend = new EduBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.root());
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks every pending transaction as settled and returns how many were pending. */
    public synchronized int settlePending() {
        int count = 0;
        for (Txn t : txns) {
            if (!t.settled) {
                t.settled = true;
                count++;
            }
        }
        return count;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = route(ex);
        } catch (Fail f) {
            status = f.status;
            JsonObject o = new JsonObject();
            o.addProperty("message", f.getMessage());
            body = o;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonElement route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/edu/")) throw new Fail(404, "no such path: " + path);
        String[] p = path.substring(5).split("/");
        String head = p[0] + "/" + (p.length > 1 ? p[1] : "");
        if (p.length == 2 && head.equals("ads/list")) return data.get("ads");
        if (p.length == 4 && head.equals("airCourse/list")) return page(all("airCourse"), p[2], p[3]);
        if (p.length == 3 && head.equals("airCourse/recommended")) return page(all("airCourse"), "1", p[2]);
        if (p.length == 3 && p[0].equals("airCourse") && p[2].equals("detail")) return find("airCourse", p[1]);
        if (p.length == 5 && path.startsWith("/edu/asset/video/list/")) return page(all("video"), p[3], p[4]);
        if (p.length == 4 && path.startsWith("/edu/asset/video/recommended/")) return recommended(p[3]);
        if (p.length == 4 && head.equals("asset/video") && p[3].equals("detail")) return find("video", p[2]);
        if (p.length == 4 && head.equals("classroom/list")) return page(all("classroom"), p[2], p[3]);
        if (p.length == 4 && head.equals("teacher/list")) return page(all("teacher"), p[2], p[3]);
        if (p.length == 3 && p[0].equals("teacher") && p[2].equals("air_play")) {
            return rawItem("teachers", "id", p[1], "teacher").get("airPlay");
        }
        if (p.length == 5 && path.startsWith("/edu/reservation/query/") && p[3].equals("student")
                && (p[2].equals("monthly") || p[2].equals("temp"))) {
            return reserves(id(p[4]), p[2]);
        }
        if (p.length == 2 && head.equals("student/login") && ex.getRequestMethod().equals("POST")) {
            return login(ex);
        }
        if (p.length >= 3 && p[0].equals("student")) return student(ex, p);
        throw new Fail(404, "no such path: " + path);
    }

    private JsonElement student(HttpExchange ex, String[] p) {
        long sid = id(p[1]);
        String token = ex.getRequestHeaders().getFirst("Token");
        boolean live = false;
        for (Session s : sessions) {
            live |= s.userId == sid && s.token.equals(token) && s.expireAt > System.currentTimeMillis();
        }
        if (!live) throw new Fail(403, "请先登录");
        String rest = String.join("/", Arrays.copyOfRange(p, 2, p.length));
        if (rest.equals("detail")) return studentJson(rawItem("students", "id", p[1], "student"));
        if (rest.equals("airCourse") || rest.equals("video")) return bought(sid, rest);
        if (rest.equals("broadcasts")) return broadcasts(sid);
        if (p.length == 5 && (p[2].equals("has") || p[2].equals("buy")) && kindOk(p[3])) {
            JsonObject item = find(p[3], p[4]);
            JsonObject o = new JsonObject();
            if (p[2].equals("has")) {
                boolean has = false;
                for (Txn t : txns) {
                    has |= t.buyDate >= 0 && t.studentId == sid && t.kind.equals(p[3]) && t.itemId == id(p[4]);
                }
                o.addProperty("has", has);
                return o;
            }
            Txn t = new Txn();
            t.id = txns.size() + 1;
            t.studentId = sid;
            t.kind = p[3];
            t.itemId = id(p[4]);
            txns.add(t);
            o.addProperty("transactionId", t.id);
            o.addProperty("detail", item.get("title").getAsString());
            return o;
        }
        if (p.length == 4 && p[2].equals("pay")) {
            long tid = id(p[3]);
            if (tid < 1 || tid > txns.size() || txns.get((int) tid - 1).studentId != sid) {
                throw new Fail(404, "no such transaction: " + tid);
            }
            Txn t = txns.get((int) tid - 1);
            JsonObject o = new JsonObject();
            if (!t.settled) {
                o.addProperty("code", 1);
                o.addProperty("msg", "支付尚未完成");
                return o;
            }
            if (t.buyDate < 0) t.buyDate = System.currentTimeMillis();
            o.addProperty("code", 0);
            return o;
        }
        throw new Fail(404, "no such path: /edu/" + String.join("/", p));
    }

    private JsonObject login(HttpExchange ex) throws IOException {
        JsonObject req;
        try (InputStream in = ex.getRequestBody()) {
            JsonElement e = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            req = new JsonObject();
        }
        JsonObject o = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("username").equals(req.get("username")) && s.get("password").equals(req.get("password"))) {
                Session session = new Session();
                session.id = sessions.size() + 1;
                session.token = UUID.randomUUID().toString().replace("-", "");
                session.userId = s.get("id").getAsLong();
                session.expireAt = System.currentTimeMillis() + 7 * DAY;
                sessions.add(session);
                o.addProperty("id", session.id);
                o.addProperty("token", session.token);
                o.addProperty("userId", session.userId);
                o.add("user", studentJson(s));
                o.addProperty("expireDate", new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH)
                        .format(new Date(session.expireAt)));
                return o;
            }
        }
        o.addProperty("userId", -1);
        return o;
    }

    /** One object per recorded purchase, readable both as the item and as PayedAirCourse/PayedVideo. */
    private JsonArray bought(long sid, String kind) {
        JsonArray list = new JsonArray();
        for (Txn t : txns) {
            if (t.buyDate < 0 || t.studentId != sid || !t.kind.equals(kind)) continue;
            JsonObject item = find(kind, String.valueOf(t.itemId));
            JsonObject o = item.deepCopy();
            o.add(kind.equals("video") ? "asset" : "airCourse", item);
            o.addProperty("buyDate", t.buyDate);
            o.addProperty("payed", true);
            list.add(o);
        }
        return list;
    }

    private JsonArray broadcasts(long sid) {
        JsonArray list = new JsonArray();
        for (Txn t : txns) {
            if (t.buyDate < 0 || t.studentId != sid || t.kind.equals("video")) continue;
            JsonObject item = find(t.kind, String.valueOf(t.itemId));
            long from;
            long to;
            String desc;
            if (t.kind.equals("airCourse")) {
                try {
                    from = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH)
                            .parse(item.get("airDate").getAsString()).getTime();
                } catch (ParseException e) {
                    from = t.buyDate;
                }
                to = from + 3600 * 1000;
                desc = item.getAsJsonObject("teacher").get("specialty").getAsString() + "空中课堂";
            } else {
                from = item.get("fromDate").getAsLong();
                to = item.get("endDate").getAsLong();
                desc = item.get("intro").getAsString();
            }
            list.add(broadcast(t.kind, from, to, item.getAsJsonObject("teacher"),
                    item.get("title").getAsString(), desc));
        }
        for (JsonElement e : data.getAsJsonArray("reservations")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("studentId").getAsLong() != sid) continue;
            boolean monthly = r.get("type").getAsString().equals("monthly");
            JsonObject teacher = teacher(r.get("teacherId"));
            list.add(broadcast(monthly ? "monthly_reservation" : "temp_reservation",
                    r.get("fromDate").getAsLong(), r.get("toDate").getAsLong(), teacher,
                    (monthly ? "包月预约：" : "临时预约：") + teacher.get("name").getAsString(),
                    teacher.get("specialty").getAsString() + "一对一辅导"));
        }
        return list;
    }

    private JsonObject broadcast(String type, long from, long to, JsonObject teacher, String title, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("start_time", from);
        o.addProperty("end_time", to);
        o.add("teacher_id", teacher.get("id"));
        o.add("teacher_name", teacher.get("name"));
        o.add("teacher_huanxing_username", teacher.get("username"));
        o.addProperty("title", title);
        o.addProperty("desc", desc);
        o.addProperty("broadcast_type", type);
        return o;
    }

    private JsonArray reserves(long sid, String type) {
        rawItem("students", "id", String.valueOf(sid), "student");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("reservations")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("studentId").getAsLong() != sid || !r.get("type").getAsString().equals(type)) continue;
            JsonObject o = new JsonObject();
            o.add("teacher", teacher(r.get("teacherId")));
            o.add("fromDate", r.get("fromDate"));
            o.add("toDate", r.get("toDate"));
            list.add(o);
        }
        return list;
    }

    /** The given asset first, then the others. */
    private JsonArray recommended(String assetId) {
        JsonArray list = new JsonArray();
        list.add(find("video", assetId));
        for (JsonElement e : all("video")) {
            if (e.getAsJsonObject().get("assetId").getAsLong() != id(assetId)) list.add(e);
        }
        return list;
    }

    private JsonArray page(JsonArray items, String page, String size) {
        long from = (id(page) - 1) * id(size);
        JsonArray list = new JsonArray();
        for (long i = Math.max(from, 0); i < Math.min(from + id(size), items.size()); i++) {
            list.add(items.get((int) i));
        }
        return list;
    }

    private static boolean kindOk(String kind) {
        return kind.equals("airCourse") || kind.equals("video") || kind.equals("classroom");
    }

    private static String array(String kind) {
        return kind.equals("video") ? "assets" : kind + "s";
    }

    /** Every item of a kind (airCourse, video, classroom, teacher) as served. */
    private JsonArray all(String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(array(kind))) list.add(served(e.getAsJsonObject()));
        return list;
    }

    private JsonObject find(String kind, String id) {
        return served(rawItem(array(kind), kind.equals("video") ? "assetId" : "id", id, kind));
    }

    private JsonObject rawItem(String array, String key, String id, String what) {
        long want = id(id);
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsLong() == want) return e.getAsJsonObject();
        }
        throw new Fail(404, "no such " + what + ": " + id);
    }

    /** A copy with teacherId replaced by the full teacher and the teacher's stream urls left out. */
    private JsonObject served(JsonObject raw) {
        JsonObject o = raw.deepCopy();
        o.remove("airPlay");
        if (o.has("teacherId")) o.add("teacher", teacher(o.remove("teacherId")));
        return o;
    }

    private JsonObject teacher(JsonElement id) {
        return served(rawItem("teachers", "id", id.getAsString(), "teacher"));
    }

    private static JsonObject studentJson(JsonObject raw) {
        JsonObject o = raw.deepCopy();
        o.remove("password");
        return o;
    }

    private static long id(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Fail(404, "not a number: " + s);
        }
    }
}
