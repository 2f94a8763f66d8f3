/*
 * Performs HTTP GET requests built with the nested Builder, which assembles the URL once at build
 * time. executeGet runs the request on a shared background thread and posts one onSuccess or
 * onFailed call to the main thread.
 */
package com.evrimex.base.util.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evrimex.base.data.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET请求：子线程请求，主线程回调
 */
public final class ApiRequest {
    /**
     * A single shared thread means requests from all instances run one after another, in the order
     * they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;

    private ApiRequest(String url) {
        this.url = url;
    }

    public void executeGet(final IApiListener listener) {
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                // Any status other than 200, even another 2xx, is reported as a failure with that
                // status as the code. For example, 404 gives (404, "http 404").
                if (code != HttpURLConnection.HTTP_OK) {
                    mainHandler.post(() -> listener.onFailed(code, "http " + code));
                    return;
                }
                String body = read(conn.getInputStream());
                mainHandler.post(() -> listener.onSuccess(body));
            } catch (Exception e) {
                // Connection errors, read errors and malformed URLs all map to Constants.ERR_CODE,
                // with the exception's text as the message.
                mainHandler.post(() -> listener.onFailed(Constants.ERR_CODE, String.valueOf(e)));
            } finally {
                // Disconnecting in finally releases the connection on every path, including the
                // early return for a non-200 status.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static final class Builder {
        private final String path;
        private String baseURL = "";
        private final Uri.Builder query = new Uri.Builder();

        public Builder(String path) {
            this.path = path;
        }

        public Builder addBaseURL(String baseURL) {
            this.baseURL = baseURL;
            return this;
        }

        public Builder addParam(String key, String value) {
            query.appendQueryParameter(key, value);
            return this;
        }

        public ApiRequest build() {
            // Base, path and encoded query are joined without added separators. Base B, path /p
            // and param k=v give B/p?k=v. Without addBaseURL the base is empty, and with no params
            // nothing is appended.
            return new ApiRequest(baseURL + path + query.build());
        }
    }
}
