package server;

import static server.StandInServer.quote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StandInServer): accounts, profile, home and company, feedback,
 * place reports and system messages. Sign-in is a plain stand-in: accounts (users_accounts.txt, then those
 * registered) live in memory with their passwords; a token names the account it was given to.
 * The captcha that a phone would receive by SMS is printed on the console, and only that code is
 * accepted. Uploaded pictures and voices are kept and served back at the URLs the answers name.
 */
final class UserServices {

    /** One account: its number, bound mobile, password and profile fields (as the app names them). */
    private static final class Account {
        final String uucode;
        String mobile;
        String password;
        final Map<String, String> profile = new LinkedHashMap<String, String>();

        Account(String uucode, String mobile, String password) {
            this.uucode = uucode;
            this.mobile = mobile;
            this.password = password;
        }
    }

    private static final String[] PROFILE_KEYS = {"nickname", "sex", "birthday", "signature", "gravatar", "residence"};

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> refreshTokens = new HashMap<String, String>();
    /** Captcha serie -> code, and serie -> the mobile it was sent to (mobile captchas only). */
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, String> captchaMobiles = new HashMap<String, String>();
    private int serie;
    /** Stored uploads by path, with their content types. */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> fileTypes = new HashMap<String, String>();
    /** Feedback messages, oldest first: uuid, time, self, context_type, context. */
    private final List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();
    private final Map<Integer, String> replies = new HashMap<Integer, String>();
    private double lastTime;
    /** Place reports by infoid: owner, stored body, times and state; deleted ids by owner. */
    private final Map<String, Map<String, Object>> reports = new LinkedHashMap<String, Map<String, Object>>();
    private final List<String[]> deletedReports = new ArrayList<String[]>();
    /** The user's home and company places by uucode and kind, as the app sent them. */
    private final Map<String, String> homePlaces = new HashMap<String, String>();

    private UserServices() {
    }

    static UserServices register(HttpServer http) {
        UserServices s = new UserServices();
        s.load();
        http.createContext("/token/", s::token);
        http.createContext("/user", s::user);
        http.createContext("/storages/gravatar", ex -> s.upload(ex, "gravatar", "image/png"));
        http.createContext("/storages/feedbacks/images", ex -> s.upload(ex, "feedbacks/images", "image/jpeg"));
        http.createContext("/storages/feedbacks/voices", ex -> s.upload(ex, "feedbacks/voices", "audio/amr"));
        http.createContext("/storages/corrections/images", ex -> s.upload(ex, "corrections/images", "image/jpeg"));
        http.createContext("/feedbacks/client", s::feedback);
        http.createContext("/terminals/corrections/pois", s::places);
        http.createContext("/corrections/pois", s::places);
        http.createContext("/notices/client/", UserServices::notices);
        http.createContext("/place/", s::homeAndCompany);
        return s;
    }

    /** users_accounts.txt: uucode|mobile|password|nickname; users_feedback_replies.txt: type|text. */
    private void load() {
        for (String[] f : lines("users_accounts.txt")) {
            Account a = new Account(f[0], f[1].isEmpty() ? null : f[1], f[2]);
            if (f.length > 3 && !f[3].isEmpty()) {
                a.profile.put("nickname", f[3]);
            }
            accounts.put(a.uucode, a);
        }
        for (String[] f : lines("users_feedback_replies.txt")) {
            replies.put(Integer.valueOf(f[0]), f[1]);
        }
    }

    private static List<String[]> lines(String name) {
        List<String[]> out = new ArrayList<String[]>();
        try {
            for (String line : Files.readAllLines(new File(StandInServer.DATA, name).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    out.add(line.split("\\|", -1));
                }
            }
        } catch (IOException e) {
            System.out.println("stand-in server: no " + name + " in " + StandInServer.DATA);
        }
        return out;
    }

    // ---- accounts: {use_token_url} = /token ----

    private void token(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/token".length());
        if (path.startsWith("/account/get_password") || path.startsWith("/account/login")) {
            passwordPage(ex, path);
            return;
        }
        Map<String, Object> in = UserJson.object(StandInServer.body(ex));
        synchronized (LOCK) {
            if ("/token".equals(path)) {
                grant(ex, in);
            } else if ("/account/captcha".equals(path)) {
                pictureCaptcha(ex);
            } else if ("/account/uucode".equals(path)) {
                String uucode;
                do {
                    uucode = String.valueOf(10000000 + RANDOM.nextInt(90000000));
                } while (accounts.containsKey(uucode));
                StandInServer.json(ex, 200, UserJson.obj("uucode", uucode));
            } else if ("/account".equals(path)) {
                String uucode = UserJson.str(in, "uucode");
                String captcha = UserJson.str(in, "captcha");
                if (uucode == null || accounts.containsKey(uucode)) {
                    StandInServer.json(ex, 403, "{\"message\":\"account exists\"}");
                } else if (UserJson.str(in, "password") == null) {
                    fieldError(ex, "password", "missing_field");
                } else if (captcha == null || captcha.isEmpty()) {
                    fieldError(ex, "captcha", "need_verify");
                } else if (!captchaTaken(UserJson.str(in, "serie"), captcha, null)) {
                    fieldError(ex, "captcha", "invalid");
                } else {
                    accounts.put(uucode, new Account(uucode, null, UserJson.str(in, "password")));
                    StandInServer.json(ex, 201, UserJson.obj("uucode", uucode));
                }
            } else if ("/account/mobile".equals(path)) {
                String mobile = UserJson.str(in, "mobile");
                if (UserJson.str(in, "password") == null) {
                    fieldError(ex, "password", "missing_field");
                } else if (byMobile(mobile) != null
                        || !captchaTaken(UserJson.str(in, "serie"), UserJson.str(in, "captcha"), mobile)) {
                    StandInServer.json(ex, 403, "{\"message\":\"refused\"}");
                } else {
                    String uucode;
                    do {
                        uucode = String.valueOf(10000000 + RANDOM.nextInt(90000000));
                    } while (accounts.containsKey(uucode));
                    accounts.put(uucode, new Account(uucode, mobile, UserJson.str(in, "password")));
                    StandInServer.json(ex, 201, UserJson.obj("uucode", uucode));
                }
            } else if ("/account/mobile/captcha".equals(path)) {
                StandInServer.json(ex, 201, UserJson.obj("serie", smsCaptcha(UserJson.str(in, "mobile"))));
            } else if ("/account/mobile/uucode".equals(path)) {
                String mobile = UserJson.str(in, "mobile");
                Account a = byMobile(mobile);
                if (a == null) {
                    StandInServer.json(ex, 404, "{\"message\":\"no account\"}");
                } else if (!captchaTaken(UserJson.str(in, "serie"), UserJson.str(in, "captcha"), mobile)) {
                    StandInServer.json(ex, 403, "{\"message\":\"wrong captcha\"}");
                } else {
                    StandInServer.json(ex, 200, UserJson.obj("uucode", a.uucode));
                }
            } else {
                StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
            }
        }
    }

    /** POST /token: password (by uucode or mobile), mobile_captcha or refresh_token grant. */
    private void grant(HttpExchange ex, Map<String, Object> in) throws IOException {
        String type = UserJson.str(in, "grant_type");
        Account a = null;
        if ("password".equals(type)) {
            String uucode = UserJson.str(in, "uucode");
            a = uucode != null && !uucode.isEmpty() ? accounts.get(uucode) : byMobile(UserJson.str(in, "mobile"));
            if (a != null && !a.password.equals(UserJson.str(in, "password"))) {
                a = null;
            }
        } else if ("mobile_captcha".equals(type)) {
            String mobile = UserJson.str(in, "mobile");
            if (captchaTaken(UserJson.str(in, "serie"), UserJson.str(in, "captcha"), mobile)) {
                a = byMobile(mobile);
            }
        } else if ("refresh_token".equals(type)) {
            String uucode = refreshTokens.remove(UserJson.str(in, "refresh_token"));
            a = uucode == null ? null : accounts.get(uucode);
        }
        if (a == null) {
            StandInServer.json(ex, 403, "{\"message\":\"refused\"}");
            return;
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(access, a.uucode);
        refreshTokens.put(refresh, a.uucode);
        StandInServer.json(ex, 201, UserJson.obj("uucode", a.uucode, "access_token", access, "refresh_token", refresh));
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** A new captcha for the mobile: its serie is answered, its code goes by "SMS" to the console. */
    private String smsCaptcha(String mobile) {
        String id = String.valueOf(++serie);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        captchas.put(id, code);
        captchaMobiles.put(id, mobile);
        System.out.println("stand-in SMS to " + mobile + ": captcha " + code + " (serie " + id + ")");
        return id;
    }

    /** True when the code is the one of the serie (sent to the mobile, if one is named); a code serves once. */
    private boolean captchaTaken(String id, String code, String mobile) {
        if (id == null || code == null || !code.equals(captchas.get(id))
                || (mobile != null && !mobile.equals(captchaMobiles.get(id)))) {
            return false;
        }
        captchas.remove(id);
        captchaMobiles.remove(id);
        return true;
    }

    /** POST /account/captcha: a picture of four digits, answered as Base64 PNG with its serie. */
    private void pictureCaptcha(HttpExchange ex) throws IOException {
        String id = String.valueOf(++serie);
        String code = String.format("%04d", RANDOM.nextInt(10000));
        captchas.put(id, code);
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
        g.drawString(code, 18, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        System.out.println("stand-in picture captcha " + code + " (serie " + id + ")");
        StandInServer.json(ex, 201, UserJson.obj("serie", id, "image", Base64.getEncoder().encodeToString(png.toByteArray())));
    }

    private static void fieldError(HttpExchange ex, String field, String code) throws IOException {
        StandInServer.json(ex, 422, "{\"message\":\"Validation Failed\",\"errors\":[" + UserJson.obj("field", field, "code", code) + "]}");
    }

    /**
     * The forgotten-password page: the account (uucode or bound mobile) gets a captcha by "SMS";
     * with it a new password is set, and the page goes on to /token/account/login?uucode=..., where
     * the app's screen ends the flow.
     */
    private void passwordPage(HttpExchange ex, String path) throws IOException {
        Map<String, String> in = StandInServer.query(ex);
        if ("POST".equals(ex.getRequestMethod())) {
            in.putAll(StandInServer.params(StandInServer.body(ex)));
        }
        String account = in.getOrDefault("uucode", "");
        String note = "";
        String form;
        synchronized (LOCK) {
            Account a = accounts.containsKey(account) ? accounts.get(account) : byMobile(account);
            if (path.startsWith("/account/login")) {
                page(ex, "<p>密码已重设，请用新密码登录 " + html(account) + "</p>");
                return;
            }
            if (in.containsKey("captcha") && a != null && captchaTaken(in.get("serie"), in.get("captcha"), a.mobile)
                    && in.getOrDefault("password", "").length() >= 6) {
                a.password = in.get("password");
                ex.getResponseHeaders().set("Location", "/token/account/login?uucode=" + a.uucode);
                StandInServer.send(ex, 302, null, new byte[0]);
                return;
            }
            if (in.containsKey("captcha")) {
                note = "<p>验证码或新密码不对</p>";
            }
            if (in.containsKey("send") && (a == null || a.mobile == null)) {
                note = "<p>没有绑定手机的此帐号</p>";
            }
            if ((in.containsKey("send") || in.containsKey("captcha")) && a != null && a.mobile != null) {
                String id = in.containsKey("send") ? smsCaptcha(a.mobile) : in.get("serie");
                form = "<input type=hidden name=uucode value=\"" + html(account) + "\">"
                        + "<input type=hidden name=serie value=\"" + html(id) + "\">"
                        + "<p>验证码已发送到 " + html(a.mobile) + "</p>"
                        + "<p>验证码 <input name=captcha></p><p>新密码 <input type=password name=password></p>"
                        + "<p><input type=submit value=\"重设密码\"></p>";
            } else {
                form = "<p>UU号或手机号 <input name=uucode value=\"" + html(account) + "\"></p>"
                        + "<p><input type=submit name=send value=\"发送验证码\"></p>";
            }
        }
        page(ex, "<h3>找回密码</h3>" + note + "<form method=post action=\"/token/account/get_password\">" + form + "</form>");
    }

    private static void page(HttpExchange ex, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        StandInServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    // ---- the logged-in user: {usr_url}/user... ----

    private void user(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, Object> in = UserJson.object(StandInServer.body(ex));
        synchronized (LOCK) {
            Account a = byToken(ex);
            if (a == null) {
                StandInServer.json(ex, 403, "{\"message\":\"bad token\"}");
            } else if ("/user".equals(path) && "PUT".equals(method)) {
                for (String key : PROFILE_KEYS) {
                    if (in.containsKey(key)) {
                        a.profile.put(key, UserJson.str(in, key));
                    }
                }
                StandInServer.json(ex, 200, profile(a));
            } else if ("/user".equals(path)) {
                StandInServer.json(ex, 200, profile(a));
            } else if ("/user/uuid".equals(path)) {
                a.profile.put("uuid", UserJson.str(in, "uuid"));
                StandInServer.json(ex, 200, UserJson.obj("uuid", UserJson.str(in, "uuid")));
            } else if ("/user/mobile".equals(path) && "GET".equals(method)) {
                StandInServer.json(ex, 200, "{\"mobile\":" + quote(a.mobile) + ",\"verified\":" + (a.mobile != null) + "}");
            } else if ("/user/mobile".equals(path)) {
                String mobile = UserJson.str(in, "mobile");
                if (!a.password.equals(UserJson.str(in, "password"))) {
                    fieldError(ex, "password", "invalid");
                } else if (!captchaTaken(UserJson.str(in, "serie"), UserJson.str(in, "captcha"), mobile)) {
                    fieldError(ex, "captcha", "invalid");
                } else {
                    a.mobile = mobile;
                    StandInServer.json(ex, 201, "{\"mobile\":" + quote(mobile) + ",\"verified\":true}");
                }
            } else if ("/user/mobile/captcha".equals(path)) {
                String mobile = UserJson.str(in, "mobile");
                Account holder = byMobile(mobile);
                if (holder != null && holder != a) {
                    fieldError(ex, "mobile", "already_exists");
                } else {
                    StandInServer.json(ex, 200, UserJson.obj("serie", smsCaptcha(mobile)));
                }
            } else if ("/user/password".equals(path)) {
                String next = UserJson.str(in, "new_password");
                if (!a.password.equals(UserJson.str(in, "password"))) {
                    fieldError(ex, "password", "invalid");
                } else if (next == null || next.length() < 6) {
                    fieldError(ex, "new_password", "invalid");
                } else {
                    a.password = next;
                    StandInServer.json(ex, 200, "{}");
                }
            } else {
                StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
            }
        }
    }

    /** The uucode of the account the request's access token was given to, null for none. */
    String uucode(HttpExchange ex) {
        synchronized (LOCK) {
            Account a = byToken(ex);
            return a == null ? null : a.uucode;
        }
    }

    private Account byToken(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String uucode = auth == null ? null : tokens.get(auth.replaceFirst("^token ", ""));
        return uucode == null ? null : accounts.get(uucode);
    }

    private static String profile(Account a) {
        StringBuilder out = new StringBuilder("{\"uucode\":").append(quote(a.uucode));
        for (String key : PROFILE_KEYS) {
            out.append(',').append(quote(key)).append(':').append(quote(a.profile.get(key)));
        }
        return out.append('}').toString();
    }

    // ---- uploads: stored and served back ----

    /** POST stores the multipart body's file and answers its URLs (201); GET serves a stored file. */
    private void upload(HttpExchange ex, String kind, String type) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] data;
            synchronized (LOCK) {
                data = files.get(path);
            }
            if (data == null) {
                StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
            } else {
                StandInServer.send(ex, 200, fileTypes.get(path), data);
            }
            return;
        }
        byte[] file = filePart(ex);
        if (file == null) {
            fieldError(ex, "file", "missing_field");
            return;
        }
        String stored = "/storages/" + kind + "/" + UUID.randomUUID().toString().replace("-", "");
        synchronized (LOCK) {
            files.put(stored, file);
            fileTypes.put(stored, type);
        }
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + stored;
        StandInServer.json(ex, 201, UserJson.obj("small_url", url, "big_url", url, "source_url", url));
    }

    /** The bytes of the first file part of a multipart/form-data body, or null. */
    private static byte[] filePart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=")) {
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    // ---- feedback: {http_url_3}/feedbacks/client ----

    /**
     * The feedback code 10070001 (a message: stored with its time, answered success and time) and
     * 10070002 (the device's messages newer than start_time of the types asked for, with the
     * service's reply to each of its messages, newest first: FeedbackManager stores them from the
     * last entry to the first).
     */
    private void feedback(HttpExchange ex) throws IOException {
        Map<String, String> in = StandInServer.query(ex);
        in.putAll(StandInServer.params(StandInServer.body(ex)));
        String uuid = in.get("uuid");
        synchronized (LOCK) {
            if (in.containsKey("start_time")) {
                double since = Double.parseDouble(in.get("start_time"));
                List<String> types = in.containsKey("context_type") ? List.of(in.get("context_type").split(",")) : null;
                StringBuilder out = new StringBuilder("[");
                for (int i = feedbacks.size() - 1; i >= 0; i--) {
                    Map<String, Object> m = feedbacks.get(i);
                    if (m.get("uuid").equals(uuid) && (Double) m.get("time") > since
                            && (types == null || types.contains(String.valueOf(m.get("context_type"))))) {
                        out.append(out.length() > 1 ? "," : "").append(UserJson.obj("time", m.get("time"), "self", m.get("self"),
                                "context_type", m.get("context_type"), "context", m.get("context")));
                    }
                }
                StandInServer.json(ex, 200, out.append(']').toString());
                return;
            }
            if (uuid == null || in.get("context") == null) {
                StandInServer.json(ex, 200, "{\"success\":false}");
                return;
            }
            int type = in.containsKey("context_type") ? Integer.parseInt(in.get("context_type")) : 1;
            double time = stamp();
            feedbacks.add(message(uuid, time, true, type, in.get("context")));
            if (replies.containsKey(type)) {
                feedbacks.add(message(uuid, stamp(), false, 2, replies.get(type)));
            }
            System.out.println("stand-in feedback from " + uuid + " (type " + type + "): " + in.get("context"));
            StandInServer.json(ex, 200, UserJson.obj("success", true, "time", time));
        }
    }

    /** Seconds since 1970, rising with each call. */
    private double stamp() {
        lastTime = Math.max(System.currentTimeMillis() / 1000.0, lastTime + 0.001);
        return lastTime;
    }

    private static Map<String, Object> message(String uuid, double time, boolean self, int type, String context) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("uuid", uuid);
        m.put("time", time);
        m.put("self", self);
        m.put("context_type", type);
        m.put("context", context);
        return m;
    }

    // ---- place reports: {ugc_url}/terminals/corrections/pois (a device), /corrections/pois (a user) ----

    /**
     * PUT .../pois/{infoid} stores a report (state 0, under review); DELETE removes it; GET
     * ?section=T, lists the owner's reports changed after T with the ids deleted since, and the
     * newest time; POST /corrections/pois/transfer hands the device's reports to the user.
     */
    private void places(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean terminal = path.startsWith("/terminals/");
        String method = ex.getRequestMethod();
        String body = StandInServer.body(ex);
        String device = ex.getRequestHeaders().getFirst("X-TORDAVIK-APP-UUID");
        synchronized (LOCK) {
            Account user = byToken(ex);
            String owner = terminal ? (device == null ? null : "device:" + device) : (user == null ? null : user.uucode);
            if (owner == null) {
                StandInServer.json(ex, 403, "{\"message\":\"who are you\"}");
                return;
            }
            String rest = path.replaceFirst("^(/terminals)?/corrections/pois/?", "");
            if ("transfer".equals(rest) && "POST".equals(method)) {
                Object ids = UserJson.object(body).get("pois");
                if (ids instanceof List) {
                    for (Object id : (List<?>) ids) {
                        Map<String, Object> r = reports.get(String.valueOf(id));
                        if (r != null && r.get("owner").equals("device:" + device)) {
                            r.put("owner", owner);
                            r.put("updated_time", stamp());
                        }
                    }
                }
                StandInServer.json(ex, 200, "{}");
            } else if (!rest.isEmpty() && "PUT".equals(method)) {
                Map<String, Object> r = reports.get(rest);
                boolean created = r == null;
                if (created) {
                    r = new HashMap<String, Object>();
                    r.put("upload_time", stamp());
                    reports.put(rest, r);
                }
                r.put("owner", owner);
                r.put("body", body.trim());
                r.put("status", 0);
                r.put("updated_time", stamp());
                StandInServer.json(ex, created ? 201 : 200, "{}");
            } else if (!rest.isEmpty() && "DELETE".equals(method)) {
                Map<String, Object> r = reports.get(rest);
                if (r == null || !owner.equals(r.get("owner"))) {
                    StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
                    return;
                }
                reports.remove(rest);
                deletedReports.add(new String[] {owner, rest, String.valueOf(stamp())});
                StandInServer.send(ex, 204, null, new byte[0]);
            } else if (rest.isEmpty() && "GET".equals(method)) {
                String section = StandInServer.query(ex).getOrDefault("section", "0").replace(",", "");
                double since = section.isEmpty() ? 0 : Double.parseDouble(section);
                double newest = since;
                StringBuilder pois = new StringBuilder();
                for (Map<String, Object> r : reports.values()) {
                    double t = (Double) r.get("updated_time");
                    String stored = (String) r.get("body");
                    if (owner.equals(r.get("owner")) && t > since && stored.startsWith("{")) {
                        String extra = "\"status\":" + r.get("status") + ",\"upload_time\":" + r.get("upload_time")
                                + ",\"updated_time\":" + t;
                        pois.append(pois.length() > 0 ? "," : "").append('{').append(extra)
                                .append(stored.length() > 2 ? "," : "").append(stored.substring(1));
                        newest = Math.max(newest, t);
                    }
                }
                StringBuilder deleted = new StringBuilder();
                for (String[] d : deletedReports) {
                    if (d[0].equals(owner) && Double.parseDouble(d[2]) > since) {
                        deleted.append(deleted.length() > 0 ? "," : "").append(quote(d[1]));
                        newest = Math.max(newest, Double.parseDouble(d[2]));
                    }
                }
                StandInServer.json(ex, 200, "{\"pois\":[" + pois + "],\"deleted\":[" + deleted + "],\"timestamp\":" + newest + "}");
            } else {
                StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
            }
        }
    }

    // ---- a user's home and company: {collect_url}/place/home, /place/company ----

    /** PUT stores the place the app sends, GET answers it (404 when none), DELETE removes it (204, also when gone). */
    private void homeAndCompany(HttpExchange ex) throws IOException {
        String kind = ex.getRequestURI().getPath().substring("/place/".length());
        String body = StandInServer.body(ex);
        synchronized (LOCK) {
            Account a = byToken(ex);
            if (a == null) {
                StandInServer.json(ex, 403, "{\"message\":\"bad token\"}");
            } else if (!"home".equals(kind) && !"company".equals(kind)) {
                StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
            } else if ("PUT".equals(ex.getRequestMethod())) {
                homePlaces.put(a.uucode + "/" + kind, body.trim());
                StandInServer.json(ex, 200, body.trim());
            } else if ("DELETE".equals(ex.getRequestMethod())) {
                homePlaces.remove(a.uucode + "/" + kind);
                StandInServer.send(ex, 204, null, new byte[0]);
            } else if (homePlaces.containsKey(a.uucode + "/" + kind)) {
                StandInServer.json(ex, 200, homePlaces.get(a.uucode + "/" + kind));
            } else {
                StandInServer.json(ex, 404, "{\"message\":\"not found\"}");
            }
        }
    }

    // ---- system messages: {http_url_3}/notices/client/{appKey}/{version}?timestamp=&limit= ----

    /** The messages of users_notices.txt (send_time|title|context) sent after timestamp, oldest first, at most limit. */
    private static void notices(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        double since = Double.parseDouble(q.getOrDefault("timestamp", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
        List<String[]> all = lines("users_notices.txt");
        all.sort((a, b) -> Double.compare(Double.parseDouble(a[0]), Double.parseDouble(b[0])));
        StringBuilder out = new StringBuilder("[");
        int n = 0;
        for (String[] f : all) {
            if (Double.parseDouble(f[0]) > since && n < limit) {
                out.append(n++ > 0 ? "," : "").append(UserJson.obj("send_time", Double.valueOf(f[0]), "title", f[1], "context", f[2]));
            }
        }
        StandInServer.json(ex, 200, out.append(']').toString());
    }
}
