/*
 * An HTTP server on a free loopback port keeps users, tokens, verification codes, devices, tasks,
 * shortcuts and shares in static collections. It routes /v1.0/ to rest, /api/v4/ to feedback and
 * every other path to AwsStandIn.handle, all through exchange, which writes the handler's Object[]
 * answer. rest drops the first path segment and checks the Authorization token unless the path is
 * open. call then picks an endpoint by matching "METHOD path", and an Err becomes the envelope's
 * code and msg. A one-second timer runs tick under the same class lock that rest, feedback and the
 * test helpers take, and start must run before the app reads the three system properties.
 */
package com.tellevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the cloud REST server that config/CommonConfig names (api/ApiService's endpoints
 * under https://remote.lamp-cloud.example:5000/v1.0/) and for the issue tracker that
 * activity/mine/FeedbackActivity posts to. A real HTTP server on 127.0.0.1 with its state in
 * memory (users, tokens, verification codes, devices, tasks, shortcuts, shares); it also carries
 * AwsStandIn (S3 and Cognito) on the same port. start() sets the system properties that point the
 * app at it: stellar.api.base, stellar.feedback.url and stellar.aws.endpoint.
 *
 * Replies are {code, msg, data} with HTTP 200, code 0 = ok; HTTP 401 only for a missing or unknown
 * token outside the paths that util/ApiHelper sends without one. The static members below the
 * server are for tests: they read the outbox of sent codes and set state up directly.
 */
public class CloudStandIn {

    /** Paths (below the base) that need no token, as util/ApiHelper's excludePaths. */
    private static final List<String> OPEN = Arrays.asList("auth/login", "auth/forget", "auth/register",
            "auth/forget/get_code_phone", "auth/forget/get_code_email", "auth/info/get_code_phone", "auth/info/get_code_email");
    private static final DateTimeFormatter ALARM = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Seconds a firmware upgrade takes from upgrade/start to progress 100. */
    private static final int UPGRADE_SECONDS = 10;

    private static HttpServer server;
    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new LinkedHashMap<>();
    private static final Map<String, String> codes = new LinkedHashMap<>();
    private static final List<JsonObject> outbox = new ArrayList<>();
    private static final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private static final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private static final Map<String, JsonObject> shortcuts = new LinkedHashMap<>();
    private static final List<JsonObject> shares = new ArrayList<>();
    private static final List<JsonObject> issues = new ArrayList<>();
    private static int lastId = 1000;

    /** A failure answered as {code, msg}; code 401 is sent as HTTP 401. */
    static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Starts the server once per class loader (later calls return the same port), with its timer,
     * and points the app's settings at it. Call before the app first builds its REST client.
     */
    public static synchronized int start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/v1.0/", ex -> exchange(ex, CloudStandIn::rest));
            server.createContext("/api/v4/", ex -> exchange(ex, CloudStandIn::feedback));
            server.createContext("/", ex -> exchange(ex, AwsStandIn::handle));
            server.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "cloud-stand-in")));
            server.start();
            Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "cloud-stand-in-timer"))
                    .scheduleAtFixedRate(CloudStandIn::tick, 1, 1, TimeUnit.SECONDS);
        }
        // Each Robolectric sandbox (class loader) has its own stand-in, so every call points the
        // JVM-wide settings at this one again.
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("stellar.api.base", host + "/v1.0/");
        System.setProperty("stellar.feedback.url", host + "/api/v4/projects/57/issues");
        System.setProperty("stellar.aws.endpoint", host);
        return server.getAddress().getPort();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** A context's handler: answers {HTTP status, content type, body, header, value, ...}. */
    interface Handler {
        Object[] handle(String method, String path, Map<String, List<String>> headers, byte[] body) throws Exception;
    }

    /** Reads the request, runs the handler and writes its answer. */
    private static void exchange(HttpExchange ex, Handler h) throws IOException {
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            Object[] out = h.handle(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestHeaders(), in);
            for (int i = 3; i + 1 < out.length; i += 2) {
                ex.getResponseHeaders().set((String) out[i], (String) out[i + 1]);
            }
            byte[] body = (byte[]) out[2];
            if (out[1] != null) {
                ex.getResponseHeaders().set("Content-Type", (String) out[1]);
            }
            boolean head = ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders((Integer) out[0], head ? -1 : body.length == 0 ? -1 : body.length);
            if (!head) {
                ex.getResponseBody().write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** A JSON answer. */
    static Object[] json(int status, JsonElement e) {
        return new Object[]{status, "application/json; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8)};
    }

    /** The request body as a JSON object; an empty body is an empty object. */
    static JsonObject body(byte[] in) {
        String s = new String(in, StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? new JsonObject() : new JsonParser().parse(s).getAsJsonObject();
    }

    /** The REST context: the path below the base's one segment, the token check and the envelope. */
    private static Object[] rest(String method, String path, Map<String, List<String>> headers, byte[] in) {
        String p = path.replaceFirst("^/[^/]+/", "");
        JsonObject env = new JsonObject();
        try {
            JsonElement data;
            synchronized (CloudStandIn.class) {
                String uid = null;
                if (!OPEN.contains(p)) {
                    List<String> auth = headers.get("Authorization");
                    uid = auth == null ? null : tokens.get(auth.get(0));
                    if (uid == null) {
                        throw new Err(401, "token invalid");
                    }
                }
                data = call(method + " " + p, p.split("/"), body(in), uid);
            }
            env.addProperty("code", 0);
            env.addProperty("msg", "success");
            if (data != null) {
                env.add("data", data);
            }
        } catch (Err e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
            if (e.code == 401) {
                return json(401, env);
            }
        }
        return json(200, env);
    }

    /** True if the route ("METHOD path") matches the pattern, where * stands for one segment. */
    private static boolean on(String route, String pattern) {
        return route.matches(pattern.replace("*", "[^/]+"));
    }

    /** The REST dispatcher: one branch per endpoint of api/ApiService; returns the data or null. */
    private static JsonElement call(String r, String[] s, JsonObject b, String uid) {
        JsonObject me = uid == null ? null : users.get(uid);
        long now = System.currentTimeMillis();
        // Account
        if (on(r, "POST auth/login")) {
            JsonObject u = findUser(b);
            if (u == null) {
                throw new Err(10001, "The account does not exist");
            }
            if (!u.get("password").getAsString().equalsIgnoreCase(str(b, "password"))) {
                throw new Err(10003, "Incorrect password");
            }
            tokens.values().remove(str(u, "id"));
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, str(u, "id"));
            return userOut(u, token);
        }
        if (on(r, "POST auth/(info|forget)/get_code_(email|phone)")) {
            boolean known = findUser(b) != null;
            if (s[1].equals("forget") != known) {
                throw known ? new Err(10002, "The account is already registered") : new Err(10001, "The account does not exist");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(s[1] + ":" + target(b), code);
            JsonObject mail = new JsonObject();
            mail.addProperty("to", target(b));
            mail.addProperty("code", code);
            mail.addProperty("text", "Your Stellar WiFi verification code is " + code);
            outbox.add(mail);
            return null;
        }
        if (on(r, "POST auth/register")) {
            if (findUser(b) != null) {
                throw new Err(10002, "The account is already registered");
            }
            useCode("info", target(b), b);
            addUser(str(b, "email"), str(b, "countryCode"), str(b, "phoneNumber"), str(b, "password"))
                    .add("isSubscribe", b.has("isSubscribe") ? b.get("isSubscribe") : new JsonPrimitive(false));
            return null;
        }
        if (on(r, "POST auth/forget")) {
            JsonObject u = findUser(b);
            if (u == null) {
                throw new Err(10001, "The account does not exist");
            }
            useCode("forget", target(b), b);
            u.addProperty("password", str(b, "password"));
            return null;
        }
        if (on(r, "GET auth/info")) {
            return userOut(me, tokenOf(uid));
        }
        if (on(r, "GET auth/info/*")) {
            JsonObject u = users.get(s[2]);
            if (u == null) {
                throw new Err(10001, "The account does not exist");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(u, "id"));
            o.addProperty("nickname", str(u, "nickname"));
            return o;
        }
        if (on(r, "PUT auth/info/(nickname|header_image|subscribe)")) {
            String key = s[2].equals("nickname") ? "nickname" : s[2].equals("subscribe") ? "isSubscribe" : "headerImage";
            me.add(key, b.get(key));
            return null;
        }
        if (on(r, "PUT auth/info/change_password")) {
            checkPassword(me, str(b, "oldPassword"));
            me.addProperty("password", str(b, "newPassword"));
            return null;
        }
        if (on(r, "PUT auth/info/change_email")) {
            checkPassword(me, str(b, "password"));
            JsonObject to = new JsonObject();
            to.addProperty("email", str(b, "newEmail"));
            if (findUser(to) != null) {
                throw new Err(10002, "The account is already registered");
            }
            useCode("info", target(to), b);
            me.addProperty("email", str(b, "newEmail"));
            return null;
        }
        if (on(r, "PUT auth/info/change_phonenumber")) {
            checkPassword(me, str(b, "password"));
            JsonObject to = new JsonObject();
            to.addProperty("countryCode", str(b, "newCountryCode"));
            to.addProperty("phoneNumber", str(b, "newPhoneNumber"));
            if (findUser(to) != null) {
                throw new Err(10002, "The account is already registered");
            }
            useCode("info", target(to), b);
            me.addProperty("countryCode", cc(str(b, "newCountryCode")));
            me.addProperty("phoneNumber", str(b, "newPhoneNumber"));
            return null;
        }
        if (on(r, "DELETE auth/destroy_account")) {
            checkPassword(me, str(b, "password"));
            String code = str(b, "verificationCode");
            String key = code == null ? null : codes.entrySet().stream()
                    .filter(e -> e.getKey().startsWith("forget:") && code.equals(e.getValue())
                            && (e.getKey().substring(7).equals(str(me, "email")) || e.getKey().substring(7).equals(phone(me))))
                    .map(Map.Entry::getKey).findFirst().orElse(null);
            if (key == null) {
                throw new Err(10008, "The verification code is wrong");
            }
            codes.remove(key);
            for (JsonObject d : new ArrayList<>(devices.values())) {
                if (uid.equals(str(d, "owner"))) {
                    removeDevice(str(d, "mac"));
                }
            }
            shares.removeIf(x -> uid.equals(str(x, "userId")));
            shortcuts.values().removeIf(x -> uid.equals(str(x, "_owner")));
            tokens.values().remove(uid);
            users.remove(uid);
            return null;
        }
        if (on(r, "PUT auth/third_part/binding_alexa")) {
            me.addProperty("amazonEmail", str(b, "AmazonEmail"));
            me.addProperty("amazonID", str(b, "AmazonID"));
            return null;
        }
        if (on(r, "PUT auth/third_part/unbinding_alexa")) {
            me.remove("amazonEmail");
            me.remove("amazonID");
            return null;
        }
        // Shares
        if (on(r, "POST devices/share/add")) {
            JsonObject to = findUser(b);
            if (to == null) {
                throw new Err(10001, "The account does not exist");
            }
            if (to == me) {
                throw new Err(30004, "A device cannot be shared with its owner");
            }
            JsonArray macs = b.has("devices") ? b.getAsJsonArray("devices") : new JsonArray();
            for (JsonElement m : macs) {
                ownDevice(m.getAsString(), uid);
            }
            for (JsonElement m : macs) {
                share(uid, m.getAsString(), str(to, "id"));
            }
            return null;
        }
        if (on(r, "GET devices/share/list")) {
            JsonArray a = new JsonArray();
            for (JsonObject x : shares) {
                if (uid.equals(str(x, "owner"))) {
                    JsonObject o = x.deepCopy();
                    o.remove("owner");
                    a.add(o);
                }
            }
            return a;
        }
        if (on(r, "PUT devices/share/cancel_share")) {
            String sid = str(b, "sid");
            String mac = str(b, "mac");
            if (!shares.removeIf(x -> str(x, "deviceMac").equals(mac) && str(x, "userId").equals(sid)
                    && (uid.equals(sid) || uid.equals(str(x, "owner"))))) {
                throw new Err(30003, "The share does not exist");
            }
            tasks.values().removeIf(t -> mac.equals(str(t, "deviceMac")) && sid.equals(str(t, "ownerId")));
            return null;
        }
        // Devices
        if (on(r, "GET devices")) {
            JsonArray a = new JsonArray();
            for (JsonObject d : devices.values()) {
                if (canUse(d, uid)) {
                    a.add(deviceOut(d, uid));
                }
            }
            return a;
        }
        if (on(r, "POST devices")) {
            String mac = str(b, "mac");
            JsonObject d = devices.get(mac);
            if (d != null && !uid.equals(str(d, "owner"))) {
                throw new Err(30002, "The device is bound to another account");
            }
            d = addDevice(uid, mac, b.get("devType").getAsInt(), str(b, "name"));
            d.add("hardware", b.get("hardware"));
            d.add("software", b.get("software"));
            d.add("currentFrameVersion", b.get("software"));
            return null;
        }
        if (on(r, "GET devices/*")) {
            return deviceOut(useDevice(s[1], uid), uid);
        }
        if (on(r, "PUT devices/*")) {
            JsonObject d = useDevice(s[1], uid);
            d.add("name", b.get("name"));
            d.add("roomId", b.get("roomId"));
            return null;
        }
        if (on(r, "DELETE devices/*")) {
            ownDevice(s[1], uid);
            removeDevice(s[1]);
            return null;
        }
        if (on(r, "PUT devices/*/reset")) {
            JsonObject d = ownDevice(s[1], uid);
            d.addProperty("online", false);
            d.add("parameter", defaultParameter());
            return null;
        }
        if (on(r, "POST devices/*/upgrade/(start|stop)")) {
            JsonObject d = ownDevice(s[1], uid);
            boolean start = s[3].equals("start");
            if (start && !d.get("needUpgrade").getAsBoolean()) {
                throw new Err(30005, "The firmware is up to date");
            }
            d.addProperty("isUpgrading", start);
            d.addProperty("progress", 0);
            d.addProperty("_upgradeAt", now);
            return null;
        }
        if (on(r, "PUT devices/*/(switcher|bright|color|cct|scene|mode)")) {
            JsonObject p = useDevice(s[1], uid).getAsJsonObject("parameter");
            switch (s[2]) {
                case "switcher":
                    p.add("switcher", b.get("switcher"));
                    break;
                case "bright":
                    p.add("bright", b.get("bright"));
                    p.addProperty("switcher", true);
                    break;
                case "color":
                    for (String k : new String[]{"r", "g", "b", "w"}) {
                        p.add(k, b.get(k));
                    }
                    set(p, "cct", 0, "scene", 255, "tag", 1);
                    break;
                case "cct":
                    p.add("cct", b.get("cct"));
                    set(p, "r", 0, "g", 0, "b", 0, "w", 0, "scene", 255, "tag", 2);
                    break;
                case "scene":
                    p.add("scene", b.get("scene"));
                    p.add("speed", b.get("speed"));
                    set(p, "r", 0, "g", 0, "b", 0, "w", 0, "cct", 0, "tag", 3);
                    break;
                default:
                    p.add("mode", b.get("mode"));
                    set(p, "r", 0, "g", 0, "b", 0, "w", 0, "cct", 0, "scene", 255, "tag", 4);
            }
            return null;
        }
        // Tasks
        if (on(r, "GET devices/*/task_list")) {
            useDevice(s[1], uid);
            JsonArray a = new JsonArray();
            for (JsonObject t : tasks.values()) {
                if (s[1].equals(str(t, "deviceMac"))) {
                    a.add(taskOut(t));
                }
            }
            return a;
        }
        if (on(r, "POST devices/*/task_list")) {
            useDevice(s[1], uid);
            JsonObject t = b.deepCopy();
            String id = String.valueOf(++lastId);
            t.addProperty("id", id);
            t.addProperty("ownerId", uid);
            t.addProperty("deviceMac", s[1]);
            t.addProperty("enable", false);
            tasks.put(id, t);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            return o;
        }
        if (on(r, "(PUT|DELETE) devices/*/task_list/*(/enable|/disable)?")) {
            useDevice(s[1], uid);
            JsonObject t = tasks.get(s[3]);
            if (t == null || !s[1].equals(str(t, "deviceMac"))) {
                throw new Err(40001, "The task does not exist");
            }
            if (r.startsWith("DELETE")) {
                tasks.remove(s[3]);
            } else if (s.length == 5) {
                enable(t, s[4].equals("enable"), now);
            } else {
                JsonObject n = b.deepCopy();
                for (String k : new String[]{"id", "ownerId", "deviceMac", "enable", "_endAt"}) {
                    n.remove(k);
                    if (t.has(k)) {
                        n.add(k, t.get(k));
                    }
                }
                tasks.put(s[3], n);
            }
            return null;
        }
        // Shortcuts
        if (on(r, "GET shortcut")) {
            JsonArray a = new JsonArray();
            for (JsonObject x : shortcuts.values()) {
                if (uid.equals(str(x, "_owner"))) {
                    a.add(shortcutOut(x));
                }
            }
            return a;
        }
        if (on(r, "POST shortcut")) {
            JsonObject x = b.deepCopy();
            String id = String.valueOf(++lastId);
            x.addProperty("id", id);
            x.addProperty("_owner", uid);
            shortcuts.put(id, x);
            return new JsonPrimitive(id);
        }
        if (on(r, "(GET|PUT|DELETE) shortcut/*(/enable|/disable)?")) {
            JsonObject x = shortcuts.get(s[1]);
            if (x == null || !uid.equals(str(x, "_owner"))) {
                throw new Err(50001, "The shortcut does not exist");
            }
            if (r.startsWith("GET")) {
                return shortcutOut(x);
            } else if (r.startsWith("DELETE")) {
                shortcuts.remove(s[1]);
            } else if (s.length == 3) {
                for (JsonElement e : shortcutOut(x).getAsJsonArray("taskList")) {
                    JsonObject t = tasks.get(str(e.getAsJsonObject(), "id"));
                    if (s[2].equals("enable") && t.get("taskType").getAsInt() == 1) {
                        apply(t, true);
                    }
                    enable(t, s[2].equals("enable"), now);
                }
            } else {
                JsonObject n = b.deepCopy();
                n.addProperty("id", s[1]);
                n.addProperty("_owner", uid);
                shortcuts.put(s[1], n);
            }
            return null;
        }
        throw new Err(10000, "Unknown request " + r);
    }

    /** The feedback context: POST projects/{id}/issues creates an issue and answers it as the tracker does. */
    private static synchronized Object[] feedback(String method, String path, Map<String, List<String>> headers, byte[] in) {
        JsonObject err = new JsonObject();
        if (!method.equals("POST") || !path.matches("/api/v4/projects/\\d+/issues")) {
            err.addProperty("error", "404 Not Found");
            return json(404, err);
        }
        // Any PRIVATE-TOKEN value is accepted here, and only a missing header gives 401, whereas
        // the public tracker also rejects a token it does not know.
        if (headers.get("PRIVATE-TOKEN") == null) {
            err.addProperty("message", "401 Unauthorized");
            return json(401, err);
        }
        JsonObject b = body(in);
        if (str(b, "title") == null || str(b, "title").trim().isEmpty()) {
            err.addProperty("error", "title is missing");
            return json(400, err);
        }
        String project = path.split("/")[4];
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = iso.format(new Date());
        JsonObject i = b.deepCopy();
        i.addProperty("id", ++lastId);
        // iid counts the issues of all projects together here, so issues posted to two projects
        // get 1 and 2, whereas the tracker numbers iid separately within each project.
        i.addProperty("iid", issues.size() + 1);
        i.addProperty("project_id", Integer.parseInt(project));
        i.addProperty("state", "opened");
        i.addProperty("created_at", date);
        i.addProperty("updated_at", date);
        // The web_url points back at this server under /projects/{id}/issues/{iid}, whereas the
        // tracker's web_url is built from the project's namespace path rather than its numeric id.
        i.addProperty("web_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/projects/" + project + "/issues/" + (issues.size() + 1));
        issues.add(i);
        return json(201, i);
    }

    /** Runs every second: finishes firmware upgrades, ends countdowns and fires timing alarms. */
    private static synchronized void tick() {
        try {
            tickNow(System.currentTimeMillis());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void tickNow(long now) {
        for (JsonObject d : devices.values()) {
            if (d.get("isUpgrading").getAsBoolean()) {
                long done = (now - d.get("_upgradeAt").getAsLong()) / 10 / UPGRADE_SECONDS;
                d.addProperty("progress", Math.min(100, done));
                if (done >= 100) {
                    d.addProperty("isUpgrading", false);
                    d.addProperty("needUpgrade", false);
                    d.addProperty("currentFrameVersion", Integer.parseInt(str(d, "latestFrameVersion").replace(".", ""), 16));
                }
            }
        }
        for (JsonObject t : tasks.values()) {
            if (!t.get("enable").getAsBoolean()) {
                continue;
            }
            int type = t.get("taskType").getAsInt();
            if (type == 3 && now >= t.get("_endAt").getAsLong()) {
                apply(t, false);
                enable(t, false, now);
            }
            if (type != 2) {
                continue;
            }
            List<Integer> repeat = new ArrayList<>();
            if (t.has("repeat") && t.get("repeat").isJsonArray()) {
                t.getAsJsonArray("repeat").forEach(e -> repeat.add(e.getAsInt()));
            }
            boolean pending = false;
            for (String k : new String[]{"alarmOnTime", "alarmOffTime"}) {
                if (str(t, k) == null || str(t, k).isEmpty()) {
                    continue;
                }
                OffsetDateTime a = OffsetDateTime.parse(str(t, k), ALARM).truncatedTo(ChronoUnit.MINUTES);
                OffsetDateTime n = Instant.ofEpochMilli(now).atOffset(a.getOffset()).truncatedTo(ChronoUnit.MINUTES);
                boolean due = repeat.isEmpty() ? n.equals(a)
                        : repeat.contains(n.getDayOfWeek().getValue() % 7) && n.toLocalTime().equals(a.toLocalTime());
                if (due && !n.toString().equals(str(t, "_" + k))) {
                    t.addProperty("_" + k, n.toString());
                    JsonObject p = devices.get(str(t, "deviceMac")).getAsJsonObject("parameter");
                    p.addProperty("switcher", k.equals("alarmOnTime"));
                }
                pending |= !t.has("_" + k);
            }
            if (repeat.isEmpty() && !pending) {
                enable(t, false, now);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // State helpers

    /** The string value of a key, or null when it is absent or null. */
    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Sets number properties given as key, value pairs. */
    private static void set(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], (Number) kv[i + 1]);
        }
    }

    /** A country code without a leading "+". */
    private static String cc(String code) {
        return code == null ? null : code.replaceFirst("^\\+", "");
    }

    /** "+<countryCode><phoneNumber>" of a body or user, or null without a phone number. */
    private static String phone(JsonObject b) {
        return str(b, "phoneNumber") == null ? null : "+" + cc(str(b, "countryCode")) + str(b, "phoneNumber");
    }

    /** The account a body names, where its code goes: the email, else the phone number. */
    private static String target(JsonObject b) {
        String t = str(b, "email") != null ? str(b, "email") : phone(b);
        if (t == null) {
            throw new Err(10000, "An email or a phone number is needed");
        }
        return t;
    }

    /** The user that a body names by email, or by country code and phone number; null if none. */
    private static JsonObject findUser(JsonObject b) {
        String t = target(b);
        return users.values().stream().filter(u -> t.equals(str(u, "email")) || t.equals(phone(u))).findFirst().orElse(null);
    }

    /** Uses up the code that was sent for this purpose to this target, or fails. */
    private static void useCode(String purpose, String target, JsonObject b) {
        String code = str(b, "verificationCode");
        if (code == null || !code.equals(codes.get(purpose + ":" + target))) {
            throw new Err(10008, "The verification code is wrong");
        }
        codes.remove(purpose + ":" + target);
    }

    private static void checkPassword(JsonObject u, String password) {
        if (!u.get("password").getAsString().equalsIgnoreCase(password)) {
            throw new Err(10003, "Incorrect password");
        }
    }

    private static String tokenOf(String uid) {
        return tokens.entrySet().stream().filter(e -> e.getValue().equals(uid)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /** The user as the app reads it (UserVo): without the password, with the token. */
    private static JsonObject userOut(JsonObject u, String token) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("token", token);
        return o;
    }

    private static JsonObject defaultParameter() {
        JsonObject p = new JsonObject();
        set(p, "bright", 100, "cct", 0, "r", 0, "g", 0, "b", 0, "w", 0, "scene", 255, "speed", 550, "mode", 0, "tag", 0);
        p.addProperty("switcher", true);
        return p;
    }

    /** True if the user owns the device or it is shared with the user. */
    private static boolean canUse(JsonObject d, String uid) {
        return uid.equals(str(d, "owner")) || shares.stream().anyMatch(x -> str(x, "deviceMac").equals(str(d, "mac")) && uid.equals(str(x, "userId")));
    }

    private static JsonObject useDevice(String mac, String uid) {
        JsonObject d = devices.get(mac);
        if (d == null || !canUse(d, uid)) {
            throw new Err(30001, "The device does not exist");
        }
        return d;
    }

    private static JsonObject ownDevice(String mac, String uid) {
        JsonObject d = useDevice(mac, uid);
        if (!uid.equals(str(d, "owner"))) {
            throw new Err(30006, "Only the owner of the device may do this");
        }
        return d;
    }

    /** Removes the device with its tasks and shares, as its owner's delete does (a test may call it). */
    public static synchronized void removeDevice(String mac) {
        devices.remove(mac);
        tasks.values().removeIf(t -> mac.equals(str(t, "deviceMac")));
        shares.removeIf(x -> mac.equals(str(x, "deviceMac")));
    }

    /** The device as the caller reads it (DevicesVo). */
    private static JsonObject deviceOut(JsonObject d, String uid) {
        JsonObject o = strip(d);
        o.addProperty("isOwner", uid.equals(str(d, "owner")));
        shares.stream().filter(x -> str(x, "deviceMac").equals(str(d, "mac")) && uid.equals(str(x, "userId"))).findFirst()
                .ifPresent(x -> o.add("receivedDate", x.get("sharedDate")));
        o.addProperty("isTimingOn", tasks.values().stream().anyMatch(t -> on(d, t, 2)));
        o.addProperty("isConuntDownOn", tasks.values().stream().anyMatch(t -> on(d, t, 3)));
        return o;
    }

    /** True if the task is an enabled one of this type on this device. */
    private static boolean on(JsonObject d, JsonObject t, int type) {
        return str(d, "mac").equals(str(t, "deviceMac")) && t.get("enable").getAsBoolean() && t.get("taskType").getAsInt() == type;
    }

    /** A copy without the stand-in's own bookkeeping keys (those starting with "_"). */
    private static JsonObject strip(JsonObject x) {
        JsonObject o = x.deepCopy();
        x.keySet().stream().filter(k -> k.startsWith("_")).forEach(o::remove);
        return o;
    }

    /** The task as the app reads it (DevicesTaskVo); a running countdown gives its seconds left. */
    private static JsonObject taskOut(JsonObject t) {
        JsonObject o = strip(t);
        if (t.has("_endAt")) {
            o.addProperty("countdownEndTime", Math.max(0, (t.get("_endAt").getAsLong() - System.currentTimeMillis() + 999) / 1000));
        }
        return o;
    }

    /** The shortcut as the app reads it (Shortcuts): its task ids replaced by the tasks that still exist. */
    private static JsonObject shortcutOut(JsonObject x) {
        JsonObject o = strip(x);
        JsonArray list = new JsonArray();
        if (x.has("taskList") && x.get("taskList").isJsonArray()) {
            for (JsonElement id : x.getAsJsonArray("taskList")) {
                JsonObject t = tasks.get(id.getAsString());
                if (t != null) {
                    list.add(taskOut(t));
                }
            }
        }
        o.add("taskList", list);
        return o;
    }

    /** Turns a task on or off; a countdown starts from now. */
    private static void enable(JsonObject t, boolean on, long now) {
        t.addProperty("enable", on);
        t.remove("_endAt");
        t.remove("_alarmOnTime");
        t.remove("_alarmOffTime");
        if (on && t.get("taskType").getAsInt() == 3) {
            t.addProperty("_endAt", now + 60000L * t.get("countdown").getAsInt());
        }
    }

    /** Applies a task's devicesStatus to its device; a shortcut's state switches it on unless it says off. */
    private static void apply(JsonObject t, boolean switchOn) {
        JsonObject p = devices.get(str(t, "deviceMac")).getAsJsonObject("parameter");
        if (switchOn) {
            p.addProperty("switcher", true);
        }
        if (t.has("devicesStatus") && t.get("devicesStatus").isJsonObject()) {
            t.getAsJsonObject("devicesStatus").entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // For tests

    /** Registers a user directly (password = the client's hash string), with no nickname, as on sign-up; returns the stored user. */
    public static synchronized JsonObject addUser(String email, String countryCode, String phoneNumber, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(++lastId));
        u.addProperty("email", email);
        u.addProperty("countryCode", cc(countryCode));
        u.addProperty("phoneNumber", phoneNumber);
        u.addProperty("password", password);
        users.put(str(u, "id"), u);
        return u;
    }

    /** The stored user with this id, email or phone number, or null. */
    public static synchronized JsonObject user(String account) {
        return users.values().stream().filter(u -> account.equals(str(u, "id")) || account.equals(str(u, "email"))
                || account.equals(str(u, "phoneNumber"))).findFirst().orElse(null);
    }

    /** Makes the user's current token invalid, as when it has expired on the server. */
    public static synchronized void expireToken(String userId) {
        tokens.values().remove(userId);
    }

    /** The mails and SMS sent so far: {to, code, text}, oldest first. */
    public static synchronized List<JsonObject> outbox() {
        return new ArrayList<>(outbox);
    }

    /** Registers a device directly for its owner (as POST devices does); returns the stored device. */
    public static synchronized JsonObject addDevice(String ownerId, String mac, int devType, String name) {
        JsonObject d = new JsonObject();
        d.addProperty("mac", mac);
        d.addProperty("owner", ownerId);
        d.addProperty("devType", devType);
        d.addProperty("name", name == null ? mac : name);
        d.addProperty("roomId", 100);
        d.addProperty("online", true);
        set(d, "hardware", 1, "software", 1, "errorCode", 0, "currentFrameVersion", 1, "upgradeTimeout", 120, "progress", 0);
        d.addProperty("needUpgrade", false);
        d.addProperty("isUpgrading", false);
        d.add("parameter", defaultParameter());
        devices.put(mac, d);
        return d;
    }

    /** The stored device, or null. A test may change it (online, latestFrameVersion, needUpgrade, ...). */
    public static synchronized JsonObject device(String mac) {
        return devices.get(mac);
    }

    /** The stored devices of the owner, oldest first. */
    public static synchronized List<JsonObject> devices(String ownerId) {
        List<JsonObject> a = new ArrayList<>();
        devices.values().stream().filter(d -> ownerId.equals(str(d, "owner"))).forEach(a::add);
        return a;
    }

    /** The device's tasks as the app reads them (GET devices/{mac}/task_list), oldest first. */
    public static synchronized List<JsonObject> tasks(String mac) {
        List<JsonObject> a = new ArrayList<>();
        tasks.values().stream().filter(t -> mac.equals(str(t, "deviceMac"))).forEach(t -> a.add(taskOut(t)));
        return a;
    }

    /** Shares the owner's device with another user. */
    public static synchronized void share(String ownerId, String mac, String userId) {
        if (shares.stream().noneMatch(x -> str(x, "deviceMac").equals(mac) && str(x, "userId").equals(userId))) {
            JsonObject x = new JsonObject();
            x.addProperty("owner", ownerId);
            x.addProperty("userId", userId);
            x.addProperty("deviceMac", mac);
            x.addProperty("sharedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            shares.add(x);
        }
    }

    /**
     * Stores a shortcut of the owner (as POST devices/{mac}/task_list per task, then POST shortcut):
     * each task names its deviceMac, taskType and fields; returns the shortcut's id.
     */
    public static synchronized String addShortcut(String ownerId, String name, int type, JsonObject... list) {
        JsonObject x = new JsonObject();
        JsonArray ids = new JsonArray();
        for (JsonObject t : list) {
            t.addProperty("id", String.valueOf(++lastId));
            t.addProperty("ownerId", ownerId);
            t.addProperty("enable", false);
            tasks.put(str(t, "id"), t);
            ids.add(str(t, "id"));
        }
        x.addProperty("id", String.valueOf(++lastId));
        x.addProperty("_owner", ownerId);
        x.addProperty("name", name);
        x.addProperty("iconId", 1);
        x.addProperty("type", type);
        x.add("taskList", ids);
        shortcuts.put(str(x, "id"), x);
        return str(x, "id");
    }

    /** The stored shortcut (its tasks as ids), or null. A test may change it (name, iconId, ...). */
    public static synchronized JsonObject shortcut(String id) {
        return shortcuts.get(id);
    }

    /** The owner's shortcuts as the app reads them, each with its tasks. */
    public static synchronized List<JsonObject> shortcuts(String ownerId) {
        List<JsonObject> a = new ArrayList<>();
        shortcuts.values().stream().filter(x -> ownerId.equals(str(x, "_owner"))).forEach(x -> a.add(shortcutOut(x)));
        return a;
    }

    /** The shares given so far: {owner, userId, deviceMac, sharedDate}. */
    public static synchronized List<JsonObject> shares() {
        return new ArrayList<>(shares);
    }

    /** The feedback issues received so far. */
    public static synchronized List<JsonObject> issues() {
        return new ArrayList<>(issues);
    }
}
