// Stand-in for the SDK's backend, for the tests and the example: a small HTTP server on 127.0.0.1 that keeps
// everything in memory (accounts, codes, real names, messages, a notice, products, orders, reports) and speaks
// the client's protocol: POST body data=<urlencoded Base64 JSON> signed with the sign key, answers
// {code, msg, data{..., time, sign}} signed the same way. Billing answers unpaid until a test calls payOrder(cno).
package com.telbeno.standin;

import com.chuanglan.shanyan_sdk.utils.DES;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StandInServer {
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static final String NOTICE_ID = "1";

    private static class Account {
        String uid, username = "", phone = "", password = "", token = "", key = "", idName = "", idNumber = "";
        int paidCents;
    }

    private static class Message {
        String id, uid, title, content, time;
        boolean read;
    }

    private static class Order {
        String cno, uid, productId;
        int cents, status;
    }

    private final int port;
    private final String shanYanAppKey;
    private final Random random = new Random();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();      // phone|type -> code
    private final Map<String, String> lastCodes = new HashMap<>();  // phone -> code
    private final List<Message> messages = new ArrayList<>();
    private final Set<String> hiddenNotices = new HashSet<>();      // userid|broadcast_id
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<String>> reports = new HashMap<>();
    private final Map<String, String[]> products = new HashMap<>(); // id -> {name, cents}
    private HttpServer server;
    private String base;
    private int nextUid = 100001;
    private int nextId = 1;
    private String lastOrderNo;
    private int latestVersionCode;
    private boolean activationRefused;

    public StandInServer(int port, String shanYanAppKey) {
        this.port = port;
        this.shanYanAppKey = shanYanAppKey;
        products.put("p6", new String[]{"60钻石", "600"});
        products.put("p30", new String[]{"300钻石", "3000"});
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The port it listens on (the one asked for, or the free one it got for 0). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The latest code of any type sent to that phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Test hook: the order is paid (unknown cno is ignored). */
    public synchronized void payOrder(String cno) {
        Order o = orders.get(cno);
        if (o != null && o.status == 0) {
            o.status = 1;
            Account a = find("uid", o.uid);
            if (a != null) {
                a.paidCents += o.cents;
            }
        }
    }

    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    /** The version_code of the activation answer; 0 = no update. */
    public synchronized void setLatestVersionCode(int versionCode) {
        latestVersionCode = versionCode;
    }

    /** When true, activation answers 1008. */
    public synchronized void setActivationRefused(boolean refused) {
        activationRefused = refused;
    }

    /** The reports kept for kind "role", "error", "online", "logout" or "payResult": request params as JSON. */
    public synchronized List<String> reports(String kind) {
        List<String> list = reports.get(kind);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if ("GET".equals(ex.getRequestMethod())) {
                String page = page(path, query);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "not found" : page);
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String data = form(body).get("data");
            Map<String, String> p = new HashMap<>();
            if (data != null) {
                JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    p.put(k, json.optString(k, ""));
                }
            }
            String sign = p.remove("sign");
            String api = path.replace("/api3/", "") + (query.containsKey("ac") ? query.get("ac") : "");
            String answer;
            if (sign == null || !sign.equals(sign(p))) {
                answer = error(1000, "bad sign");
            } else {
                answer = dispatch(api, p);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "unknown api " + api);
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private String dispatch(String api, Map<String, String> p) {
        String deviceId = p.get("deviceid");
        Account a;
        switch (api) {
            case "user/activate":
                if (activationRefused) {
                    return error(1008, "activation refused");
                }
                return ok("float_name", "telbeno_vip_icon", "login_open", "1", "vip_open", "1",
                        "vip_url", base + "/vip.html", "domains", "", "version_code", "" + latestVersionCode,
                        "update_url", base + "/update.apk",
                        "update_content", latestVersionCode > 0 ? "版本 " + latestVersionCode + "：修复已知问题" : "");
            case "user/r2login": {
                String name = v(p, "username");
                a = name.isEmpty() ? null : find("username", name);
                if (a == null && !name.isEmpty()) {
                    a = find("phone", name);
                }
                if (a == null) {
                    return error(1001, "account not found");
                }
                if (!a.password.equals(v(p, "password"))) {
                    return error(1002, "wrong password");
                }
                return login(a, false);
            }
            case "user/guestLogin":
                return byKey("guest:" + deviceId);
            case "user/login":
                return v(p, "openid").isEmpty() ? error(1005, "openid missing")
                        : byKey("third:" + v(p, "login_type") + ":" + v(p, "openid"));
            case "user/channelLogin":
                return v(p, "channel_data").isEmpty() ? error(1005, "channel_data missing")
                        : byKey("channel:" + v(p, "channel_data"));
            case "user/freeLogin": {
                String phone = v(p, "phone");
                String yytoken = v(p, "yytoken");
                if (!isPhone(phone)) {
                    return error(1005, "bad phone");
                }
                if (yytoken.isEmpty() ? !phone.equals(oneTapPhone(deviceId)) : !takeCode(phone, "login", yytoken)) {
                    return error(1003, "wrong code");
                }
                a = find("phone", phone);
                if (a == null) {
                    a = newAccount(phone, phone, "", "");
                    return login(a, true);
                }
                return login(a, false);
            }
            case "user/register": {
                String name = v(p, "username");
                boolean byPhone = "phone".equals(v(p, "type"));
                if (byPhone ? !isPhone(name) : !name.matches("[A-Za-z0-9]{4,16}")) {
                    return error(1005, byPhone ? "bad phone" : "username must be 4-16 letters or digits");
                }
                if (v(p, "password").isEmpty()) {
                    return error(1005, "password missing");
                }
                if (byPhone && !takeCode(name, "register", v(p, "code"))) {
                    return error(1003, "wrong code");
                }
                if (taken(name, null)) {
                    return error(1004, "name or phone taken");
                }
                return login(newAccount(name, byPhone ? name : "", v(p, "password"), ""), true);
            }
            case "user/sendCode":
            case "user/bindPhoneCode": {
                String phone = v(p, "phone");
                String type = api.equals("user/sendCode") ? v(p, "type") : "bind";
                if (!isPhone(phone)) {
                    return error(1005, "bad phone");
                }
                if ("pwd".equals(type) && find("phone", phone) == null) {
                    return error(1001, "account not found");
                }
                // No SMS is sent, unlike a real verification-code service. The six-digit code is
                // only printed and kept for lastCode, and each new request replaces the earlier
                // code for that phone and type.
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                codes.put(phone + "|" + type, code);
                lastCodes.put(phone, code);
                System.out.println("[stand-in] code " + type + " " + phone + ": " + code);
                return ok();
            }
            case "user/bind": {
                String name = v(p, "username");
                String phone = v(p, "phone");
                a = find("uid", v(p, "uid"));
                if (a == null) {
                    return error(1001, "account not found");
                }
                if (!isPhone(phone) || !name.matches("[A-Za-z0-9]{4,16}")) {
                    return error(1005, "bad phone or username");
                }
                if (!codes.containsKey(phone + "|bind")) {
                    return error(1003, "no code sent");
                }
                if (taken(name, a) || taken(phone, a)) {
                    return error(1004, "name or phone taken");
                }
                codes.remove(phone + "|bind");
                a.username = name;
                a.phone = phone;
                a.password = v(p, "password");
                return ok("username", a.username, "phone", a.phone);
            }
            case "user/bindPhone": {
                String phone = v(p, "phone");
                a = find("uid", v(p, "uid"));
                if (a == null) {
                    return error(1001, "account not found");
                }
                if (!isPhone(phone)) {
                    return error(1005, "bad phone");
                }
                if (!takeCode(phone, "bind", v(p, "code"))) {
                    return error(1003, "wrong code");
                }
                if (taken(phone, a)) {
                    return error(1004, "phone taken");
                }
                a.phone = phone;
                a.password = v(p, "password");
                return ok("username", a.username, "phone", a.phone);
            }
            case "user/findPwd": {
                a = find("phone", v(p, "phone"));
                if (a == null) {
                    return error(1001, "account not found");
                }
                if (!takeCode(a.phone, "pwd", v(p, "code"))) {
                    return error(1003, "wrong code");
                }
                a.password = v(p, "password");
                return ok();
            }
            case "user/terms":
                return ok("title", "用户协议", "content", "欢迎使用本游戏服务。请遵守法律法规，文明游戏。");
            case "user/getPhone":
                return answer(200000, "ok", new String[]{"mobileName",
                        new DES().encryptDES(oneTapPhone(deviceId), shanYanAppKey)});
            case "user/logout":
                a = find("uid", v(p, "uid"));
                if (a != null && a.token.equals(v(p, "token"))) {
                    a.token = "";
                }
                return report("logout", p);
            case "user/getBindPhone":
                a = find("uid", v(p, "uid"));
                return a == null ? error(1001, "account not found") : ok("phone", a.phone);
            case "user/userInfo":
                a = find("uid", v(p, "uid"));
                if (a == null && !v(p, "uid").isEmpty()) {
                    a = find("username", v(p, "uid"));
                }
                return a == null ? error(1001, "account not found")
                        : ok("uid", a.uid, "username", a.username, "phone", a.phone);
            case "user/wxCode":
                a = find("uid", v(p, "uid"));
                return a == null ? error(1001, "account not found")
                        : ok("wx_code", "WX" + md5(a.uid).substring(0, 6).toUpperCase(Locale.US), "wx_name", "telbeno游戏");
            case "user/accountInfo":
                a = find("uid", v(p, "uid"));
                return a == null ? error(1001, "account not found") : ok("total_pay", yuan(a.paidCents));
            case "realname/auth": {
                a = find("uid", v(p, "uid"));
                if (a == null) {
                    return error(1001, "account not found");
                }
                String name = v(p, "id_name").trim();
                String number = v(p, "id_number").trim().toUpperCase(Locale.US);
                // Any name of 2 to 15 characters with a checksum-valid ID number is accepted.
                // Unlike real-name verification, nothing is checked against an identity registry.
                String why = name.length() < 2 || name.length() > 15 ? "姓名须为2-15个字"
                        : !validIdNumber(number) ? "身份证号码无效" : null;
                if (why != null) {
                    return answer(200, why, new String[]{"state", "0"});
                }
                a.idName = name;
                a.idNumber = number;
                return ok("state", "1");
            }
            case "realname/state":
                a = find("uid", v(p, "uid"));
                if (a == null) {
                    return error(1001, "account not found");
                }
                return ok("id_state", a.idNumber.isEmpty() ? "0" : "1", "id_name", a.idName, "id_number", a.idNumber);
            case "message/hasNew":
                for (Message m : messages) {
                    if (m.uid.equals(v(p, "version")) && !m.read) {
                        return ok("has_new", "1");
                    }
                }
                return ok("has_new", "0");
            case "message/list": {
                JSONArray list = new JSONArray();
                for (Message m : messages) {
                    if (m.uid.equals(v(p, "version"))) {
                        list.put(new JSONObject(map("id", m.id, "title", m.title, "time", m.time,
                                "read", m.read ? "1" : "0")));
                    }
                }
                return ok("list", list.toString());
            }
            case "message/detail":
                for (Message m : messages) {
                    if (m.id.equals(v(p, "msg_id"))) {
                        m.read = true;
                        return ok("id", m.id, "title", m.title, "content", m.content);
                    }
                }
                return error(1006, "message not found");
            case "notice/obtain":
                return hiddenNotices.contains(v(p, "userid") + "|" + NOTICE_ID) ? ok("content", "", "broadcast_id", NOTICE_ID)
                        : ok("content", "<p>欢迎来到游戏！</p><p>新服火爆开启。</p>", "broadcast_id", NOTICE_ID);
            case "notice/hide":
                hiddenNotices.add(v(p, "userid") + "|" + v(p, "broadcast_id"));
                return ok();
            case "pay/queryItem": {
                String id = v(p, "productids").split(",")[0];
                String[] product = products.get(id);
                return product == null ? error(1006, "unknown product")
                        : ok("product_id", id, "product_name", product[0], "price", yuan(Integer.parseInt(product[1])));
            }
            case "pay/placeOrder":
                a = find("uid", v(p, "uid"));
                if (a == null || a.token.isEmpty() || !a.token.equals(v(p, "token"))) {
                    return error(1007, "not logged in");
                }
                return order(p, -1);
            case "pay/": // third pay with a product
                return order(p, -1);
            case "pay/payNoProduct":
                try {
                    return order(p, (int) Math.round(Double.parseDouble(v(p, "price")) * 100));
                } catch (NumberFormatException e) {
                    return error(1005, "bad price");
                }
            case "pay/orderStatus": {
                Order o = orders.get(v(p, "cno"));
                return o == null ? error(1006, "unknown order")
                        : ok("cno", o.cno, "status", "" + o.status, "amount", "" + o.cents / 100);
            }
            case "pay/adReport": {
                Order o = orders.get(v(p, "order_no"));
                return ok("report_status", o != null && o.status == 1 ? "1" : "0");
            }
            case "pay/response":
                return report("payResult", p);
            case "role/report":
                return report("role", p);
            case "log/error":
                return report("error", p);
            case "log/online":
                return report("online", p);
            case "rebate/tasks": {
                a = find("uid", v(p, "uid"));
                int paid = a == null ? 0 : a.paidCents;
                JSONArray tasks = new JSONArray();
                tasks.put(new JSONObject(map("reward", "6", "desc", "累计充值6元", "status", paid >= 600 ? "1" : "2")));
                tasks.put(new JSONObject(map("reward", "30", "desc", "累计充值30元", "status", paid >= 3000 ? "1" : "2")));
                return ok("tasks", tasks.toString());
            }
            default:
                return null;
        }
    }

    private String page(String path, Map<String, String> query) {
        switch (path) {
            case "/protocol.html":
                return html("用户协议", "欢迎使用本游戏服务。请遵守法律法规，文明游戏。");
            case "/privacy.html":
                return html("隐私政策", "我们只收集提供服务所需的设备信息，不会出售您的个人信息。");
            case "/vip.html":
                return html("VIP", "VIP 专属客服与福利。");
            case "/pay.html": {
                Order o = orders.get(query.get("cno"));
                return o == null ? html("支付", "订单不存在")
                        : html("支付", "订单 " + o.cno + " 金额 " + yuan(o.cents) + " 元：" + (o.status == 1 ? "已支付" : "未支付"));
            }
            default:
                return null;
        }
    }

    // ---- state helpers ----

    private String byKey(String key) {
        Account a = find("key", key);
        return a == null ? login(newAccount("", "", "", key), true) : login(a, false);
    }

    private Account newAccount(String username, String phone, String password, String key) {
        Account a = new Account();
        a.uid = "" + nextUid++;
        a.username = username;
        a.phone = phone;
        a.password = password;
        a.key = key;
        accounts.add(a);
        Message m = new Message();
        m.id = "" + nextId++;
        m.uid = a.uid;
        m.title = "欢迎";
        m.content = "欢迎来到游戏，祝您游戏愉快！";
        m.time = now();
        messages.add(m);
        return a;
    }

    private String login(Account a, boolean isNew) {
        a.token = md5(a.uid + System.nanoTime() + random.nextLong());
        return ok("uid", a.uid, "username", a.username, "phone", a.phone, "token", a.token, "is_new", isNew ? "1" : "0");
    }

    private Account find(String field, String value) {
        for (Account a : accounts) {
            String f = field.equals("uid") ? a.uid : field.equals("username") ? a.username
                    : field.equals("phone") ? a.phone : a.key;
            if (f.equals(value)) {
                return a;
            }
        }
        return null;
    }

    /** Whether a name or phone is used by an account other than self. */
    private boolean taken(String nameOrPhone, Account self) {
        for (Account a : accounts) {
            if (a != self && (a.username.equals(nameOrPhone) || a.phone.equals(nameOrPhone))) {
                return true;
            }
        }
        return false;
    }

    private boolean takeCode(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + "|" + type))) {
            return false;
        }
        codes.remove(phone + "|" + type);
        return true;
    }

    private String order(Map<String, String> p, int cents) {
        String productId = v(p, "productid");
        String[] product = products.get(productId);
        if (cents < 0) {
            if (product == null) {
                return error(1006, "unknown product");
            }
            cents = Integer.parseInt(product[1]);
        }
        Order o = new Order();
        o.cno = "MR" + System.currentTimeMillis() + nextId++;
        o.uid = v(p, "uid");
        o.productId = productId;
        o.cents = cents;
        orders.put(o.cno, o);
        lastOrderNo = o.cno;
        // The pay link leads to a local page that only shows the order and its state, not to a
        // payment provider.
        return ok("cno", o.cno, "price", yuan(cents), "pay_url", base + "/pay.html?cno=" + o.cno);
    }

    private String report(String kind, Map<String, String> p) {
        List<String> list = reports.get(kind);
        if (list == null) {
            reports.put(kind, list = new ArrayList<>());
        }
        list.add(new JSONObject(p).toString());
        return ok();
    }

    private String oneTapPhone(String deviceId) {
        // Unlike the carrier lookup behind one-tap login, the number comes from an MD5 of the
        // device id, so one device always gets the same 139 number. A null device id is hashed as
        // the text "null".
        return "139" + String.format(Locale.US, "%08d", Math.abs(md5(String.valueOf(deviceId)).hashCode() % 100000000));
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** GB 11643: 17 digits and a check character. */
    private static boolean validIdNumber(String s) {
        if (!s.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == s.charAt(17);
    }

    // ---- protocol helpers ----

    private String ok(String... kv) {
        return answer(200, "ok", kv);
    }

    private static String error(int code, String msg) {
        return new JSONObject(map("code", code, "msg", msg)).toString();
    }

    private static String answer(int code, String msg, String[] kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        data.put("time", now());
        data.put("sign", sign(data));
        return new JSONObject(map("code", code, "msg", msg, "data", new JSONObject(data))).toString();
    }

    /** md5 of the values sorted by key (sign left out) followed by the sign key, lower hex. */
    private static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(params.get(k));
        }
        return md5(sb + SIGN_KEY);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s;
    }

    private static String now() {
        return "" + System.currentTimeMillis() / 1000;
    }

    private static String yuan(int cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>";
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
