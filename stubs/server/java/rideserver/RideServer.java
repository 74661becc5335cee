package rideserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.http.MultiPart;
import org.eclipse.jetty.http.MultiPartConfig;
import org.eclipse.jetty.http.MultiPartFormData;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.ServerUpgradeRequest;
import org.eclipse.jetty.websocket.server.ServerUpgradeResponse;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's API server: HTTPS and WSS on 127.0.0.1 (Jetty 12), state in memory seeded from
 * rideserver/seed.json, plus the passenger and back-office side as static methods. Keys starting with "_" are internal.
 */
public final class RideServer {
    private static final Set<String> OPEN = Set.of("/common/commonParams", "/common/newIdentify", "/common/logout", "/common/help",
            "/driver/driverLogin", "/driver/getDriverInfo", "/driver/checkCode", "/driver/resetPwd", "/driver/registered",
            "/driver/registerVehicle", "/driver/registerVehicleInsurance", "/driver/registerShDriver", "/driver/ShDriverExtendEducate",
            "/driver/driverToAudit", "/version/getNewVersion");
    private static final Set<String> TIMES = Set.of("createdOn", "departTime", "loseOn", "startTime", "endTime");
    private static final long MIN = 60000;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Set<String> verified = new HashSet<>();
    private static final Map<String, Session> sockets = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static Server server;
    private static JSONObject st;
    private static Path files;
    private static int seq;

    @SuppressWarnings("serial")
    private static class Err extends RuntimeException {
        final int code;
        final Object data;

        Err(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private static Err err(int code, String msg) {
        return new Err(code, msg, null);
    }

    /** Loads the seed afresh and listens on 127.0.0.1:test.https.port (443); a running instance is stopped first. */
    public static void start() throws Exception {
        stop();
        synchronized (RideServer.class) {
            load();
        }
    }

    private static void load() throws Exception {
        try (var in = RideServer.class.getResourceAsStream("seed.json")) {
            st = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        }
        times(st, System.currentTimeMillis());
        tokens.clear();
        codes.clear();
        verified.clear();
        seq = 5000;
        files = Files.createTempDirectory("rideserver");
        Files.write(files.resolve("driver.apk"), "rideserver driver.apk 2.8".getBytes(UTF_8)); // the seed version's downLoadUrl
        try (var in = RideServer.class.getResourceAsStream("driver.png")) {
            Files.copy(in, files.resolve("driver.png"));
        }
        server = new Server();
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ssl.setSslContext(tls);
        HttpConfiguration hc = new HttpConfiguration();
        hc.addCustomizer(new SecureRequestCustomizer());
        ServerConnector c = new ServerConnector(server, ssl, new HttpConnectionFactory(hc));
        c.setHost("127.0.0.1");
        c.setPort(Integer.getInteger("test.https.port", 443));
        server.addConnector(c);
        WebSocketUpgradeHandler ws = WebSocketUpgradeHandler.from(server, wc -> {
            wc.addMapping("/api/api/webSocketServer", RideServer::socket);
        });
        ws.setHandler(new Handler.Abstract() {
            @Override
            public boolean handle(Request rq, Response rs, Callback cb) throws Exception {
                serve(rq, rs, cb);
                return true;
            }
        });
        server.setHandler(ws);
        server.start();
    }

    public static void stop() throws Exception {
        Server s;
        synchronized (RideServer.class) {
            s = server;
            server = null;
        }
        if (s == null) return;
        sockets.values().forEach(Session::close);
        sockets.clear();
        s.stop();
    }

    // ---- passenger and back-office side ----

    /** The live state (drivers, orders, messages, lostItems, version, config, ...) for tests to read or adjust. */
    public static synchronized JSONObject state() {
        return st;
    }

    public static synchronized JSONObject order(String id) {
        return find("orders", "id", id);
    }

    public static synchronized JSONObject driver(String phone) {
        return find("drivers", "mobile", phone);
    }

    /** The last SMS code sent to the phone (stands in for the phone). */
    public static synchronized String lastSmsCode(String phone) {
        return codes.get(phone);
    }

    public static boolean socketOpen(String phone) {
        Session s = sockets.get(phone);
        return s != null && s.isOpen();
    }

    /**
     * A passenger order over the seeded places: orderType 1 taxi, 2 special, 3 carpool, 4 charter, 5 parcel (3-5 priced up front);
     * pushes frame 1 to every open socket, an immediate order only to drivers on duty within their listening range of its start.
     */
    public static synchronized String createOrder(int orderType, boolean appointment) {
        JSONArray pl = st.getJSONArray("places"), ps = st.getJSONArray("passengers");
        int n = seq;
        long now = System.currentTimeMillis();
        String id = String.valueOf(++seq);
        JSONObject o = new JSONObject(), p = ps.getJSONObject(n % ps.size());
        o.put("id", id);
        o.put("status", 1);
        o.put("orderType", orderType);
        o.put("type", appointment ? "1" : "0");
        o.put("createdOn", now);
        o.put("departTime", appointment ? now + 60 * MIN : now);
        o.put("surcharge", "0");
        o.put("source", 1);
        o.put("origin", pl.get(n % pl.size()));
        o.put("dest", pl.get((n + 1) % pl.size()));
        o.put("passenger", p);
        if (orderType >= 3) o.put("peopleNum", orderType == 5 ? 1 : 1 + n % 3);
        if (orderType == 5) {
            o.put("goodsdescription", "文件一袋");
            o.put("username", p.getString("name"));
            o.put("userphone", p.getString("mobile"));
        }
        if (orderType >= 3) {
            o.put("price", valuation(o, 1000 * km(o.getJSONObject("origin"), o.getJSONObject("dest"))));
            o.put("fare", o.get("price"));
        }
        st.getJSONArray("orders").add(o);
        String report = (appointment ? "预约，" + fmt("MM月dd日HH点mm分", o.getLongValue("departTime")) + "，" : "")
                + "从" + o.getJSONObject("origin").getString("address") + "到" + o.getJSONObject("dest").getString("address");
        for (String phone : sockets.keySet()) if (appointment || inRange(driver(phone), o)) push(phone, "1", ord(o), report);
        return id;
    }

    public static synchronized void passengerCancel(String orderId, String reason) {
        JSONObject o = need(orderId);
        int s = o.getIntValue("status");
        if (s >= 5) throw new IllegalStateException("status " + s);
        o.put("status", s == 1 ? 21 : 22);
        o.put("cancelmsg", reason);
        JSONObject m = obj("orderId", orderId, "cancelMsg", reason);
        if (o.get("_driver") != null) push(o.getString("_driver"), "2", m, "乘客已取消订单");
        else for (String phone : sockets.keySet()) push(phone, "2", m, "");
    }

    /** The passenger pays online (payType "1" Alipay, "2" WeChat): status 10, driver's balance and income rise, frame 5. */
    public static synchronized void pay(String orderId, String payType) {
        JSONObject o = need(orderId);
        if (o.getIntValue("status") != 5) throw new IllegalStateException("status " + o.getIntValue("status"));
        double money = o.getDoubleValue("fare");
        JSONObject d = driver(o.getString("_driver"));
        d.put("_balance", round(d.getDoubleValue("_balance") + money));
        String text = "乘客已线上支付" + money(money) + "元";
        complete(o, d, payType, "线上支付", text);
        message(d.getString("mobile"), 1, "支付通知", text, null);
        JSONObject m = obj("orderId", orderId, "message", text, "money", money);
        if (o.getIntValue("orderType") == 5) m.put("orderType", 5);
        push(d.getString("mobile"), "5", m, text);
    }

    public static synchronized void passengerAboard(String orderId) {
        JSONObject o = need(orderId);
        int s = o.getIntValue("status");
        if (s != 2 && s != 3) throw new IllegalStateException("status " + s);
        o.put("status", 4);
        push(o.getString("_driver"), "11", obj("orderId", orderId), "");
    }

    /** The passenger ends the trip or the back office closes it: status 23, frame 12. */
    public static synchronized void closeOrder(String orderId) {
        JSONObject o = need(orderId);
        o.put("status", 23);
        if (o.get("_driver") != null)
            push(o.getString("_driver"), "12", obj("orderId", orderId, "companyPhone", st.getString("companyPhone")), "");
    }

    public static synchronized void approveDriver(String phone) {
        JSONObject d = driver(phone);
        d.put("auditStatus", "0");
        d.put("_regStep", 4);
        push(phone, "300", pub(d, null), "");
    }

    /** The back office rejects the driver's data: login answers 2018 (vehicle data) or 2019 (insurance) until resubmitted. */
    public static synchronized void rejectDriver(String phone, boolean vehicle, String reason) {
        JSONObject d = driver(phone);
        d.put("auditStatus", "2");
        d.put("_reject", obj("code", vehicle ? 2018 : 2019, "reason", reason));
    }

    public static synchronized void forceOffline(String phone, String message) {
        JSONObject d = driver(phone);
        offDuty(d);
        push(phone, "9", force(d, message), message);
    }

    public static synchronized void postSystemMessage(String title, String content, String url) {
        message(null, 0, title, content, url);
        for (String phone : sockets.keySet()) push(phone, "7", obj("message", content, "url", url), "");
    }

    /** The passenger of the order reports a lost item: stored for the order's driver, frame 6. */
    public static synchronized void postLostItem(String orderId, String title, String content, int gold) {
        JSONObject o = need(orderId), p = o.getJSONObject("passenger");
        long now = System.currentTimeMillis();
        JSONObject i = obj("id", ++seq, "title", title, "content", content, "name", p.get("name"), "mobile", p.get("mobile"), "gold", gold,
                "loseOn", now, "createdOn", now, "message", "乘客" + p.get("name") + "在您的车上遗失了" + title, "_status", 0, "_driver", o.get("_driver"));
        st.getJSONArray("lostItems").add(i);
        push(o.getString("_driver"), "6", lost(i), "");
    }

    /** Appointment reminder to the order's driver: minutes 30 sends frame 8, 10 sends frame 10. */
    public static synchronized void remind(String orderId, int minutes) {
        JSONObject o = need(orderId);
        push(o.getString("_driver"), minutes > 10 ? "8" : "10", ord(o), "您的预约订单将在" + minutes + "分钟后出发，请前往"
                + o.getJSONObject("origin").getString("address"));
    }

    // ---- transport ----

    private static Object socket(ServerUpgradeRequest rq, ServerUpgradeResponse rs, Callback cb) {
        String t = Request.extractQueryParameters(rq).getValue("token");
        String phone;
        synchronized (RideServer.class) {
            phone = tokens.get(t);
        }
        if (phone == null) {
            Response.writeError(rq, rs, cb, 401);
            return null;
        }
        return new Endpoint(phone);
    }

    /** One driver's socket; a newer one replaces it. */
    public static final class Endpoint implements Session.Listener.AutoDemanding {
        private final String phone;
        private Session s;

        Endpoint(String phone) {
            this.phone = phone;
        }

        @Override
        public void onWebSocketOpen(Session s) {
            this.s = s;
            Session old = sockets.put(phone, s);
            if (old != null) old.close();
        }

        @Override
        public void onWebSocketClose(int code, String reason, org.eclipse.jetty.websocket.api.Callback c) {
            sockets.remove(phone, s);
            c.succeed();
        }
    }

    private static void push(String phone, String type, Object data, String report) {
        Session s = phone == null ? null : sockets.get(phone);
        if (s == null || !s.isOpen()) return;
        JSONObject f = new JSONObject();
        f.put("type", type);
        f.put("data", JSON.toJSONString(data));
        f.put("report", report);
        s.sendText(f.toJSONString(), org.eclipse.jetty.websocket.api.Callback.NOOP);
    }

    private static void serve(Request rq, Response rs, Callback cb) throws Exception {
        String path = Request.getPathInContext(rq);
        String p = path.equals("/api/resources/css/images/driver.png") ? "/upload/driver.png" // the splash picture
                : path.startsWith("/api/api/") ? path.substring(8) : path;
        if (p.startsWith("/upload/")) {
            Path f = files.resolve(p.substring(8)).normalize();
            if (!f.startsWith(files) || !Files.isRegularFile(f)) {
                Response.writeError(rq, rs, cb, 404);
                return;
            }
            rs.getHeaders().put(HttpHeader.CONTENT_TYPE, p.endsWith(".png") ? "image/png" : p.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg");
            rs.write(true, ByteBuffer.wrap(Files.readAllBytes(f)), cb);
            return;
        }
        if (!p.matches("/(common|driver|userinfo|order|special|carpooling|lostArticle|pay|version|download)/.+")) {
            Response.writeError(rq, rs, cb, 404);
            return;
        }
        Map<String, String> q = new HashMap<>();
        String ct = rq.getHeaders().get(HttpHeader.CONTENT_TYPE);
        if (ct != null && ct.startsWith("multipart/form-data")) {
            MultiPartConfig mc = new MultiPartConfig.Builder().location(files).maxMemoryPartSize(1 << 24).build();
            Request.extractQueryParameters(rq).forEach(f -> q.put(f.getName(), f.getValue()));
            for (MultiPart.Part part : MultiPartFormData.getParts(rq, rq, ct, mc)) {
                if (part.getFileName() == null) {
                    q.put(part.getName(), part.getContentAsString(UTF_8));
                } else {
                    String n;
                    synchronized (RideServer.class) {
                        n = ++seq + "_" + part.getFileName().replaceAll("[^A-Za-z0-9._-]", "");
                    }
                    part.writeTo(files.resolve(n));
                    q.put(part.getName(), "https://" + rq.getHttpURI().getAuthority() + "/api/api/upload/" + n);
                }
            }
        } else {
            Request.getParameters(rq).forEach(f -> q.put(f.getName(), f.getValue()));
        }
        JSONObject env = new JSONObject();
        synchronized (RideServer.class) {
            if (p.equals("/download/config/android")) {
                env = st.getJSONObject("config");
            } else {
                try {
                    env.put("data", api(p, q));
                    env.put("errCode", 0);
                    env.put("message", "成功");
                } catch (Err e) {
                    env.put("errCode", e.code);
                    env.put("message", e.getMessage());
                    env.put("data", e.data);
                } catch (RuntimeException e) {
                    env.put("errCode", 1);
                    env.put("message", "请求参数错误");
                }
            }
        }
        if (env.getIntValue("errCode") == 404) {
            Response.writeError(rq, rs, cb, 404);
            return;
        }
        String body = env.toJSONString();
        rs.getHeaders().put(HttpHeader.CONTENT_TYPE, "application/json;charset=utf-8");
        Content.Sink.write(rs, true, body, cb);
    }

    // ---- the API ----

    private static Object api(String p, Map<String, String> q) {
        String token = q.get("token");
        JSONObject d = token == null || !tokens.containsKey(token) ? null : driver(tokens.get(token));
        if (d == null && !OPEN.contains(p)) throw err(401, "登录已失效，请重新登录");
        long now = System.currentTimeMillis();
        JSONObject o, r;
        switch (p) {
            case "/common/commonParams":
                return st.get("commonParams");
            case "/common/help":
                return st.get("help");
            case "/version/getNewVersion": {
                JSONObject v = st.getJSONObject("version");
                return obj("isNew", v.getIntValue("versionCode") > Integer.parseInt(q.get("versionCode")) ? 1 : 0,
                        "introduce", v.get("introduce"), "downLoadUrl", v.get("downLoadUrl"), "versionType", v.getIntValue("versionType"));
            }
            case "/common/newIdentify": {
                String m = q.get("mobile");
                if (m == null || !m.matches("1\\d{10}")) throw err(1, "请输入正确的手机号");
                JSONObject x = driver(m);
                if (x != null && x.getBooleanValue("_banned")) throw err(2004, "账号已被封");
                codes.put(m, String.format("%04d", random.nextInt(10000)));
                return null;
            }
            case "/driver/checkCode":
                checkCode(q.get("mobile"), q.get("code"));
                if (driver(q.get("mobile")) != null) throw err(1, "该手机号已注册");
                verified.add(q.get("mobile"));
                return null;
            case "/driver/resetPwd": {
                JSONObject x = driver(q.get("mobile"));
                if (x == null) throw err(2001, "您的手机号未经过公司验证");
                checkCode(q.get("mobile"), q.get("identifyCode"));
                if (q.getOrDefault("password", "").length() < 6) throw err(1, "密码至少6位");
                codes.remove(q.get("mobile"));
                x.put("password", q.get("password"));
                x.put("isfirst", "1");
                return login(x);
            }
            case "/driver/driverLogin": {
                JSONObject x = driver(q.get("mobile"));
                if (x == null) throw err(2001, "您的手机号未经过公司验证，请联系所属公司");
                if (!x.getString("password").equals(q.get("password"))) throw err(2002, "密码错误");
                if (x.getBooleanValue("_banned")) throw err(2004, "账号已被封");
                int step = x.getIntValue("_regStep");
                if (step < 4) throw new Err(2011 + step, "网约车资料不完整，请补全", pub(x, null));
                JSONObject rj = x.getJSONObject("_reject");
                if (rj != null) throw err(rj.getIntValue("code"), rj.getString("reason"));
                position(x, q);
                return login(x);
            }
            case "/driver/getDriverInfo": {
                JSONObject x = driver(q.get("mobile"));
                if (x == null || !x.getString("password").equals(q.get("password"))) throw err(2002, "手机号或密码错误");
                return reg(x);
            }
            case "/driver/registered": {
                String m = q.get("mobile");
                if (!verified.contains(m)) throw err(1, "请先验证手机号");
                if (driver(m) != null) throw err(1, "该手机号已注册");
                JSONObject x = obj("id", st.getJSONArray("drivers").size() + 1, "licenseId", q.get("idCard"), "_carKind", q.get("type"),
                        "userPic", q.get("pic"), "companyName", "", "isfirst", "1", "auditStatus", "1", "_regStep", 0, "score", 5.0, "successNum", 0, "_balance", 0);
                for (String k : List.of("mobile", "password", "name", "plateNum", "carType", "carColor", "carModels")) x.put(k, q.get(k));
                st.getJSONArray("drivers").add(x);
                verified.remove(m);
                return null;
            }
            case "/driver/registerVehicle":
            case "/driver/registerVehicleInsurance": {
                List<JSONObject> ds = all("drivers").filter(x -> x.getString("plateNum").equals(q.get("vehicleNo"))).collect(Collectors.toList());
                if (ds.isEmpty()) throw err(1, "未找到该车辆");
                boolean v = p.endsWith("Vehicle");
                for (JSONObject x : ds) {
                    if (v) {
                        x.put("shVehicle", section(q, "totalMile"));
                        x.put("shCarExtendTotalMile", obj("totalMile", q.getOrDefault("totalMile", "0")));
                    } else {
                        x.put("shCarExtendInsurance", section(q));
                    }
                    x.put("_regStep", Math.max(x.getIntValue("_regStep"), v ? 1 : 2));
                }
                return null;
            }
            case "/driver/registerShDriver": {
                JSONObject x = driver(q.get("driverPhone"));
                if (x == null) throw err(1, "未找到该司机");
                x.put("shDriverExtend", section(q));
                x.put("_regStep", Math.max(x.getIntValue("_regStep"), 3));
                return null;
            }
            case "/driver/ShDriverExtendEducate": {
                String l = q.get("licenseId");
                JSONObject x = all("drivers").filter(y -> l != null && (l.equals(y.getString("licenseId"))
                        || y.get("shDriverExtend") != null && l.equals(y.getJSONObject("shDriverExtend").getString("licenseId")))).findFirst().orElse(null);
                if (x == null) throw err(1, "未找到该司机");
                x.put("shDriverExtendEducate", section(q));
                x.put("_regStep", 4);
                x.put("auditStatus", "1");
                return null;
            }
            case "/driver/driverToAudit": {
                JSONObject x = driver(q.get("mobile"));
                if (x == null) throw err(1, "未找到该司机");
                x.put("auditStatus", "1");
                x.remove("_reject");
                return null;
            }
            case "/common/logout":
                if (d != null) {
                    offDuty(d);
                    tokens.remove(token);
                }
                return null;
            case "/userinfo/getInfo":
                return pub(d, token);
            case "/userinfo/avatar":
                if (q.get("avatar") == null) throw err(1, "请选择头像");
                d.put("userPic", q.get("avatar"));
                return pub(d, token);
            case "/common/activity":
                return st.getString("lottery");
            case "/driver/turnoutVehicle": {
                if (inAudit(d)) throw err(1, "您的资料正在审核中，暂不能出车");
                JSONObject other = holder(d);
                if (other != null) throw new Err(1, "该车辆已由司机" + other.getString("name") + "出车，是否强制出车？",
                        JSON.toJSONString(force(other, "该车辆已由司机" + other.getString("name") + "出车")));
                onDuty(d);
                return null;
            }
            case "/driver/forceTurnoutVehicle": {
                if (inAudit(d)) throw err(1, "您的资料正在审核中，暂不能出车");
                JSONObject other = holder(d);
                if (other != null) {
                    offDuty(other);
                    String m = "司机" + d.getString("name") + "已强制出车，您已被迫收车";
                    push(other.getString("mobile"), "9", force(d, m), m);
                }
                onDuty(d);
                return null;
            }
            case "/driver/forceTurninVehicle":
                offDuty(d);
                return null;
            case "/driver/setListenMode":
                d.put("_listen", obj("imme", q.getOrDefault("imme", "1"), "pre", q.getOrDefault("pre", "1"), "scope", q.getOrDefault("scope", "5")));
                return null;
            case "/common/updatePosition": {
                position(d, q);
                o = q.get("orderId") == null ? null : order(q.get("orderId"));
                if (o == null || o.getIntValue("orderType") != 2 || o.getIntValue("status") != 4) return null;
                o.put("price", valuation(o, Double.parseDouble(q.get("distance"))));
                return String.valueOf(o.getDoubleValue("price"));
            }
            case "/driver/getStatuById":
                return mine(d).filter(x -> {
                    int s = x.getIntValue("status");
                    return s >= 3 && s <= 5 || s == 2 && "0".equals(x.getString("type"));
                }).findFirst().map(RideServer::ord).orElse(null);
            case "/driver/homePageMessage": {
                r = new JSONObject();
                JSONObject ls = d.getJSONObject("_lastShift");
                r.put("lastDrivingRecord", JSON.toJSONString(ls != null ? ls : obj("orderCount", 0, "orderIncome", 0.0, "startTime", now, "endTime", now)));
                r.put("orderList", strings(mine(d).filter(x -> x.getIntValue("orderType") >= 3 && between(x, 2, 5)).map(RideServer::ord)));
                r.put("newOrderList", strings(all("orders").filter(x -> x.getIntValue("status") == 1 && "1".equals(x.getString("type"))).map(RideServer::ord)));
                r.put("appointmentList", strings(mine(d).filter(x -> x.getIntValue("status") == 2 && "1".equals(x.getString("type"))).map(RideServer::ord)));
                r.put("payMsgList", strings(rows(d).filter(x -> "线上支付".equals(x.getString("typeName"))).limit(5).map(RideServer::clean)));
                r.put("lostArticleList", strings(all("lostItems").filter(x -> d.getString("mobile").equals(x.getString("_driver"))
                        && x.getIntValue("_status") == 0).map(RideServer::lost)));
                r.put("sysMsgList", strings(msgs(d, 0).limit(3).map(x -> obj("message", x.getString("content"),
                        "url", x.getString("url") == null ? "" : x.getString("url"), "createdOn", x.getLongValue("createdOn")))));
                return r;
            }
            case "/driver/myIncome": {
                double sum = 0, mon = 0;
                int[] five = new int[5];
                LocalDate today = LocalDate.now();
                for (JSONObject x : rows(d).filter(x -> x.getBooleanValue("_income")).collect(Collectors.toList())) {
                    LocalDate day = Instant.ofEpochMilli(x.getLongValue("createdOn")).atZone(ZoneId.systemDefault()).toLocalDate();
                    double m = x.getDoubleValue("money");
                    sum += m;
                    if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) mon += m;
                    long ago = today.toEpochDay() - day.toEpochDay();
                    if (ago >= 0 && ago < 5) five[(int) ago] += (int) Math.round(m);
                }
                return obj("incomeSum", round(sum), "incomeMon", round(mon), "incomeExt", d.getDoubleValue("_balance"), "fiveIncome", five,
                        "paymentList", page(rows(d).map(x -> {
                            JSONObject y = clean(x);
                            y.put("moneyStr", (x.getDoubleValue("money") > 0 ? "+" : "") + money(x.getDoubleValue("money")));
                            return y;
                        }), q));
            }
            case "/userinfo/cashOn": {
                double cash = Double.parseDouble(q.get("cash"));
                String card = q.getOrDefault("cardNo", "");
                if (!d.getString("password").equals(q.get("password"))) throw err(1, "密码错误");
                if (card.length() < 6) throw err(1, "请输入正确的银行卡号");
                if (cash <= 0 || cash > d.getDoubleValue("_balance")) throw err(1, "提现金额不能超过账户余额");
                d.put("_balance", round(d.getDoubleValue("_balance") - cash));
                String text = "提现" + money(cash) + "元到银行卡尾号" + card.substring(card.length() - 4);
                row(d, 0, -cash, "提现", text, false);
                message(d.getString("mobile"), 1, "提现通知", text + "，已提交审核", null);
                return null;
            }
            case "/pay/wx/tradeUrl":
            case "/pay/alipay/tradeUrl": {
                double owed = -Double.parseDouble(q.get("orderId").substring(3));
                if (owed <= 0 || owed > -d.getDoubleValue("_balance") + 0.001) throw err(1, "当前账户余额大于或等于0，不可充值！");
                String no = "R" + (++seq);
                list(st, "recharges").add(obj("tradeNo", no, "mobile", d.getString("mobile"), "amount", owed, "paid", false));
                if (p.contains("alipay")) return "app_id=ride-service&out_trade_no=" + no + "&total_amount=" + money(owed) + "&subject=账户充值";
                r = obj("appid", "wxrideservice", "partnerid", "1000001", "prepayid", no, "package", "Sign=WXPay",
                        "noncestr", Long.toHexString(random.nextLong()), "timestamp", String.valueOf(now / 1000));
                r.put("sign", md5(r.getString("appid") + r.getString("noncestr") + no + r.getString("timestamp")));
                return r;
            }
            case "/common/getMessageSum":
                return msgs(d, 0).filter(x -> x.getLongValue("createdOn") > d.getLongValue("_read0")).count()
                        + msgs(d, 1).filter(x -> x.getLongValue("createdOn") > d.getLongValue("_read1")).count();
            case "/common/message": {
                int t = Integer.parseInt(q.getOrDefault("msgType", "0"));
                List<JSONObject> l = page(msgs(d, t).map(x -> obj("time", fmt("yyyy-MM-dd HH:mm", x.getLongValue("createdOn")),
                        "title", x.get("title"), "content", x.get("content"), "message", x.get("content"), "url", x.get("url"))), q);
                boolean first = q.getOrDefault("nowPage", "1").equals("1");
                if (l.isEmpty()) throw err(1, "没更多消息");
                if (first) d.put("_read" + t, now);
                return obj("list", l, "count", msgs(d, t).count());
            }
            case "/order/orderDetail":
                return ord(need(q.get("orderId")));
            case "/order/grabSingle": {
                o = order(q.get("orderId"));
                if (o == null) throw err(5002, "订单不存在");
                if (inAudit(d)) throw err(5002, "您的资料正在审核中，暂不能接单");
                int s = o.getIntValue("status");
                if (s == 21 || s == 22) throw err(5001, "乘客已经取消该订单");
                if (s != 1) throw err(5001, "该订单已被抢");
                o.put("status", 2);
                o.put("_driver", d.getString("mobile"));
                return ord(o);
            }
            case "/order/setStatus": {
                o = mine(d, q.get("orderId"));
                int s = Integer.parseInt(q.get("status")), cur = o.getIntValue("status");
                position(d, q);
                if (s == cur) return ord(o);
                if (s < 3 || s > 5 || s != cur + 1) throw err(1, "订单状态已变化，请刷新");
                if (s == 3) o.put("_arrivedAt", now);
                if (s == 5) {
                    double price = q.get("price") != null ? Double.parseDouble(q.get("price"))
                            : valuation(o, 1000 * km(o.getJSONObject("origin"), o.getJSONObject("dest")));
                    o.put("price", round(price));
                    o.put("fare", round(price + o.getDoubleValue("surcharge")));
                }
                o.put("status", s);
                return ord(o);
            }
            case "/special/findOrderValuation": {
                o = mine(d, q.get("orderId"));
                o.put("price", valuation(o, Double.parseDouble(q.get("distance"))));
                return obj("price", o.getDoubleValue("price"));
            }
            case "/order/endOrder": {
                o = mine(d, q.get("orderId"));
                int s = o.getIntValue("status");
                if (s == 10 || s == 11) return ord(o);
                if (s != 5) throw err(1, "订单状态已变化，请刷新");
                complete(o, d, "0", "现金支付", "订单" + o.getString("id") + "现金收款" + money(o.getDoubleValue("fare")) + "元");
                return ord(o);
            }
            case "/order/driverCancel": {
                o = mine(d, q.get("orderId"));
                if (!between(o, 2, 4)) throw err(1, "订单状态已变化，不能取消");
                o.put("status", 22);
                o.put("cancelmsg", q.getOrDefault("cancelMsg", "司机取消了订单"));
                return null;
            }
            case "/carpooling/updateOrderPassenger":
                return ord(need(q.getOrDefault("OrderId", q.get("orderId"))));
            case "/order/list":
                return page(mine(d).filter(x -> !x.getBooleanValue("_deleted")).map(RideServer::ord), q);
            case "/order/delOrder":
                o = mine(d, q.get("orderId"));
                if (o.getIntValue("status") < 10) throw err(1, "进行中的订单不能删除");
                o.put("_deleted", true);
                return null;
            case "/lostArticle/list":
                return page(all("lostItems").filter(x -> x.getIntValue("_status") == 0).map(RideServer::lost), q);
            case "/lostArticle/findLostByTitle":
                return page(all("lostItems").filter(x -> x.getIntValue("_status") == 0 && x.getString("title").contains(q.getOrDefault("title", ""))).map(RideServer::lost), q);
            case "/lostArticle/getMyList":
                return page(all("lostItems").filter(x -> d.getString("mobile").equals(x.getString("_driver"))).map(RideServer::lost), q);
            case "/lostArticle/info":
                return lost(lostItem(q));
            case "/lostArticle/setLostStatus":
                lostItem(q).put("_status", 1);
                return null;
            case "/lostArticle/saveArticle": {
                JSONObject i = obj("id", ++seq, "gold", Integer.parseInt(q.getOrDefault("gold", "0")), "loseOn", Long.parseLong(q.getOrDefault("loseOn", "" + now)),
                        "createdOn", now, "mobile", d.get("mobile"), "message", q.get("name") + "遗失了" + q.get("title"), "_status", 0, "_driver", d.get("mobile"));
                for (String k : List.of("title", "content", "name", "bucket", "pic")) i.put(k, q.get(k));
                st.getJSONArray("lostItems").add(i);
                int n = 0;
                for (String phone : sockets.keySet()) {
                    if (phone.equals(d.getString("mobile"))) continue;
                    push(phone, "6", lost(i), "");
                    n++;
                }
                return obj("driverCount", n, "lostArticleId", i.getIntValue("id"));
            }
            case "/common/newAddress":
                d.put("0".equals(q.get("type")) ? "_home" : "_company", section(q, "type"));
                return null;
            case "/userinfo/feedback":
                if (q.getOrDefault("content", "").isEmpty()) throw err(1, "请输入反馈内容");
                list(st, "feedback").add(obj("mobile", d.getString("mobile"), "content", q.get("content"), "createdOn", now));
                return null;
            case "/userinfo/getComplaintMsg":
                return st.get("complaintMsgs");
            case "/userinfo/complaint":
                o = mine(d, q.get("orderId"));
                list(st, "complaints").add(obj("mobile", d.getString("mobile"), "orderId", o.getString("id"), "content", q.getOrDefault("content", ""), "createdOn", now));
                o.put("driverCom", 1);
                return null;
            default:
                throw err(404, "");
        }
    }

    // ---- helpers ----

    private static Stream<JSONObject> all(String list) {
        return st.getJSONArray(list).stream().map(x -> (JSONObject) x);
    }

    private static JSONObject find(String list, String key, Object v) {
        return v == null ? null : all(list).filter(x -> v.toString().equals(x.getString(key))).findFirst().orElse(null);
    }

    private static JSONObject need(String orderId) {
        JSONObject o = order(orderId);
        if (o == null) throw err(1, "订单不存在");
        return o;
    }

    private static Stream<JSONObject> mine(JSONObject d) {
        return all("orders").filter(x -> d.getString("mobile").equals(x.getString("_driver")))
                .sorted(Comparator.comparingLong((JSONObject x) -> x.getLongValue("createdOn")).reversed());
    }

    private static JSONObject mine(JSONObject d, String orderId) {
        JSONObject o = need(orderId);
        if (!d.getString("mobile").equals(o.getString("_driver"))) throw err(1, "这不是您的订单");
        return o;
    }

    private static boolean between(JSONObject o, int a, int b) {
        int s = o.getIntValue("status");
        return s >= a && s <= b;
    }

    private static Stream<JSONObject> rows(JSONObject d) {
        return list(d, "_incomes").stream().map(x -> (JSONObject) x)
                .sorted(Comparator.comparingLong((JSONObject x) -> x.getLongValue("createdOn")).reversed());
    }

    private static void row(JSONObject d, int orderId, double money, String typeName, String message, boolean income) {
        list(d, "_incomes").add(obj("id", ++seq, "userId", d.get("id"), "orderId", orderId, "money", round(money), "typeName", typeName,
                "message", message, "createdOn", System.currentTimeMillis(), "_income", income));
    }

    private static Stream<JSONObject> msgs(JSONObject d, int type) {
        return all("messages").filter(x -> x.getIntValue("msgType") == type && (x.get("mobile") == null || d.getString("mobile").equals(x.getString("mobile"))))
                .sorted(Comparator.comparingLong((JSONObject x) -> x.getLongValue("createdOn")).reversed());
    }

    private static void message(String mobile, int type, String title, String content, String url) {
        st.getJSONArray("messages").add(obj("id", ++seq, "msgType", type, "title", title, "content", content, "url", url, "mobile", mobile,
                "createdOn", System.currentTimeMillis()));
    }

    private static JSONArray list(JSONObject o, String key) {
        o.computeIfAbsent(key, k -> new JSONArray());
        return o.getJSONArray(key);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject r = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static <T> List<T> page(Stream<T> s, Map<String, String> q) {
        int n = Integer.parseInt(q.getOrDefault("nowPage", "1"));
        return s.skip((n - 1) * 10L).limit(10).collect(Collectors.toList());
    }

    private static List<String> strings(Stream<?> s) {
        return s.map(JSON::toJSONString).collect(Collectors.toList());
    }

    private static JSONObject clean(JSONObject x) {
        JSONObject y = new JSONObject();
        x.forEach((k, v) -> {
            if (!k.startsWith("_")) y.put(k, v);
        });
        return y;
    }

    /** OrderInfo as the app reads it: the driver's profile, time left and time waited computed now. */
    private static JSONObject ord(JSONObject o) {
        JSONObject r = clean(o);
        long now = System.currentTimeMillis();
        if (o.get("_driver") != null) r.put("driver", pub(driver(o.getString("_driver")), null));
        r.put("countdown", Math.max(0, o.getLongValue("departTime") - now));
        r.put("waitTime", o.getIntValue("status") == 3 ? now - o.getLongValue("_arrivedAt") : 0);
        return r;
    }

    private static JSONObject lost(JSONObject i) {
        JSONObject r = clean(i);
        int g = i.getIntValue("gold");
        r.put("goldStr", g > 0 ? g + "元" : "");
        r.put("lostDateStr", fmt("MM-dd", i.getLongValue("loseOn")));
        r.put("lostStr", fmt("yyyy-MM-dd HH:mm", i.getLongValue("loseOn")) + (i.get("bucket") == null ? "" : " " + i.getString("bucket")));
        return r;
    }

    private static JSONObject lostItem(Map<String, String> q) {
        JSONObject i = find("lostItems", "id", q.get("lostArticleId"));
        if (i == null) throw err(1, "失物信息不存在");
        return i;
    }

    /** DriverInfo as the app reads it; auditStatus "0" = approved, anything else = still in audit; income = total order income. */
    private static JSONObject pub(JSONObject d, String token) {
        JSONObject r = new JSONObject();
        for (String k : List.of("id", "name", "mobile", "plateNum", "companyName", "address", "licenseId", "isfirst", "userPic",
                "score", "successNum", "auditStatus", "lat", "lng")) r.put(k, d.get(k));
        r.put("income", round(rows(d).filter(x -> x.getBooleanValue("_income")).mapToDouble(x -> x.getDoubleValue("money")).sum()));
        r.put("userToken", token);
        return r;
    }

    private static boolean inAudit(JSONObject d) {
        return !"0".equals(d.getString("auditStatus"));
    }

    private static JSONObject login(JSONObject d) {
        tokens.values().removeIf(d.getString("mobile")::equals);
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, d.getString("mobile"));
        return pub(d, t);
    }

    private static void checkCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw err(1, "验证码错误");
    }

    private static void position(JSONObject d, Map<String, String> q) {
        if (q.get("lat") == null || q.get("lng") == null) return;
        d.put("lat", Double.parseDouble(q.get("lat")));
        d.put("lng", Double.parseDouble(q.get("lng")));
    }

    /** On duty, with a last known position within the listening range (scope km, the app's default 10) of the order's start. */
    private static boolean inRange(JSONObject d, JSONObject o) {
        JSONObject l = d.getJSONObject("_listen");
        return d.getBooleanValue("_onDuty") && d.get("lat") != null
                && km(d, o.getJSONObject("origin")) <= (l == null ? 10 : l.getDoubleValue("scope"));
    }

    private static JSONObject holder(JSONObject d) {
        return all("drivers").filter(x -> x != d && x.getBooleanValue("_onDuty") && d.getString("plateNum").equals(x.getString("plateNum")))
                .findFirst().orElse(null);
    }

    private static JSONObject force(JSONObject d, String message) {
        return obj("message", message, "name", d.get("name"), "mobile", d.get("mobile"), "plateNum", d.get("plateNum"));
    }

    private static void onDuty(JSONObject d) {
        if (d.getBooleanValue("_onDuty")) return;
        d.put("_onDuty", true);
        d.put("_shift", obj("orderCount", 0, "orderIncome", 0.0, "startTime", System.currentTimeMillis()));
    }

    private static void offDuty(JSONObject d) {
        if (!d.getBooleanValue("_onDuty")) return;
        d.put("_onDuty", false);
        JSONObject s = d.getJSONObject("_shift");
        s.put("endTime", System.currentTimeMillis());
        d.put("_lastShift", s);
    }

    private static void complete(JSONObject o, JSONObject d, String payType, String typeName, String text) {
        double fare = o.getDoubleValue("fare");
        o.put("status", 10);
        o.put("payType", payType);
        row(d, o.getIntValue("id"), fare, typeName, text, true);
        d.put("successNum", d.getIntValue("successNum") + 1);
        JSONObject s = d.getJSONObject("_shift");
        if (d.getBooleanValue("_onDuty")) {
            s.put("orderCount", s.getIntValue("orderCount") + 1);
            s.put("orderIncome", round(s.getDoubleValue("orderIncome") + fare));
        }
    }

    private static double valuation(JSONObject o, double meters) {
        JSONArray r = st.getJSONObject("rates").getJSONArray(o.getString("orderType"));
        return round(r.getDoubleValue(0) + r.getDoubleValue(1) * meters / 1000);
    }

    private static double km(JSONObject a, JSONObject b) {
        double la = Math.toRadians(a.getDoubleValue("lat")), lb = Math.toRadians(b.getDoubleValue("lat"));
        double h = Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb)
                * Math.pow(Math.sin(Math.toRadians(b.getDoubleValue("lng") - a.getDoubleValue("lng")) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** The compliance data as DriverInfoBean reads it, with the display names of the codes. */
    private static JSONObject reg(JSONObject d) {
        JSONObject r = new JSONObject();
        for (String k : List.of("name", "mobile", "plateNum", "address", "licenseId", "shCarExtendTotalMile", "shCarExtendInsurance",
                "shDriverExtendEducate")) r.put(k, d.get(k));
        JSONObject v = d.getJSONObject("shVehicle"), x = d.getJSONObject("shDriverExtend");
        if (v != null) {
            v = v.clone();
            v.put("platerColorName", codeName("car_color", v.getString("platerColor")));
            v.put("fuelTypeName", codeName("fule_type", v.getString("fuelType")));
            v.put("checkStateName", codeName("check_state", v.getString("checkState")));
            area(v);
            r.put("shVehicle", v);
        }
        if (x != null) {
            x = x.clone();
            x.put("driverGenderName", codeName("gender", x.getString("driverGender")));
            x.put("driverNationName", codeName("nation", x.getString("driverNation")));
            area(x);
            r.put("shDriverExtend", x);
        }
        return r;
    }

    private static JSONObject dict(String list, String key, Object v) {
        return st.getJSONObject("commonParams").getJSONArray(list).stream().map(y -> (JSONObject) y)
                .filter(y -> String.valueOf(v).equals(y.getString(key))).findFirst().orElse(null);
    }

    private static String codeName(String list, String codeKey) {
        JSONObject c = dict(list, "codeKey", codeKey);
        return c == null ? null : c.getString("codeValue");
    }

    private static void area(JSONObject s) {
        JSONObject a = dict("address_area", "codeKey", s.getString("address"));
        JSONObject c = a == null ? null : dict("address_city", "id", a.get("pid"));
        JSONObject p = c == null ? null : dict("address_province", "id", c.get("pid"));
        if (p == null) return;
        s.put("addressArea", a.getString("codeValue"));
        s.put("addressCity", c.getString("codeValue"));
        s.put("addressProvince", p.getString("codeValue"));
    }

    private static JSONObject section(Map<String, String> q, String... skip) {
        JSONObject r = new JSONObject(new HashMap<>(q));
        r.remove("token");
        r.remove("isDriver");
        for (String k : skip) r.remove(k);
        return r;
    }

    /** Seed times under 1e8 are minutes from now. */
    private static void times(Object x, long now) {
        if (x instanceof JSONArray) {
            for (Object y : (JSONArray) x) times(y, now);
        } else if (x instanceof JSONObject) {
            JSONObject o = (JSONObject) x;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (TIMES.contains(e.getKey())
                        && e.getValue() instanceof Number && Math.abs(((Number) e.getValue()).longValue()) < 100000000L) {
                    e.setValue(now + ((Number) e.getValue()).longValue() * MIN);
                } else {
                    times(e.getValue(), now);
                }
            }
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return new java.text.DecimalFormat("#.##").format(v);
    }

    private static String fmt(String pattern, long t) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
