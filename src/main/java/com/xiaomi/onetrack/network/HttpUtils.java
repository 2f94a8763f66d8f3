/*
 * HTTP helpers built on HttpURLConnection. postRaw sends a raw byte body with session, timestamp,
 * device and app-info headers. postForm and getWithParams both go through request, which uses
 * buildQuery to turn a map into URL-encoded pairs, optionally followed by a signature from
 * signParams, and then either appends them to the URL or writes them as the body. followRedirects
 * probes a URL with GET and handles 3xx responses by hand. Every call opens its own connection and
 * releases it in a finally block, and failures are logged and turned into null or false rather
 * than thrown.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.security.HashUtil;
import com.xiaomi.onetrack.security.SessionManager;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mimo_1011.s.s.s;

/*
 * HTTP工具类
 * 实现HTTP请求，包括Get请求、Post请求
 */
public class HttpUtils {

    /**
     * Both values are in milliseconds, so each connection opened here gets a 10 s connect timeout
     * and a 15 s read timeout.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * followRedirects tests this before each hop, so the first request plus up to 3 redirect hops
     * are fetched (4 requests); if the third hop still answers 3xx, the next pass returns true
     * without fetching again.
     */
    private static final int MAX_REDIRECTS = 3;
    private static String TAG = s.d(new byte[]{}, "");

    private static final String METHOD_GET = s.d(new byte[]{}, "");
    private static final String METHOD_POST = s.d(new byte[]{}, "");

    /*
     * key-value相关kv
     */
    private static final String PARAM_SEPARATOR = s.d(new byte[]{}, "");
    /**
     * In buildQuery, PARAM_SEPARATOR goes between pairs and before the appended signature pair,
     * and KEY_VALUE_SEPARATOR goes between each encoded key and value.
     */
    private static final String KEY_VALUE_SEPARATOR = s.d(new byte[]{}, "");

    /*
     * 编码字符集
     */
    private static final String CHARSET = s.d(new byte[]{}, "");

    /*
     * 签名增加字段
     */
    private static final String SIGN_SUFFIX = s.d(new byte[]{}, "");

    /*
     * HTTP请求头Header参数key
     */
    public static final String HEADER_SESSION = s.d(new byte[]{}, "");
    /**
     * These headers are set only by postRaw; request sends none of them.
     */
    public static final String HEADER_TIMESTAMP = s.d(new byte[]{}, "");
    public static final String HEADER_DEVICE = s.d(new byte[]{}, "");
    public static final String HEADER_APP_INFO = s.d(new byte[]{}, "");
    public static final String HEADER_EXTRA = s.d(new byte[]{}, "");

    /**
     * All members are static, so instances are never needed.
     */
    private HttpUtils() {

    }

    /*
     * HTTP Post方式发送数据
     */
    public static String postRaw(final String url, final byte[] body) throws IOException {
        // body.length is read before the try block, so a null body throws NullPointerException
        // straight to the caller.
        Logger.debug(TAG, s.d(new byte[]{}, "") + url
                + s.d(new byte[]{}, "") + body.length);

        // Starting as null lets the finally block release whichever of these were opened before a
        // failure.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;

        try {
            URL postUrl = new URL(url);
            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);  // 设置支持向服务器写
            connection.setRequestMethod(METHOD_POST);
            connection.setRequestProperty(s.d(new byte[]{}, ""),
                    s.d(new byte[]{}, ""));
            // Index 1 of the session info array is sent as the session header; a shorter array
            // throws ArrayIndexOutOfBoundsException, which is not an IOException and so escapes
            // the catch below.
            String deviceId = SessionManager.getInstance().getSessionInfo()[1];
            connection.setRequestProperty(HEADER_SESSION, deviceId);
            // Epoch milliseconds taken when the request is built, not when it is sent.
            connection.setRequestProperty(HEADER_TIMESTAMP, Long.toString(System.currentTimeMillis()));
            // DeviceInfo is rebuilt on every call and sent in its toString form.
            connection.setRequestProperty(HEADER_DEVICE, DeviceInfo.create(AppContext.getContext()).toString());
            connection.setRequestProperty(HEADER_APP_INFO, AppContext.getAppInfo());
            connection.setRequestProperty(HEADER_EXTRA, s.d(new byte[]{}, ""));

            Logger.debug(TAG, s.d(new byte[]{}, "") + deviceId);

            // All request properties must be set before this point, because getOutputStream
            // connects and sends the headers.
            outputStream = connection.getOutputStream();
            outputStream.write(body, 0, body.length);
            outputStream.flush();

            // The status is only logged; for codes of 400 and above getInputStream throws
            // IOException, so the call ends in the catch and returns null instead of the error
            // body.
            int status = connection.getResponseCode();
            inputStream = connection.getInputStream();
            byte[] result = IoUtils.readFully(inputStream);
            Logger.debug(TAG, String.format(s.d(new byte[]{}, ""), url, status));

            return new String(result, CHARSET);
        } catch (IOException e) {
            // The IOException is logged and swallowed, so despite the throws clause callers see
            // null.
            Logger.error(TAG, String.format(s.d(new byte[]{}, ""), url, e.getMessage()));
        } finally {
            // Both streams are closed before the connection is disconnected.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(connection);
        }

        // Reached only after a caught IOException.
        return null;
    }

    /**
     * HTTP Post方式发送数据
     *
     * @param urlStr URL地址
     * @param params 参数
     * @return 服务端返回的数据
     * @throws IOException
     */
    public static String postForm(String urlStr, Map<String, String> params) throws IOException {
        // Signing is on by default.
        return postForm(urlStr, params, true);
    }

    /**
     * HTTP POST方式发送数据
     *
     * @param urlStr         URL地址
     * @param params         参数
     * @param requiredSign  是否需要签名
     * @return 服务端返回的数据
     * @throws IOException
     */
    public static String postForm(String urlStr, Map<String, String> params,
            boolean requiredSign) throws IOException {
        // For POST the encoded query becomes the request body, not part of the URL.
        return request(METHOD_POST, urlStr, params, requiredSign);
    }

    /*
     * 处理HTTP重定向
     * 服务器返回5xx或请求出错时返回false
     */
    public static boolean followRedirects(String url) {
        // A null or empty URL counts as success, with no network access.
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, s.d(new byte[]{}, ""));
            return true;
        }

        HttpURLConnection connection = null;
        int redirectCount = 0;
        // Starting at 0 means the first pass does no redirect handling and fetches the given URL.
        int status = 0;
        String curtUrl = url;
        try {
            // 最多重定向3次
            while (true) {
                if (redirectCount >= MAX_REDIRECTS) {
                    Logger.debug(TAG, s.d(new byte[]{}, ""));
                    return true;
                }

                // status and connection still belong to the previous pass, so the redirect header
                // is read from that response before it is disconnected; a missing or relative
                // value makes new URL throw, and the generic catch returns false.
                if (status / 100 == 3) {
                    // 服务器重定向
                    redirectCount++;
                    curtUrl = connection.getHeaderField(s.d(new byte[]{}, ""));
                    IoUtils.disconnect(connection);
                    Logger.debug(TAG, s.d(new byte[]{}, "") + curtUrl);
                }

                URL nxtUrl = new URL(curtUrl);
                connection = (HttpURLConnection) nxtUrl.openConnection();
                // Without this the platform would follow 3xx itself, and the loop could never
                // count or limit hops.
                connection.setInstanceFollowRedirects(false); // 重定向交给我们处理
                connection.setRequestMethod(METHOD_GET);
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);

                status = connection.getResponseCode();
                Logger.debug(TAG, s.d(new byte[]{}, "") + curtUrl
                        + s.d(new byte[]{}, "") + status);

                // 服务器错误则结束，仍要求重定向则继续
                if (status / 100 == 5 || status / 100 == 3) {
                    if (status / 100 != 3) {
                        // if not redirection, means server failure
                        break;
                    }

                    continue;
                }

                return true;
            }
        } catch (ProtocolException e) {
            // ProtocolException is a subclass of IOException, so it must be caught before
            // Exception. Only a message containing the fixed substring counts as success; any
            // other ProtocolException falls through to return false.
            if (!TextUtils.isEmpty(e.getMessage())
                    && e.getMessage().contains(s.d(new byte[]{}, ""))) {
                Logger.debug(TAG, s.d(new byte[]{}, ""));
                return true;
            }
        } catch (Exception e) {
            // Any other failure, including a malformed redirect URL, yields false.
            Logger.error(TAG, s.d(new byte[]{}, "") + e.getMessage());
            return false;
        } finally {
            // Wrapping disconnect keeps a cleanup failure from replacing the value already being
            // returned.
            try {
                IoUtils.disconnect(connection);
            } catch (Exception ignore) {
            }
        }

        // Reached after a 5xx break or an unmatched ProtocolException.
        return false;
    }

    /**
     * HTTP Get方式请求
     *
     * @param url URL地址
     * @return 服务端返回的数据
     * @throws IOException
     */
    public static String get(String url) throws IOException {
        // With null params no query is built, so the URL is used unchanged and nothing is signed.
        return getWithParams(url, null, false);
    }

    /**
     * HTTP Get方式请求
     *
     * @param url    URL地址
     * @param params 参数
     * @return 服务端返回的数据
     * @throws IOException
     */
    public static String getWithParams(String url, Map<String, String> params) throws IOException {
        return getWithParams(url, params, true);
    }

    /**
     * HTTP Get方式请求
     *
     * @param url           URL地址
     * @param params        参数
     * @param requiredSign 是否需要签名
     * @return 服务端返回的数据
     * @throws IOException
     */
    public static String getWithParams(String url, Map<String, String> params, boolean requiredSign) throws IOException {
        return request(METHOD_GET, url, params, requiredSign);
    }

    /*
     * HTTP 访问
     *
     * 先组装query，并进行签名
     *
     * 出错时返回null
     */
    private static String request(String method, String url, Map<String, String> params, boolean requiredSign) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;

        try {
            String query = null;
            // An empty map still yields a non-null query: the empty string, or only the signature
            // pair when signing is on.
            if (params != null) {
                query = HttpUtils.buildQuery(params, requiredSign);
            }

            // 如果是GET方式，就将数据拼装到url后面
            String requestUrl = url;
            // Only GET puts the query in the URL; the fixed separator is joined to the query even
            // when the query is empty.
            if (METHOD_GET.equals(method) && query != null) {
                requestUrl = url + s.d(new byte[]{}, "") + query;
            }
            URL postUrl = new URL(requestUrl);

            connection = (HttpURLConnection) postUrl.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);

            // 如果是Get方式就不用额外写数据了
            if (METHOD_GET.equals(method)) {
                connection.setRequestMethod(METHOD_GET);
            } else if (METHOD_POST.equals(method) && query != null) {
                // POST with parameters sends them as an encoded form body.
                connection.setRequestMethod(METHOD_POST);
                connection.setRequestProperty(s.d(new byte[]{}, ""),
                        s.d(new byte[]{}, ""));
                connection.setDoOutput(true);  // 设置写数据
                byte[] body = query.getBytes(CHARSET);

                outputStream = connection.getOutputStream();
                outputStream.write(body, 0, body.length);
                outputStream.flush();
            } else if (METHOD_POST.equals(method)) {
                // POST without parameters sends no body at all.
                connection.setRequestMethod(METHOD_POST);
            }

            // As in postRaw, codes of 400 and above make getInputStream throw; this catch takes
            // any Exception, so runtime errors also yield null.
            int status = connection.getResponseCode();
            inputStream = connection.getInputStream();
            byte[] result = IoUtils.readFully(inputStream);
            // The log shows the URL as passed in, without the appended query.
            Logger.debug(TAG, String.format(s.d(new byte[]{}, ""), url, status));
            return new String(result, CHARSET);
        } catch (Exception e) {
            Logger.error(TAG, s.d(new byte[]{}, ""), e);
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(connection);
        }

        return null;
    }

    /*
     * 将Map数据转换成以分隔符连接的键值对字符串
     */
    private static String buildQuery(Map<String, String> params, boolean requiredSign) {
        StringBuilder sb = new StringBuilder();
        String sig = null;
        // Pairs are emitted in the map's own iteration order; the signature does not depend on it,
        // because signParams sorts the keys.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // Null and empty keys are skipped, the same rule signParams applies, so a skipped
                // key is neither sent nor signed.
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }

                // The separator is written only between pairs, so the query never starts with one.
                if (sb.length() > 0) {
                    sb.append(PARAM_SEPARATOR);
                }
                // URLEncoder uses form encoding, so a space becomes '+'.
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET));
                sb.append(KEY_VALUE_SEPARATOR);
                sb.append(URLEncoder.encode(entry.getValue() == null
                        ? s.d(new byte[]{}, "") : entry.getValue(), CHARSET));
            } catch (UnsupportedEncodingException e) {
                Logger.error(TAG, s.d(new byte[]{}, ""));
                // If encoding fails, the pairs built so far are returned, with no signature.
                return sb.toString();
            }
        }
        if (requiredSign) {
            // The signature is computed over the raw map values, not over the encoded text built
            // above.
            sig = signParams(params);
            try {
                // When no pair was written, the query holds only the signature pair.
                if (sb.length() > 0) {
                    sb.append(PARAM_SEPARATOR);
                }
                sb.append(URLEncoder.encode(s.d(new byte[]{}, ""), CHARSET));
                sb.append(KEY_VALUE_SEPARATOR);
                sb.append(URLEncoder.encode(sig, CHARSET));
            } catch (UnsupportedEncodingException e) {
                Logger.error(TAG, s.d(new byte[]{}, ""));
            }
        }
        return sb.toString();
    }

    /*
     * 将Map参数转成一个有序的字符串并计算签名
     * 描述：取出Map参数中的Key集合，对Key进行排序后拼装字符串，参数值之间没有任何分隔符
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // A null map signs only SIGN_SUFFIX.
            List<String> sortedKeys = new ArrayList<String>(params.keySet());
            // Natural String order is case-sensitive, so keys b, a, B sort to B, a, b.
            Collections.sort(sortedKeys);
            for (String key : sortedKeys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Keys and values are joined with no separator: {b=2, a=1} becomes a1b2 before the
                // suffix is added.
                sb.append(key);
                sb.append(params.get(key));
            }
        }

        sb.append(SIGN_SUFFIX);

        // The hash of the sorted text plus SIGN_SUFFIX is the signature value that buildQuery
        // appends.
        return HashUtil.hash(sb.toString());
    }
}
