/*
 * Stand-in for the SayEmotion backend server (Urls.BASE_URL), which can't be had: a small HTTP
 * server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1 that answers the love_v1 endpoints the
 * app posts to (form-encoded, UTF-8) from the in-memory Store, and holds uploaded pictures:
 * PUT/POST raw bytes to /upload/<name> (name from get-img-url), GET /img/<name>.
 * Tests call BackendServer.start(port); by hand: java ... BackendServer [port] (default 18765).
 */
package com.minenia.sayemotion.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer {

    public static final int DEFAULT_PORT = 18765;
    private static final String API = "/love_v1/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static Store store;

    /**
     * 在 127.0.0.1:port 上启动（每个 JVM 一次），返回地址；端口已被占用（例如同一 JVM 里
     * 另一个类加载器已经启动了它）时同样返回地址，不报错。
     */
    public static synchronized String start(int port) {
        if (server != null) {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            store = new Store(loadSeed());
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "sayemotion-backend");
                    t.setDaemon(true);
                    return t;
                }
            }));
            // 在守护线程里启动：HTTP-Dispatcher 线程继承守护属性，服务不会让 JVM 无法退出
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    s.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (BindException e) {
            // 端口已被占用：多半是同一 JVM 里另一个类加载器已经启动了它
        } catch (IOException e) {
            throw new IllegalStateException("后端启动失败：" + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String url = start(port);
        if (server == null) {
            System.err.println("端口 " + port + " 已被占用");
            System.exit(1);
        }
        System.out.println(url);
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/backend/seed.json");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(API)) {
                Map<String, String> params = params(ex);
                Object reply;
                try {
                    reply = store.handle(path.substring(API.length()), params, base(ex));
                } catch (Store.Refuse r) {
                    reply = Store.fail(r.getMessage());
                }
                if (reply == null) {
                    sendJson(ex, 404, Store.fail("接口不存在"));
                } else {
                    sendJson(ex, 200, reply);
                }
            } else if (path.startsWith("/upload/") && ("PUT".equals(method) || "POST".equals(method))) {
                String name = path.substring("/upload/".length());
                byte[] bytes = ex.getRequestBody().readAllBytes();
                if (bytes.length == 0) {
                    sendJson(ex, 400, Store.fail("图片内容为空"));
                } else if (!store.putImage(name, bytes)) {
                    sendJson(ex, 404, Store.fail("上传地址无效"));
                } else {
                    sendJson(ex, 200, Store.ok("上传成功", Store.m("img_url", base(ex) + "/img/" + name)));
                }
            } else if (path.startsWith("/img/") && ("GET".equals(method) || "HEAD".equals(method))) {
                byte[] bytes = store.getImage(path.substring("/img/".length()));
                if (bytes == null) {
                    sendJson(ex, 404, Store.fail("图片不存在"));
                } else {
                    ex.getResponseHeaders().set("Content-Type", imageType(bytes));
                    if ("HEAD".equals(method)) {
                        ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
                        ex.sendResponseHeaders(200, -1);
                    } else {
                        ex.sendResponseHeaders(200, bytes.length);
                        ex.getResponseBody().write(bytes);
                    }
                }
            } else {
                sendJson(ex, 404, Store.fail("接口不存在"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Store.fail("服务器错误：" + e));
        } finally {
            ex.close();
        }
    }

    /** 请求参数：查询串 + 表单体（application/x-www-form-urlencoded, UTF-8） */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(key, value);
            }
        }
    }

    /** 本服务的地址，按客户端请求时用的 Host 头（没有就用绑定的端口） */
    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static void sendJson(HttpExchange ex, int status, Object reply) throws IOException {
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    private static String imageType(byte[] b) {
        if (b.length >= 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) {
            return "image/jpeg";
        }
        if (b.length >= 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') {
            return "image/gif";
        }
        if (b.length >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        if (b.length >= 2 && b[0] == 'B' && b[1] == 'M') {
            return "image/bmp";
        }
        return "image/png";
    }
}
