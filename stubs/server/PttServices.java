package server;

import static server.StandInServer.quote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in server (see StandInServer): the one-key service (PTT) and the mall, from
 * ptt.txt and mall.txt. Each signed-in user (by access token) gets the service's traffic messages
 * and can delete and grade them; the service state follows from the position and the user's
 * orders. Billing is a plain stand-in: orders are made and kept unpaid, and nothing here ever
 * marks one paid, so a user never has the service.
 */
final class PttServices {

    /** One traffic message of a user. */
    private static final class Message {
        final long uid;
        final String sender;
        final String content;
        final String lat;
        final String lon;
        final long sendDate;
        int evalStatus;

        Message(long uid, String[] f, long sendDate) {
            this.uid = uid;
            sender = f[1];
            content = f[2];
            lat = f[3];
            lon = f[4];
            this.sendDate = sendDate;
        }
    }

    private final Map<String, String> settings = new HashMap<String, String>();
    private final List<String> servedCities = new ArrayList<String>();
    /** Goods: id -> {name, price, months}; mall items: id -> {name, price}. */
    private final Map<String, String[]> goods = new LinkedHashMap<String, String[]>();
    private final Map<String, String[]> items = new LinkedHashMap<String, String[]>();
    private final List<String[]> broadcast = new ArrayList<String[]>();
    private final long started = System.currentTimeMillis() / 1000;

    /** Messages by token, deleted message ids by token with their times, unpaid orders by token. */
    private final Map<String, Map<Long, Message>> messages = new HashMap<String, Map<Long, Message>>();
    private final Map<String, Map<Long, Double>> deleted = new HashMap<String, Map<Long, Double>>();
    private final Map<String, List<String>> orders = new HashMap<String, List<String>>();

    private PttServices() {
    }

    static void register(HttpServer http) {
        PttServices s = new PttServices();
        for (String[] f : CityServices.rows("ptt.txt")) {
            if ("goods".equals(f[0])) {
                s.goods.put(f[1], new String[] {f[2], f[3], f[4]});
            } else if ("message".equals(f[0])) {
                s.broadcast.add(f);
            } else if ("city".equals(f[0])) {
                s.servedCities.add(f[1]);
            } else {
                s.settings.put(f[0], f[1]);
            }
        }
        for (String[] f : CityServices.rows("mall.txt")) {
            s.items.put(f[0], new String[] {f[1], f[2]});
        }
        http.createContext("/pttservice/", s::ptt);
        http.createContext("/mall/orders", s::mallOrder);
        http.createContext("/", s::mall);
    }

    /** The user's messages, the service's broadcast messages on first sight. */
    private Map<Long, Message> messagesOf(String token) {
        return messages.computeIfAbsent(token, k -> {
            Map<Long, Message> mine = new LinkedHashMap<Long, Message>();
            for (int i = 0; i < broadcast.size(); i++) {
                mine.put((long) (i + 1), new Message(i + 1, broadcast.get(i), started));
            }
            return mine;
        });
    }

    private void ptt(HttpExchange ex) throws IOException {
        String token = CityServices.token(ex);
        if (token == null) {
            StandInServer.json(ex, 401, "{\"message\":\"not signed in\"}");
            return;
        }
        String path = ex.getRequestURI().getPath().substring("/pttservice/".length());
        String method = ex.getRequestMethod();
        synchronized (this) {
            if ("messages/".equals(path) && "GET".equals(method)) {
                syncMessages(ex, token);
            } else if (path.startsWith("messages/") && "DELETE".equals(method)) {
                deleteMessages(ex, token, path.substring("messages/".length()).replace("/", ""));
            } else if ("messages/comment/".equals(path) && "POST".equals(method)) {
                String body = StandInServer.body(ex);
                Message m = find(token, CityServices.field(body, "message_id"));
                if (m == null) {
                    missing(ex);
                    return;
                }
                m.evalStatus = 1;
                StandInServer.json(ex, 200, "{}");
            } else if ("client/verify/".equals(path) && "POST".equals(method)) {
                verify(ex);
            } else if ("settings/".equals(path) && "GET".equals(method)) {
                List<String> list = new ArrayList<String>();
                for (Map.Entry<String, String[]> g : goods.entrySet()) {
                    list.add("{\"goods_id\":" + g.getKey() + ",\"msg\":" + quote(g.getValue()[0])
                            + ",\"price\":" + quote(g.getValue()[1]) + ",\"count\":" + g.getValue()[2] + "}");
                }
                StandInServer.json(ex, 200, "{\"service_time\":" + quote(settings.get("service_time"))
                        + ",\"results\":[" + String.join(",", list) + "]}");
            } else if ("order/pay/".equals(path) && "POST".equals(method)) {
                payOrder(ex, token);
            } else {
                StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
            }
        }
    }

    /** GET messages/?section=time: the messages sent and deleted since then. */
    private void syncMessages(HttpExchange ex, String token) throws IOException {
        double since = 0;
        try {
            since = Double.parseDouble(StandInServer.query(ex).getOrDefault("section", "0"));
        } catch (NumberFormatException e) {
            // no time: all of them
        }
        List<String> results = new ArrayList<String>();
        for (Message m : messagesOf(token).values()) {
            if (m.sendDate > since) {
                results.add("{\"uid\":" + m.uid + ",\"sender\":" + m.sender + ",\"content\":" + quote(m.content)
                        + ",\"eval_status\":" + m.evalStatus + ",\"send_date\":" + m.sendDate
                        + ",\"location\":{\"lat\":" + m.lat + ",\"lon\":" + m.lon + "}}");
            }
        }
        List<String> gone = new ArrayList<String>();
        for (Map.Entry<Long, Double> e : deleted.getOrDefault(token, new HashMap<Long, Double>()).entrySet()) {
            if (e.getValue() > since) {
                gone.add(String.valueOf(e.getKey()));
            }
        }
        StandInServer.json(ex, 200, "{\"timestamp\":" + System.currentTimeMillis() / 1000 + ",\"results\":["
                + String.join(",", results) + "],\"deleted\":[" + String.join(",", gone) + "]}");
    }

    /** DELETE messages/{id}/ deletes one message, DELETE messages/ all of them. */
    private void deleteMessages(HttpExchange ex, String token, String id) throws IOException {
        Map<Long, Message> mine = messagesOf(token);
        List<Long> ids = new ArrayList<Long>();
        if (id.isEmpty()) {
            ids.addAll(mine.keySet());
        } else {
            Message m = find(token, id);
            if (m == null) {
                missing(ex);
                return;
            }
            ids.add(m.uid);
        }
        double now = System.currentTimeMillis() / 1000.0;
        for (Long uid : ids) {
            mine.remove(uid);
            deleted.computeIfAbsent(token, k -> new LinkedHashMap<Long, Double>()).put(uid, now);
        }
        StandInServer.json(ex, 200, "{}");
    }

    private Message find(String token, String id) {
        try {
            return id == null ? null : messagesOf(token).get(Long.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void missing(HttpExchange ex) throws IOException {
        StandInServer.json(ex, 422, "{\"message\":\"Validation Failed\",\"errors\":[{\"field\":\"message_id\",\"code\":\"missing\"}]}");
    }

    /**
     * POST client/verify/ {location:{lat,lon}}: the service state. No order is ever paid, so the
     * state is 1 (not opened), with the free trials left and whether the position is in a served
     * city.
     */
    private void verify(HttpExchange ex) throws IOException {
        String body = StandInServer.body(ex);
        String city = null;
        try {
            city = CityServices.cityAt(Double.parseDouble(CityServices.field(body, "lon")),
                    Double.parseDouble(CityServices.field(body, "lat")));
        } catch (RuntimeException e) {
            // no position: no city
        }
        int served = city != null && servedCities.contains(city) ? 1 : 0;
        StandInServer.json(ex, 200, "{\"service_status\":1,\"data\":{\"ptt_tel\":" + quote(settings.get("tel"))
                + ",\"num\":" + settings.getOrDefault("trials", "0") + ",\"is_service\":" + served + "}}");
    }

    /** POST order/pay/ {goods_id, method}: an unpaid order for the goods, signed for the method. */
    private void payOrder(HttpExchange ex, String token) throws IOException {
        String body = StandInServer.body(ex);
        String[] g = goods.get(CityServices.field(body, "goods_id"));
        String method = CityServices.field(body, "method");
        if (g == null || !("alipay".equals(method) || "wxpay".equals(method))) {
            StandInServer.json(ex, 422, "{\"message\":\"no such goods or payment method\"}");
            return;
        }
        String tradeNo = newOrder(token, g[0], g[1], method);
        StandInServer.json(ex, 200, signedOrder(method, tradeNo, g[0]));
    }

    private String newOrder(String token, String name, String price, String method) {
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        orders.computeIfAbsent(token, k -> new ArrayList<String>()).add(tradeNo + " " + method + " " + price + " unpaid " + name);
        return tradeNo;
    }

    /** The order as the payment SDK of the method takes it, with the stand-in's (unverifiable) sign. */
    private static String signedOrder(String method, String tradeNo, String subject) {
        if ("alipay".equals(method)) {
            return "{\"body\":" + quote(subject) + ",\"notify_url\":\"http://127.0.0.1/pttservice/order/notify/\""
                    + ",\"out_trade_no\":" + quote(tradeNo) + ",\"partner\":\"standin\",\"seller\":\"standin\""
                    + ",\"sign\":\"unsigned\",\"sign_type\":\"RSA\",\"subject\":" + quote(subject) + "}";
        }
        return "{\"appid\":\"standin\",\"partnerid\":\"standin\",\"prepayid\":" + quote(tradeNo)
                + ",\"noncestr\":" + quote(tradeNo.substring(0, 16)) + ",\"package\":\"Sign=WXPay\""
                + ",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"unsigned\"}";
    }

    /** POST /mall/orders?item=&method=alipay|wechat&token=: an unpaid order as the mall page pays it. */
    private void mallOrder(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.query(ex);
        String token = p.get("token");
        String[] item = items.get(p.get("item"));
        String method = p.get("method");
        if (token == null || token.isEmpty() || "null".equals(token)) {
            StandInServer.json(ex, 401, "{\"message\":\"not signed in\"}");
            return;
        }
        if (item == null || !("alipay".equals(method) || "wechat".equals(method))) {
            StandInServer.json(ex, 422, "{\"message\":\"no such item or payment method\"}");
            return;
        }
        synchronized (this) {
            String tradeNo = newOrder(token, item[0], item[1], method);
            if ("alipay".equals(method)) {
                String form = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + item[0] + "\"&total_fee=\"" + item[1] + "\"";
                StandInServer.json(ex, 200, "{\"sign\":\"unsigned\",\"sign_type\":\"RSA\",\"sign_form\":" + quote(form) + "}");
            } else {
                StandInServer.json(ex, 200, signedOrder("wxpay", tradeNo, item[0]));
            }
        }
    }

    /**
     * GET / (uu_mall_url): the mall page. Its items pay through the app's uumall bridge; the page
     * asks the app for the user's token (getToken) when it has none.
     */
    private void mall(HttpExchange ex) throws IOException {
        if (!"/".equals(ex.getRequestURI().getPath())) {
            StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
            return;
        }
        String token = CityServices.token(ex);
        StringBuilder list = new StringBuilder();
        for (Map.Entry<String, String[]> i : items.entrySet()) {
            String id = i.getKey();
            list.append("<li>").append(i.getValue()[0]).append(" ￥").append(i.getValue()[1])
                    .append(" <button onclick=\"pay('").append(id).append("','alipay')\">支付宝</button>")
                    .append(" <button onclick=\"pay('").append(id).append("','wechat')\">微信支付</button></li>\n");
        }
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>商城</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>\n<h3>商城</h3>\n<ul>\n" + list
                + "</ul>\n<p id=\"state\"></p>\n<script>\n"
                + "var token = " + quote(token == null ? "" : token) + ";\n"
                + "window.webViewUserInfo = function (info) { token = JSON.parse(info).token || ''; };\n"
                + "window.webViewScreenSize = function (size) {};\n"
                + "function pay(item, method) {\n"
                + "  if (!token || token == 'null') { uumall.getToken(); return; }\n"
                + "  var x = new XMLHttpRequest();\n"
                + "  x.open('POST', '/mall/orders?item=' + item + '&method=' + method + '&token=' + encodeURIComponent(token), false);\n"
                + "  x.send();\n"
                + "  if (x.status != 200) { document.getElementById('state').innerHTML = '下单失败'; return; }\n"
                + "  if (method == 'alipay') { uumall.aliSDKPay(x.responseText); } else { uumall.wechatSDKPay(x.responseText); }\n"
                + "}\n</script>\n</body></html>\n";
        StandInServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
