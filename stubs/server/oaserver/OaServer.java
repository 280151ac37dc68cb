/*
 * Stand-in for the company's OA server, which cannot be had. A small working replacement of the
 * server behind URLs.ServerUrl ("http://<host>/oa/"): every ServerAPI path that RequestClient calls
 * (not getValidateCode: nothing calls it), on the in-memory data of OaData, plus the html pages of
 * OaPages, generated images, and uploads (/file, /files) served back by GET.
 *
 * Answers: {"resultCode":"0000","resultMsg":"...","resultData":...}; errors carry another code and
 * a message; calls without a live session (cookie "sid", set by log-in) answer "9999".
 *
 * Tests: OaServer server = OaServer.start(0); server.baseUrl(); server.stop();
 * By hand: java -cp gson.jar:<classes> oaserver.OaServer 8080
 */
package oaserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class OaServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final OaData data;
    private final Gson gson = new Gson();

    private OaServer(HttpServer http, ExecutorService executor, OaData data) {
        this.http = http;
        this.executor = executor;
        this.data = data;
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one). */
    public static OaServer start(int port) throws IOException {
        return start(port, Clock.systemDefaultZone());
    }

    /** As start(port), with the server's clock (attendance times; seeded history is relative to it). */
    public static OaServer start(int port, Clock clock) throws IOException {
        return start(InetAddress.getLoopbackAddress(), port, clock);
    }

    private static OaServer start(InetAddress address, int port, Clock clock) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(address, port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "oa-server");
                t.setDaemon(true);
                return t;
            }
        });
        final OaServer server = new OaServer(http, executor, new OaData(clock));
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        InetAddress address = args.length > 1 ? InetAddress.getByName(args[1]) : InetAddress.getLoopbackAddress();
        OaServer server = start(address, port, Clock.systemDefaultZone());
        System.out.println("OA server at " + server.baseUrl());
    }

    /** "http://127.0.0.1:<port>/oa/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/oa/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Sets the clock clock.do and the pages read (e.g. Clock.fixed for late/early checks). */
    public void setClock(Clock clock) {
        data.setClock(clock);
    }

    /** The device records uploadDev.do received, oldest first. */
    public List<Map<String, String>> devices() {
        return data.devices();
    }

    // ------------------------------------------------------------------ request

    /** One request: query and form/multipart fields merged, the session cookie, the parts. */
    static class Request {
        final String method;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        final List<String> sids = new ArrayList<>();

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            Headers h = ex.getRequestHeaders();
            String type = h.getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1), parts);
                }
                for (Part p : parts) {
                    if (p.fileName == null && p.name != null) {
                        params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                    }
                }
            }
            List<String> cookies = h.get("Cookie");
            if (cookies != null) {
                for (String c : cookies) {
                    for (String token : c.split("[;,]")) {
                        token = token.trim();
                        if (token.startsWith("sid=")) {
                            sids.add(token.substring(4));
                        }
                    }
                }
            }
        }

        String get(String name) {
            return params.get(name);
        }
    }

    static class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v);
            }
        }
    }

    static void parseMultipart(byte[] body, String boundary, List<Part> into) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int he = indexOf(body, headerEnd, start);
            if (he >= 0 && he <= end) {
                Part p = new Part();
                for (String line : new String(body, start, he - start, StandardCharsets.UTF_8).split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String key = line.substring(0, colon).trim().toLowerCase();
                    String value = line.substring(colon + 1).trim();
                    if (key.equals("content-disposition")) {
                        String v = value.replaceFirst("^form-data", "");
                        Matcher m = name.matcher(v);
                        if (m.find()) {
                            p.name = m.group(1);
                        }
                        m = fileName.matcher(v);
                        if (m.find()) {
                            p.fileName = m.group(1);
                        }
                    } else if (key.equals("content-type")) {
                        p.contentType = value;
                    }
                }
                p.data = Arrays.copyOfRange(body, he + 4, end);
                into.add(p);
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ answers

    /** The JSON answer shape the app's CustomResponseConverter reads. */
    static class Result {
        String resultCode;
        String resultMsg;
        Object resultData;

        Result(String code, String msg, Object data) {
            resultCode = code;
            resultMsg = msg;
            resultData = data;
        }
    }

    private void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
        ex.close();
    }

    private void json(HttpExchange ex, Result r) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private void ok(HttpExchange ex, String msg, Object data) throws IOException {
        json(ex, new Result("0000", msg, data));
    }

    private void html(HttpExchange ex, String page) throws IOException {
        send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain;charset=UTF-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
    }

    /** The base url as the client reached it (pages and menu keys point back at this host). */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/oa/";
    }

    // ------------------------------------------------------------------ routes

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request req = new Request(ex);
            String path = ex.getRequestURI().getPath();
            String base = base(ex);
            OaData.Staff user = null;
            String sid = null;
            for (String s : req.sids) {
                OaData.Staff u = data.sessionUser(s);
                if (u != null) {
                    user = u;
                    sid = s;
                    break;
                }
            }
            try {
                route(ex, req, path, base, user, sid);
            } catch (OaData.OaError e) {
                json(ex, new Result(e.code, e.getMessage(), null));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", ("500 " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static OaData.OaError noSession() {
        return new OaData.OaError("9999", "登录已失效，请重新登录");
    }

    private void route(HttpExchange ex, Request req, String path, String base, OaData.Staff user, String sid)
            throws IOException {
        // ServerAPI's upload paths start with "/", so they are resolved against the host root.
        if (path.equals("/file") || path.equals("/files") || path.equals("/oa/file") || path.equals("/oa/files")) {
            if (user == null) {
                throw noSession();
            }
            upload(ex, req, base, path.endsWith("/files"));
            return;
        }
        if (!path.startsWith("/oa/")) {
            notFound(ex);
            return;
        }
        String p = path.substring(4);

        // public: log-in/out, menu keys, versions, devices, images, uploads, web pages and actions
        switch (p) {
            case "login/loginSubmit.do": {
                OaData.Staff s = data.login(req.get("userName"), req.get("password"));
                data.closeSession(sid);
                ex.getResponseHeaders().add("Set-Cookie", "sid=" + data.openSession(s) + "; Path=/; HttpOnly");
                ok(ex, "登录成功", data.userInfo(s, base));
                return;
            }
            case "login/logout.do":
                data.closeSession(sid);
                ex.getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Max-Age=0");
                ok(ex, "退出成功", null);
                return;
            case "common/menuKeyVal.do":
                ok(ex, "查询成功", data.menuKey(base));
                return;
            case "common/checkVersion.do":
                ok(ex, "查询成功", data.checkVersion(req.get("appType"), base));
                return;
            case "common/uploadDev.do":
                data.uploadDev(user, req.params);
                ok(ex, "记录成功", null);
                return;
            default:
                break;
        }
        if (p.startsWith("img/") && p.endsWith(".png")) {
            send(ex, 200, "image/png", image(p));
            return;
        }
        if (p.startsWith("upload/")) {
            OaData.Upload u = data.upload(p.substring(7));
            if (u == null) {
                notFound(ex);
            } else {
                send(ex, 200, u.contentType, u.data);
            }
            return;
        }
        if (p.startsWith("web/") && p.endsWith(".html")) {
            String name = p.substring(4, p.length() - 5);
            if (!OaPages.exists(name)) {
                notFound(ex);
            } else if (user == null && !OaPages.isPublic(name)) {
                // the app's page check (POST) gets the JSON "9999"; a browser gets a page
                if ("POST".equals(req.method)) {
                    throw noSession();
                }
                html(ex, OaPages.loginAgain());
            } else {
                html(ex, OaPages.render(name, user, req.params, data));
            }
            return;
        }
        if (p.equals("web/register.do")) {
            data.register(req.get("tel"), req.get("name"), req.get("password"));
            ok(ex, "注册成功", null);
            return;
        }
        if (p.equals("web/resetPwd.do")) {
            data.resetPassword(req.get("tel"), req.get("code"), req.get("password"));
            ok(ex, "密码已重置", null);
            return;
        }

        // members only
        boolean known = true;
        switch (p) {
            case "common/workMenu.do":
            case "contacts/findContacts.do":
            case "clock/findClock.do":
            case "clock/clock.do":
            case "clock/autoClock.do":
            case "clock/findRules.do":
            case "clock/findMonthClock.do":
            case "authorize/findAuthorize.do":
            case "authorize/findDetail.do":
            case "authorize/audit.do":
            case "common/current.do":
            case "web/perfectData.do":
            case "web/editPwd.do":
            case "web/replacePhone.do":
                break;
            default:
                known = false;
        }
        if (!known) {
            notFound(ex);
            return;
        }
        if (user == null) {
            throw noSession();
        }
        switch (p) {
            case "common/workMenu.do":
                ok(ex, "查询成功", data.workMenu(base));
                break;
            case "contacts/findContacts.do":
                ok(ex, "查询成功", data.contacts(base));
                break;
            case "clock/findClock.do":
                ok(ex, "查询成功", data.findClock(user, req.get("queryYmd")));
                break;
            case "clock/clock.do": {
                OaData.SignRecord r = data.clock(user, req.get("frequencyType"), device(req));
                ok(ex, r.signOutTime == 0 ? "签到成功" : "签退成功", r);
                break;
            }
            case "clock/autoClock.do":
                data.clock(user, req.get("frequencyType"), device(req));
                ok(ex, "打卡成功", data.findClock(user, null));
                break;
            case "clock/findRules.do":
                ok(ex, "查询成功", data.rules());
                break;
            case "clock/findMonthClock.do":
                ok(ex, "查询成功", data.monthClock(user, req.get("queryYmd")));
                break;
            case "authorize/findAuthorize.do":
                ok(ex, "查询成功", data.findAuthorize(req.get("pageNumber"), req.get("pageSize"), req.get("searchCode")));
                break;
            case "authorize/findDetail.do":
                ok(ex, "查询成功", data.findDetail(req.get("id")));
                break;
            case "authorize/audit.do":
                ok(ex, "审核成功", data.audit(req.get("id"), req.get("status")));
                break;
            case "common/current.do":
                ok(ex, "查询成功", data.userInfo(user, base));
                break;
            case "web/perfectData.do":
                data.perfectData(user, req.get("familyAddr"), req.get("contactPersonTel"));
                ok(ex, "已保存", null);
                break;
            case "web/editPwd.do":
                data.editPassword(user, req.get("oldPassword"), req.get("password"));
                ok(ex, "密码已修改", null);
                break;
            case "web/replacePhone.do":
                data.replacePhone(user, req.get("tel"), req.get("password"));
                ok(ex, "手机号已更换", null);
                break;
            default:
                notFound(ex);
        }
    }

    private static Map<String, String> device(Request req) {
        Map<String, String> d = new LinkedHashMap<>();
        for (String k : new String[]{"locAddress", "macAddress", "location", "wifiName", "deviceUUID"}) {
            d.put(k, req.get(k));
        }
        return d;
    }

    private void upload(HttpExchange ex, Request req, String base, boolean many) throws IOException {
        List<OaData.UploadFile> files = new ArrayList<>();
        for (Part p : req.parts) {
            if (p.fileName == null) {
                continue;
            }
            OaData.UploadFile f = new OaData.UploadFile();
            f.url = base + "upload/" + data.storeUpload(p.fileName, contentType(p), p.data);
            files.add(f);
        }
        if (files.isEmpty()) {
            throw new OaData.OaError("1001", "没有上传文件");
        }
        ok(ex, "上传成功", many ? files : files.get(0));
    }

    private static String contentType(Part p) {
        String t = p.contentType;
        if (t != null && !t.contains("*")) {
            return t;
        }
        String n = p.fileName.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** A 64x64 solid square whose colour comes from the name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
