/*
 * Gives tests a backend URL, a form-POST helper returning parsed JSON replies, and helpers built
 * on it for phone numbers, SMS codes, users, user ids and posted words. signIn writes the token
 * where the app reads it through SpUtil, and waitUntil pumps the main looper so app callbacks run.
 */
package com.minenia.sayemotion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minenia.sayemotion.backend.BackendServer;
import com.minenia.sayemotion.utils.SpUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * 测试公用：在本机启动后端替代品，通过接口造数据，登录，等待主线程回调
 */
public class TestSupport {

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Seeded from the clock modulo 100000 so separate runs tend to start at different numbers;
     * incrementAndGet keeps numbers unique within a run.
     */
    private static final AtomicInteger telSeq = new AtomicInteger((int) (System.nanoTime() % 100000));

    /** 后端地址，必要时启动后端 */
    public static String base() {
        String url = System.getProperty("sayemotion.base_url");
        // The property must hold a URL with an explicit port; without the property URI.create
        // fails, and without a port getPort gives -1.
        return BackendServer.start(URI.create(url).getPort());
    }

    /** 直接调用后端接口，返回整个应答 */
    public static JsonObject api(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are key, value pairs; an odd count fails on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(base() + "/love_v1/" + path).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            // The body must be a JSON object; any failure, I/O included, becomes an
            // AssertionError, so callers need no throws clause.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 新的手机号 */
    public static String newTel() {
        // Example: counter 42 gives 13900000042.
        return "139" + String.format("%08d", telSeq.incrementAndGet());
    }

    /** 发短信验证码，从短信替代品的输出中读出验证码 */
    public static String smsCode(String tel) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped only around the send-sms call and restored in finally even if api
        // throws, so the code must be printed before api returns.
        System.setOut(new PrintStream(printed, true));
        try {
            api("love-sms-log/send-sms", "tel", tel);
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile(tel + ": (\\d+)").matcher(printed.toString());
        if (!m.find()) {
            throw new AssertionError("no SMS for " + tel + ": " + printed);
        }
        return m.group(1);
    }

    /** 注册一个新用户，返回 token */
    public static String newUser() {
        String tel = newTel();
        JsonObject reply = api("love-user/register", "tel", tel, "code", smsCode(tel), "plat", "1", "version", "1.0");
        return reply.getAsJsonObject("data").get("token").getAsString();
    }

    /** 以该用户登录 app */
    public static void signIn(String token) {
        // The same key that LoginActivityTest reads back with SpUtil.get.
        SpUtil.put(RuntimeEnvironment.getApplication(), "token", token);
    }

    /** 用户 id */
    public static int userId(String token) {
        return api("love-user/get-user-info", "token", token).getAsJsonObject("data").get("user_id").getAsInt();
    }

    /** 发一条文字，返回其 id（取自我的文字列表） */
    public static int postWord(String token, int topicId, String content, String imgUrl) {
        api("love-words/save-word", "token", token, "show_type", "0", "topic_id", String.valueOf(topicId),
                "word_content", content, "word_img_url", imgUrl);
        // Takes word_id of the first item of page 1, so it relies on the new word being listed
        // first.
        return api("love-words/word-list", "token", token, "type", "0", "page", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("word_id").getAsInt();
    }

    /** 让主线程处理消息，直到条件成立（网络回调在主线程执行） */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs every task already queued on the main looper, including callbacks posted
            // there from network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                // Short sleeps give background threads time to post results; the condition is
                // checked once after idle before the deadline check, even past the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
