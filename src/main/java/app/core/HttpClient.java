/*
 * Each request takes a success and an error ValueCallback and hands the response body to onResult
 * or an error text to onError. httpGet and httpPost block on whichever thread calls them. getAsync
 * and postAsync call their callbacks on the pool thread, while the OnMainThread variants first
 * wrap both callbacks with onMain. The main-looper handler is the only state the requests share.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.quasalin.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking GET and POST over HttpURLConnection with 15 s connect and read timeouts. The Async
 * variants run on TaskExecutor, and the OnMainThread variants too, posting their callbacks to a
 * main-looper handler.
 */
public class HttpClient {

    public static HttpClient instance = new HttpClient();
    /**
     * Looper.getMainLooper works from any thread, so the shared instance can be created off the
     * main thread and still posts to the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void getAsync(String url, ValueCallback<String> onResult, ValueCallback<String> onError) {
        TaskExecutor.getInstance().execute(() -> {
            httpGet(url, onResult, onError);
        });
    }

    /**
     * The status code is not checked. HttpURLConnection.getInputStream throws for statuses of 400
     * and above, so those reach onError through the catch, carrying only the exception message.
     */
    public final void httpGet(String url, ValueCallback<String> onResult, ValueCallback<String> onError) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
            try (InputStream in = connection.getInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators and "\n" is appended after each line, so a
                    // body "a\r\nb" is delivered as "a\nb\n".
                    result.append(line).append("\n");
                }
                onResult.onReceiveValue(result.toString());
            }

        } catch (Exception e) {
            // The value delivered to onError is whatever LogUtils.re returns for the formatted
            // text.
            onError.onReceiveValue(LogUtils.re(String.format("访问异常:url=%s,\nerror=%s", url, e.getMessage())));
        } finally {
            if (connection != null) {
                // Runs after success and after failure, so the connection is released in both
                // cases.
                connection.disconnect();
            }
        }
    }


    /**
     * Runs the blocking request on TaskExecutor, as Android refuses network I/O on the main
     * thread, and posts the result or error to the main thread.
     */
    public void getOnMainThread(String url, ValueCallback<String> onResult, ValueCallback<String> onError) {
        TaskExecutor.getInstance().execute(() -> httpGet(url, onMain(onResult), onMain(onError)));
    }

    private ValueCallback<String> onMain(ValueCallback<String> callback) {
        // The value is captured now, and the callback runs later on the main thread in the order
        // the posts were made.
        return value -> handler.post(() -> callback.onReceiveValue(value));
    }

    public void postAsync(String url, String body, ValueCallback<String> onResult, ValueCallback<String> onError) {
        TaskExecutor.getInstance().execute(() -> {
            httpPost(url, body, onResult, onError);
        });
    }

    public final void httpPost(String url, String body, ValueCallback<String> onResult, ValueCallback<String> onError) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput must be true before getOutputStream, or HttpURLConnection throws
            // ProtocolException.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept-Charset", "UTF-8");

            // The writer is closed before getResponseCode, so the whole body is sent before the
            // response is read.
            try (OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
                out.write(body);
                out.flush();
            }

            int responseCode = connection.getResponseCode();
            // Only exactly 200 counts as success; a 201 or 204 goes to onError as "code=201" or
            // "code=204".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 读取响应
                StringBuilder result = new StringBuilder();
                try (InputStream in = connection.getInputStream();
                     BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }
                }
                onResult.onReceiveValue(result.toString());
            } else {
                // Unlike the exception path, this error text is passed straight to onError without
                // LogUtils.re.
                onError.onReceiveValue(String.format("访问错误码:code=%d,\nerror=%s", responseCode, connection.getResponseMessage()));
            }
        } catch (Exception e) {
            onError.onReceiveValue(LogUtils.re(String.format("访问异常:url=%s,\nerror=%s", url, e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    public void postOnMainThread(String url, String body, ValueCallback<String> onResult, ValueCallback<String> onError) {
        TaskExecutor.getInstance().execute(() -> httpPost(url, body, onMain(onResult), onMain(onError)));
    }

}
