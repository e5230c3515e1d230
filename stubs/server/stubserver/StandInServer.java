// Stand-in for the vendor's servers, for tests and the example run: the open API, the device and task pages,
// the task server, the visitor register, image upload and file download, as one small HTTP (80) and HTTPS (443)
// server answering every host name in stubs/hosts. State (users, tokens, uploads, data sources, favourites,
// images, task profiles, visitors) lives in memory and is computed from the requests; the sport type catalogue,
// the page list and the accepted apps are its own data (catalog.json beside this file).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static final String PASS = "changeit";
    private static final long DAY = 24 * 3600 * 1000L;
    /** Manual upload path, record kind, required number fields, required time fields. */
    private static final String[][] UPLOADS = {
            {"/v1/standard/sport", "sport", "type_no,sport_times", "date_time"},
            {"/v1/manual/upload/bloodpress", "bloodpress", "high_press,low_press", "measure_time"},
            {"/v3/standard/sleep/manual/upload", "sleep", "", "start_at,end_at"},
            {"/v1/manual/upload/bloodglucose", "bloodglucose", "glucose_value", "measure_time"},
            {"/v3/standard/weight/manual/upload", "weight", "weight", "measure_time"},
            {"/v1/manual/upload/heart", "heart", "heart", "measure_time"},
            {"/v1/manual/upload/temperature", "temperature", "temperature", "measure_time"}};
    /** Device data type -> record kind. */
    private static final Map<String, String> DATA_TYPES = Map.of("DATA_SPORT", "sport", "DATA_SLEEP", "sleep",
            "DATA_BLOOD_PRESSURE", "bloodpress", "DATA_BLOOD_GLUCOSE", "bloodglucose", "DATA_SLIMMING", "weight");

    private static JSONObject catalog;
    private static final Object LOCK = new Object();
    private static long nextId = 10000;
    private static final Map<String, String> openIds = new HashMap<>();      // app/user_id -> open_id
    private static final Map<String, String> owners = new HashMap<>();       // open_id -> app
    private static final Map<String, String> tokens = new HashMap<>();       // access_token -> open_id
    private static final Map<String, List<JSONObject>> records = new HashMap<>(); // open_id/kind -> uploads, oldest first
    private static final Map<String, JSONObject> sources = new HashMap<>();  // open_id/functional_type -> data source
    private static final Map<String, Set<Integer>> favourites = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();
    private static final Map<String, String> profileIds = new HashMap<>();   // appId/identity -> profileId
    private static final Map<String, JSONObject> profiles = new HashMap<>();
    private static final Map<String, Long> visitors = new HashMap<>();       // appid/gid -> visitor profile id

    /** An error answer: envelope status and message. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on ports 80 and 443");
        Thread.currentThread().join();
    }

    /** Starts the server once; returns at once if something already accepts on 127.0.0.1:443. */
    public static synchronized void start() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return;
        } catch (Exception notRunning) {
            // start it below
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("catalog.json")) {
            catalog = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            File dir = new File(System.getProperty("stub.certs.dir", "target/stub-certs"));
            makeCerts(dir);
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream k = new FileInputStream(new File(dir, "keystore.jks"))) {
                ks.load(k, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASS.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : new HttpServer[]{https, HttpServer.create(new InetSocketAddress(80), 50)}) {
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange ex) {
                        StandInServer.handle(ex);
                    }
                });
                server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "stand-in-server");
                        t.setDaemon(true);
                        return t;
                    }
                }));
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Makes keystore.jks (a key pair for every name in the hosts file) and truststore.jks with its certificate. */
    private static void makeCerts(File dir) throws Exception {
        if (new File(dir, "keystore.jks").exists() && new File(dir, "truststore.jks").exists()) {
            return;
        }
        dir.mkdirs();
        new File(dir, "keystore.jks").delete();
        new File(dir, "truststore.jks").delete();
        StringBuilder san = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
            line = line.replaceAll("#.*", "").trim();
            if (!line.isEmpty()) {
                san.append("dns:").append(line.split("\\s+")[1]).append(',');
            }
        }
        san.append("ip:127.0.0.1");
        String kt = System.getProperty("java.home") + "/bin/keytool";
        keytool(dir, kt, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stand-in server", "-ext", "SAN=" + san, "-keystore", "keystore.jks", "-storetype", "JKS",
                "-storepass", PASS, "-keypass", PASS);
        keytool(dir, kt, "-exportcert", "-alias", "stub", "-keystore", "keystore.jks", "-storepass", PASS, "-rfc", "-file", "stub.cer");
        keytool(dir, kt, "-importcert", "-noprompt", "-alias", "stub", "-file", "stub.cer", "-keystore", "truststore.jks",
                "-storetype", "JKS", "-storepass", PASS);
    }

    private static void keytool(File dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + out);
        }
    }

    private static void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                // generated bytes, the same for the same name
                byte[] b = new byte[16384];
                int h = path.hashCode();
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) (h + i * 31);
                }
                send(ex, 200, "application/octet-stream", b);
                return;
            }
            if (path.startsWith("/images/")) {
                String id = path.substring(8);
                byte[] img;
                synchronized (LOCK) {
                    img = images.get(id);
                }
                send(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
                return;
            }
            if (path.startsWith("/pages/") || path.startsWith("/task/") || path.startsWith("/v2/h5-data-view")) {
                page(ex, path);
                return;
            }
            JSONObject env = new JSONObject(true);
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                Object data;
                synchronized (LOCK) {
                    data = route(ex, path, ex.getRequestMethod(), body);
                }
                env.put("status", 200);
                env.put(path.startsWith("/statistics/") ? "message" : "msg", "ok");
                env.put("data", data);
            } catch (Fail f) {
                env.put("status", f.status);
                env.put(path.startsWith("/statistics/") ? "message" : "msg", f.getMessage());
            }
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The pages handed out by the page links, the task module urls and the device view: tiny HTML. */
    private static void page(HttpExchange ex, String path) throws Exception {
        String name = path.replaceAll(".*/", "").replace(".html", "");
        boolean known = path.startsWith("/v2/h5-data-view")
                || path.startsWith("/pages/") && catalog.getJSONArray("pages").contains(name)
                || path.startsWith("/task/") && catalog.getJSONObject("task_pages").containsValue(name);
        String q = ex.getRequestURI().getQuery();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + (known ? name : "not found")
                + "</title></head><body><h1>" + (known ? name : "not found") + "</h1><p>"
                + (q == null ? "" : q.replace("&", "&amp;").replace("<", "&lt;")) + "</p></body></html>";
        send(ex, known ? 200 : 404, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Object route(HttpExchange ex, String path, String method, byte[] body) throws Exception {
        String host = "https://" + String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        if (path.equals("/v1/standard/image") && method.equals("POST")) {
            app(ex);
            return image(ex, body, host);
        }
        JSONObject p = params(ex, body);
        for (String[] u : UPLOADS) {
            if (u[0].equals(path) && method.equals("POST")) {
                return upload(ex, p, u);
            }
        }
        switch (method + " " + path) {
            case "POST /v1/user/register": {
                String app = app(ex);
                String userId = text(p, "user_id");
                String openId = openIds.get(app + "/" + userId);
                if (openId == null) {
                    openId = md5(app + "/" + userId + nextId++).substring(0, 24);
                    openIds.put(app + "/" + userId, openId);
                }
                owners.put(openId, app);
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, openId);
                return obj("open_id", openId, "access_token", token);
            }
            case "GET /v1/device/data": {
                String openId = user(ex, p);
                String kind = DATA_TYPES.get(text(p, "type"));
                if (kind == null) {
                    throw new Fail(400, "unsupported type: " + p.getString("type"));
                }
                List<JSONObject> list = new ArrayList<>(list(openId, kind));
                java.util.Collections.reverse(list);
                return list;
            }
            case "GET /v2/standard/sport/types": {
                String openId = user(ex, p);
                JSONArray types = new JSONArray();
                for (Object o : catalog.getJSONArray("sport_types")) {
                    JSONObject t = ((JSONObject) o).clone();
                    t.put("favourites", favourites.getOrDefault(openId, Set.of()).contains(t.getIntValue("type_no")));
                    types.add(t);
                }
                return types;
            }
            case "POST /v2/standard/sport/favourites_type": {
                String openId = user(ex, p);
                int typeNo = (int) num(p, "type_no");
                sportType(typeNo);
                Set<Integer> set = favourites.get(openId);
                if (set == null) {
                    set = new HashSet<>();
                    favourites.put(openId, set);
                }
                Object fav = p.get("favourites");
                if (fav == null || "1".equals(fav.toString()) || "true".equals(fav.toString())) {
                    set.add(typeNo);
                } else {
                    set.remove(typeNo);
                }
                return obj("favourites", set);
            }
            case "GET /v1/device/data_source": {
                String openId = user(ex, p);
                JSONObject src = sources.get(openId + "/" + (int) num(p, "functional_type"));
                return src != null ? src : catalog.getJSONObject("default_source");
            }
            case "POST /v1/device/data_source": {
                // sets the user's data source (what the bind-device page does)
                String openId = user(ex, p);
                int ft = p.containsKey("functional_type") ? (int) num(p, "functional_type") : 1;
                JSONObject src = obj("device_sn", p.getString("device_sn"), "device_no", p.getString("device_no"),
                        "device_name", text(p, "device_name"), "connect_type", (int) num(p, "connect_type"),
                        "link_type", (int) num(p, "link_type"));
                sources.put(openId + "/" + ft, src);
                return src;
            }
            case "GET /v1/standard/page/links": {
                app(ex);
                num(p, "version");
                JSONArray links = new JSONArray();
                for (Object name : catalog.getJSONArray("pages")) {
                    links.add(obj("name", name, "link", host + "/pages/" + name + ".html"));
                }
                return links;
            }
            case "GET /v1/standard/current/sport": {
                String openId = user(ex, p);
                List<JSONObject> sports = list(openId, "sport");
                int typeNo = sports.isEmpty() ? 0 : (int) num(sports.get(sports.size() - 1), "type_no");
                return obj("type_no", typeNo, "type_name", typeNo == 0 ? "" : sportType(typeNo).getString("type_name"),
                        "total_times", sports.size());
            }
            case "GET /v3/standard/index":
                return obj("datas", index(user(ex, p)));
            case "POST /basic/member/login": {
                String appId = text(p, "appId");
                String identity = text(p, "identity");
                int loginType = (int) num(p, "loginType");
                String pid = profileIds.get(appId + "/" + identity);
                if (pid == null) {
                    pid = String.valueOf(nextId++);
                    profileIds.put(appId + "/" + identity, pid);
                    profiles.put(pid, obj("appId", appId, "identity", identity, "profileId", pid, "logins", 0, "receipts", 0));
                }
                JSONObject prof = profiles.get(pid);
                prof.put("loginType", loginType);
                prof.put("logins", prof.getIntValue("logins") + 1);
                prof.put("lastLogin", System.currentTimeMillis());
                JSONObject urls = new JSONObject(true);
                for (Map.Entry<String, Object> page : catalog.getJSONObject("task_pages").entrySet()) {
                    urls.put(page.getKey(), catalog.getString("task_page_host") + "/task/" + page.getValue() + ".html?profileId=" + pid);
                }
                return obj("moduleUrl", urls, "profileId", pid, "loginType", loginType);
            }
            case "POST /basic/task/completeOutline": {
                JSONObject prof = profile(ex, p);
                prof.put("receipts", prof.getIntValue("receipts") + 1);
                prof.put("lastReceipt", System.currentTimeMillis());
                return prof;
            }
            case "POST /basic/app/plan/order/info": {
                JSONObject prof = profile(ex, p);
                return obj("appId", prof.get("appId"), "profileId", prof.get("profileId"), "orders", new JSONArray());
            }
            case "POST /statistics/register": {
                String visitor = text(p, "appid") + "/" + text(p, "gid");
                if (!visitors.containsKey(visitor)) {
                    visitors.put(visitor, nextId++);
                }
                return visitors.get(visitor);
            }
            default:
                throw new Fail(404, "no such endpoint: " + method + " " + path);
        }
    }

    /** Stores a manual upload or sport save for the user after checking its fields. */
    private static Object upload(HttpExchange ex, JSONObject p, String[] u) {
        String openId = user(ex, p);
        for (String f : u[2].split(",")) {
            if (!f.isEmpty()) {
                num(p, f);
            }
        }
        for (String f : u[3].split(",")) {
            time(p, f);
        }
        for (String f : new String[]{"calories", "distance", "speed", "height", "fat_ratio", "part_of_day", "medicine"}) {
            if (p.get(f) != null && !p.getString(f).isEmpty()) {
                num(p, f);
            }
        }
        if (u[1].equals("sport")) {
            sportType((int) num(p, "type_no"));
        } else if (u[1].equals("sleep") && time(p, "end_at") < time(p, "start_at")) {
            throw new Fail(400, "end_at is before start_at");
        } else if (u[1].equals("weight") && num(p, "weight") <= 0) {
            throw new Fail(400, "bad field: weight");
        }
        JSONObject rec = new JSONObject(true);
        rec.putAll(p);
        rec.remove("open_id");
        rec.remove("access_token");
        rec.put("upload_time", System.currentTimeMillis());
        list(openId, u[1]).add(rec);
        return obj("status", "1");
    }

    /** The index entries, one per kind the user has data for, in the shape the app parses. */
    private static JSONArray index(String openId) {
        JSONArray datas = new JSONArray();
        List<JSONObject> sports = list(openId, "sport");
        if (!sports.isEmpty()) {
            double cal = 0, dist = 0, secs = 0;
            String today = day(System.currentTimeMillis());
            for (JSONObject r : sports) {
                if (day(time(r, "date_time")).equals(today)) {
                    cal += opt(r, "calories");
                    dist += opt(r, "distance");
                    secs += opt(r, "sport_times");
                }
            }
            datas.add(obj("functionType", 1, "calories", cal, "distance", dist, "sportMinutes", (int) (secs / 60),
                    "steps", 0, "target", catalog.getIntValue("step_target")));
        }
        JSONObject sleep = latest(openId, "sleep", "end_at");
        if (sleep != null) {
            JSONArray periods = new JSONArray();
            long end = time(sleep, "end_at");
            for (JSONObject r : list(openId, "sleep")) {
                if (time(r, "end_at") > end - DAY && time(r, "end_at") <= end) {
                    periods.add(obj("start", time(r, "start_at"), "end", time(r, "end_at")));
                }
            }
            datas.add(obj("functionType", 2, "periods", periods));
        }
        JSONObject bp = latest(openId, "bloodpress", "measure_time");
        if (bp != null) {
            datas.add(obj("functionType", 3, "value", (long) num(bp, "high_press") + "/" + (long) num(bp, "low_press"),
                    "timestamp", time(bp, "measure_time")));
        }
        String[][] singles = {{"bloodglucose", "4", "glucose_value"}, {"temperature", "5", "temperature"}, {"heart", "8", "heart"}};
        for (String[] s : singles) {
            JSONObject r = latest(openId, s[0], "measure_time");
            if (r != null) {
                datas.add(obj("functionType", Integer.parseInt(s[1]), "value", num(r, s[2]), "timestamp", time(r, "measure_time")));
            }
        }
        JSONObject w = latest(openId, "weight", "measure_time");
        if (w != null) {
            double height = 0;
            JSONArray points = new JSONArray();
            List<JSONObject> ws = new ArrayList<>(list(openId, "weight"));
            ws.sort(new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(time(a, "measure_time"), time(b, "measure_time"));
                }
            });
            for (JSONObject r : ws) {
                height = opt(r, "height") > 0 ? opt(r, "height") : height;
            }
            for (JSONObject r : ws.subList(Math.max(0, ws.size() - 7), ws.size())) {
                points.add(obj("key", day(time(r, "measure_time")), "value", num(r, "weight")));
            }
            JSONObject e = obj("functionType", 7, "weight", num(w, "weight"), "timestamp", time(w, "measure_time"), "points", points);
            if (height > 0) {
                double m = height > 3 ? height / 100 : height;
                e.put("bmi", Math.round(num(w, "weight") / (m * m) * 10) / 10.0);
            }
            if (opt(w, "fat_ratio") > 0) {
                e.put("fatRatio", opt(w, "fat_ratio"));
            }
            datas.add(e);
        }
        return datas;
    }

    private static JSONObject latest(String openId, String kind, String timeField) {
        JSONObject best = null;
        for (JSONObject r : list(openId, kind)) {
            if (best == null || time(r, timeField) >= time(best, timeField)) {
                best = r;
            }
        }
        return best;
    }

    /** Multipart image upload: keeps the first file part and hands back its served url. */
    private static Object image(HttpExchange ex, byte[] body, String host) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new Fail(400, "multipart body expected");
        }
        String boundary = "--" + type.substring(b + 9).replaceAll("[\";].*|\"", "");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int part = s.indexOf("filename=");
        int start = part < 0 ? -1 : s.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : s.indexOf("\r\n" + boundary, start + 4);
        if (end < 0 || end == start + 4) {
            throw new Fail(400, "no file in the upload");
        }
        String id = "img" + nextId++;
        images.put(id, s.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return obj("url", host + "/images/" + id);
    }

    /** The task profile named by the body's profileId (or the authProfileId header), for that appId. */
    private static JSONObject profile(HttpExchange ex, JSONObject p) {
        String pid = p.containsKey("profileId") ? p.getString("profileId") : ex.getRequestHeaders().getFirst("authProfileId");
        JSONObject prof = pid == null ? null : profiles.get(pid);
        if (prof == null || !prof.getString("appId").equals(text(p, "appId"))) {
            throw new Fail(403, "not signed in: unknown profileId");
        }
        return prof;
    }

    /** Checks the app headers (open_app_id, timestamp, sequence_no, sign); returns the app id. */
    private static String app(HttpExchange ex) {
        String id = ex.getRequestHeaders().getFirst("open_app_id");
        String ts = ex.getRequestHeaders().getFirst("timestamp");
        String seq = ex.getRequestHeaders().getFirst("sequence_no");
        String secret = id == null ? null : catalog.getJSONObject("apps").getString(id);
        if (secret == null) {
            throw new Fail(401, "unknown open_app_id");
        }
        if (ts == null || !ts.matches("\\d+") || seq == null || !seq.matches("\\d+")) {
            throw new Fail(400, "bad or missing timestamp or sequence_no header");
        }
        if (!md5(id + ts + secret).equals(ex.getRequestHeaders().getFirst("sign"))) {
            throw new Fail(401, "bad sign");
        }
        return id;
    }

    /** Checks the app and the user's open_id/access_token pair; returns the open_id. */
    private static String user(HttpExchange ex, JSONObject p) {
        String app = app(ex);
        String openId = p.getString("open_id");
        if (openId == null || !openId.equals(tokens.get(p.getString("access_token"))) || !app.equals(owners.get(openId))) {
            throw new Fail(403, "bad or missing open_id/access_token");
        }
        return openId;
    }

    private static JSONObject sportType(int typeNo) {
        for (Object o : catalog.getJSONArray("sport_types")) {
            if (((JSONObject) o).getIntValue("type_no") == typeNo) {
                return (JSONObject) o;
            }
        }
        throw new Fail(400, "unknown type_no: " + typeNo);
    }

    private static List<JSONObject> list(String openId, String kind) {
        List<JSONObject> list = records.get(openId + "/" + kind);
        if (list == null) {
            list = new ArrayList<>();
            records.put(openId + "/" + kind, list);
        }
        return list;
    }

    /** Query parameters plus the body's fields (a JSON object). */
    private static JSONObject params(HttpExchange ex, byte[] body) throws Exception {
        JSONObject p = new JSONObject(true);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            try {
                p.putAll(JSON.parseObject(text));
            } catch (Exception e) {
                throw new Fail(400, "bad JSON body");
            }
        }
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : q == null || q.isEmpty() ? new String[0] : q.split("&")) {
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], "UTF-8"), a.length < 2 ? "" : URLDecoder.decode(a[1], "UTF-8"));
        }
        return p;
    }

    private static String text(JSONObject p, String key) {
        String v = p.getString(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(400, "missing field: " + key);
        }
        return v;
    }

    private static double num(JSONObject p, String key) {
        try {
            return Double.parseDouble(text(p, key));
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad field: " + key);
        }
    }

    private static double opt(JSONObject p, String key) {
        return p.get(key) == null || p.getString(key).isEmpty() ? 0 : num(p, key);
    }

    /** A time field in ms: a number (seconds when small) or "yyyy-MM-dd[ HH:mm[:ss]]". */
    private static long time(JSONObject p, String key) {
        String v = text(p, key).trim();
        if (v.matches("\\d+")) {
            long t = Long.parseLong(v);
            return t < 100000000000L ? t * 1000 : t;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            if (v.length() == f.length()) {
                try {
                    return new SimpleDateFormat(f).parse(v).getTime();
                } catch (java.text.ParseException e) {
                    break;
                }
            }
        }
        throw new Fail(400, "bad field: " + key);
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(ms);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
