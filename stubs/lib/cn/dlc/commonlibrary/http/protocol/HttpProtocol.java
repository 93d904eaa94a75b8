/*
 * Stand-in for cn.dlc.commonlibrary's HttpProtocol, which is not served: form-encoded POST with
 * OkHttp, the JSON reply {"code":1,"msg":"...","data":...} parsed with Gson, and the callback
 * delivered on the main thread. code 1 -> onSuccess(bean); other code -> onFailed(code, msg);
 * HTTP error -> onFailed(http code, "HTTP <code>"); no answer or unreadable reply -> onFailed(-1, reason).
 */
package cn.dlc.commonlibrary.http.protocol;

import android.os.Handler;
import android.os.Looper;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpProtocol {

    public interface Callback<T> {
        void onSuccess(T t);

        void onFailed(int code, ErrorMsgException e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /**
     * @param unused 调用方都传 false，这里不用
     */
    public <T> void post(String url, HttpParams params, final Class<T> clazz, final Callback<T> callback, boolean unused) {
        FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callback, -1, e.getMessage() == null ? "网络连接失败" : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(main, callback, response.code(), "HTTP " + response.code());
                        return;
                    }
                    String text = body == null ? "" : body.string();
                    JsonElement root = JsonParser.parseString(text);
                    if (!root.isJsonObject() || !root.getAsJsonObject().has("code")) {
                        fail(main, callback, -1, "返回数据格式错误");
                        return;
                    }
                    JsonObject json = root.getAsJsonObject();
                    final int code = json.get("code").getAsInt();
                    if (code != 1) {
                        JsonElement msg = json.get("msg");
                        fail(main, callback, code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                        return;
                    }
                    final T bean = GSON.fromJson(json, clazz);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(bean);
                        }
                    });
                } catch (Exception e) {
                    fail(main, callback, -1, "返回数据解析失败: " + e.getMessage());
                }
            }
        });
    }

    private static void fail(Handler main, final Callback<?> callback, final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, new ErrorMsgException(message));
            }
        });
    }
}
