// Stand-in for the SDK's account and order server (the real one is not reachable here): a JDK
// HttpServer on 127.0.0.1 answering the ApiUrl actions from in-memory accounts, guests, emails and orders.
package com.brabevio.sdk.oversea.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServerStub {
    /** Product prices as MainAgent maps them. */
    static final Map<String, String> PRICES = Map.of("symgp01", "0.99", "symgp02", "4.99", "symgp03", "9.99",
            "symgp04", "17.99", "symgp05", "19.99", "symgp06", "29.99", "symgp07", "49.99", "symgp08", "99.99",
            "symgp09", "14.99");

    static class Account {
        String account, pwd, uid, name;
        String email = "";
    }

    static class Order {
        String id, amount, sid;
        int status = 1;
    }

    private final Map<String, String> flags = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, Account> fbUsers = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private HttpServer server;
    private String base;
    private int nextUid = 10001;
    private String lastOrderId;
    private volatile boolean down;

    public SdkServerStub() {
        for (String f : new String[]{"is_recharge", "is_fb", "is_fan", "is_user", "is_suspension", "is_package", "is_customer"}) {
            flags.put(f, "1");
        }
        flags.put("game_name", "Example Game");
    }

    /** Starts on any free port and returns the base URL "http://127.0.0.1:port". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        flags.put("is_fanurl", base + "/fans");
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** While down, every request is answered 503. */
    public void setDown(boolean isDown) {
        down = isDown;
    }

    public synchronized void setInitFlag(String name, String value) {
        flags.put(name, value);
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).status = 3;
    }

    public synchronized void markNotDelivered(String orderId) {
        orders.get(orderId).status = 2;
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (down) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        String body;
        if (path.equals("/pay") || path.equals("/fans")) {
            String q = ex.getRequestURI().getQuery();
            body = "<html><body><h1>" + path.substring(1) + (q == null ? "" : " " + q) + "</h1></body></html>";
        } else {
            Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
            Map<String, String> params = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                body = answer(query.getOrDefault("a", ""), params);
            }
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static String ok(String msg, Map<String, ?> data) {
        return GSON.toJson(map("ret", 1, "msg", msg, "data", data));
    }

    private static String fail(String msg) {
        return GSON.toJson(map("ret", 0, "msg", msg));
    }

    private static boolean empty(String... values) {
        for (String v : values) {
            if (v == null || v.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private Account newAccount(String account, String pwd, String name) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.account = account == null ? "guest" + a.uid : account;
        a.pwd = pwd;
        a.name = name == null ? a.account : name;
        accounts.put(a.account, a);
        return a;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> session(Account a) {
        return map("account", a.account, "uid", a.uid, "name", a.name, "token", token());
    }

    private String answer(String action, Map<String, String> p) {
        String act = p.get("act"), pwd = p.get("pwd");
        Account a = act == null ? null : accounts.get(act);
        switch (action) {
            case "addInitialSwitch":
                return ok("success", flags);
            case "doRegister":
                if (empty(act, pwd)) {
                    return fail("account and password must not be empty");
                }
                if (a != null) {
                    return fail("account already exists");
                }
                a = newAccount(act, pwd, act);
                return ok("register success", map("account", a.account, "uid", a.uid));
            case "doLoginServer":
                if (empty(act, pwd)) {
                    return fail("account and password must not be empty");
                }
                if (a == null || !a.pwd.equals(pwd)) {
                    return fail(a == null ? "account does not exist" : "wrong password");
                }
                return ok("login success", session(a));
            case "OnekeyLoginServer": {
                String device = p.get("equipmentId");
                if (empty(device)) {
                    return fail("equipmentId must not be empty");
                }
                a = guests.get(device);
                if (a != null) {
                    return ok("login success", session(a));
                }
                a = newAccount(null, token().substring(0, 8), null);
                guests.put(device, a);
                Map<String, Object> d = session(a);
                d.put("pwd", a.pwd);
                return ok("login success", d);
            }
            case "FacebookBack": {
                String fbUid = p.get("uid");
                if (empty(fbUid)) {
                    return fail("uid must not be empty");
                }
                a = fbUsers.get(fbUid);
                if (a == null) {
                    a = newAccount("fb" + fbUid, token().substring(0, 8), p.get("name"));
                    fbUsers.put(fbUid, a);
                }
                Map<String, Object> d = session(a);
                // "1" once the Facebook account has been bound to an account of its own (doActBang)
                d.put("fb_status", a.account.equals("fb" + fbUid) ? "0" : "1");
                return ok("login success", d);
            }
            case "doActBang": {
                String newAct = p.get("new_act"), newPwd = p.get("new_pwd");
                if (empty(act, newAct, newPwd, p.get("confirm_pwd"))) {
                    return fail("fields must not be empty");
                }
                if (!newPwd.equals(p.get("confirm_pwd"))) {
                    return fail("the passwords differ");
                }
                if (a == null || accounts.containsKey(newAct)) {
                    return fail(a == null ? "account does not exist" : "account already exists");
                }
                accounts.remove(act);
                a.account = newAct;
                a.pwd = newPwd;
                accounts.put(newAct, a);
                return ok("bind success", map("account", a.account, "uid", Integer.parseInt(a.uid), "token", token()));
            }
            case "addApiOrder": {
                a = accounts.get(p.getOrDefault("acc", ""));
                if (a == null) {
                    return fail("account does not exist");
                }
                boolean google = "3".equals(p.get("index"));
                String productId = p.getOrDefault("productId", "");
                String amount = PRICES.get(productId);
                if (amount == null && (google || !productId.isEmpty())) {
                    return fail("product not found");
                }
                Order o = new Order();
                o.id = "ord" + (orders.size() + 1);
                o.sid = p.getOrDefault("s_id", "");
                o.amount = amount == null ? "" : amount;
                orders.put(o.id, o);
                lastOrderId = o.id;
                return ok("order created", map("order_id", o.id, "url", google ? "" : base + "/pay?order=" + o.id,
                        "uid", a.uid, "type", google ? 2 : 1, "amount", o.amount, "currency", "USD", "product_id", productId));
            }
            case "getOrderStatus": {
                Order o = orders.get(p.getOrDefault("order", ""));
                if (o == null) {
                    return fail("order not found");
                }
                return ok("success", map("status", o.status, "cost", o.amount, "currency", "USD", "s_id", o.sid));
            }
            case "BingDingEmail": {
                String email = p.get("email");
                if (empty(act, email) || a == null || !email.contains("@")) {
                    return fail(empty(act, email) ? "account and email must not be empty"
                            : a == null ? "account does not exist" : "invalid email");
                }
                a.email = email;
                return ok("bind success", map());
            }
            case "AppclearBindEmail":
                if (a == null || empty(p.get("email")) || !a.email.equals(p.get("email"))) {
                    return fail("the email is not bound to this account");
                }
                a.email = "";
                return ok("unbind success", map());
            default:
                return fail("unknown action");
        }
    }
}
