/*
 * Runs HTTP requests over HttpURLConnection. Both send() and sendSync() go through execute(),
 * which builds the URL (query parameters for GET), adds headers, writes a form or multipart body
 * for POST, and reads the whole response into a Response holder. send() runs that on EXECUTOR, a
 * three-thread pool also used by BitmapUtils, and posts success or failure to the callback on the
 * main thread. sendSync() runs it on the caller's thread and throws HttpException for statuses of
 * 300 or more. Every URL passes through toSafeUrl() before it is opened.
 */
package org.zalrotor.yjgj.utils.util.xutils;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.zalrotor.yjgj.utils.util.xutils.exception.HttpException;
import org.zalrotor.yjgj.utils.util.xutils.http.RequestParams;
import org.zalrotor.yjgj.utils.util.xutils.http.ResponseInfo;
import org.zalrotor.yjgj.utils.util.xutils.http.ResponseStream;
import org.zalrotor.yjgj.utils.util.xutils.http.callback.RequestCallBack;
import org.zalrotor.yjgj.utils.util.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small HTTP client on HttpURLConnection. send() runs the request on a shared background pool and
 * delivers the callback on the main thread; sendSync() runs on the calling thread.
 */
public class HttpUtils {

    /**
     * Used for both the connect and the read timeout, here and in BitmapUtils.
     */
    static final int TIMEOUT_MS = 15 * 1000;
    private static final String CHARSET = "UTF-8";

    /** 网络请求和图片下载共用的后台线程池 */
    static final Executor EXECUTOR;

    static {
        // Core and maximum size are both 3 and the queue is unbounded, so at most three tasks run
        // at once and the rest wait in order.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "xutils-http-" + count.incrementAndGet());
                // Daemon threads do not keep the VM from exiting.
                t.setDaemon(true);
                return t;
            }
        });
        // Lets even the core threads end after 30 idle seconds, so an idle pool holds no threads.
        pool.allowCoreThreadTimeOut(true);
        EXECUTOR = pool;
    }

    public HttpUtils() {
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        // setRequestUrl and onStart run synchronously on the calling thread, before the request is
        // queued.
        if (callBack != null) {
            callBack.setRequestUrl(url);
            callBack.onStart();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable deliver;
                try {
                    final Response response = execute(method, url, params);
                    // Statuses below 300, including a 3xx the connection did not follow, count as
                    // success.
                    if (response.statusCode < 300) {
                        deliver = new Runnable() {
                            @Override
                            @SuppressWarnings("unchecked")
                            public void run() {
                                // 结果总是 String，调用方用 RequestCallBack<String>/<Object>
                                callBack.onSuccess(new ResponseInfo<T>((T) response.body, response.statusCode,
                                        response.headers));
                            }
                        };
                    } else {
                        // Prefers the server's body as the failure message and falls back to the
                        // status line text when the body is empty; for example, a 500 with an
                        // empty body reports its reason phrase.
                        final String msg = response.body != null && response.body.length() > 0
                                ? response.body : response.message;
                        deliver = new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new HttpException(response.statusCode, response.message), msg);
                            }
                        };
                    }
                } catch (final Exception e) {
                    deliver = new Runnable() {
                        @Override
                        public void run() {
                            // Network errors, timeouts and malformed URLs arrive here, wrapped
                            // together with their own message.
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    };
                }
                // Without a callback the request still runs, but its outcome is dropped.
                if (callBack != null) {
                    main.post(deliver);
                }
            }
        });
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
        return sendSync(method, url, null);
    }

    /**
     * Blocks the calling thread for up to the connect and read timeouts, so it belongs on a
     * background thread; Android throws NetworkOnMainThreadException on the main one.
     */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        Response response;
        try {
            response = execute(method, url, params);
        } catch (Exception e) {
            throw new HttpException(e);
        }
        if (response.statusCode >= 300) {
            throw new HttpException(response.statusCode, response.message);
        }
        // execute() has already read the body fully into a String.
        return new ResponseStream(response.statusCode, response.body);
    }

    /**
     * Holds everything read from the connection so that it can be used after disconnect().
     */
    private static final class Response {
        int statusCode;
        String message;
        String body;
        Header[] headers;
    }

    private static Response execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        // Any method other than POST is sent as GET, with the parameters in the query string.
        boolean post = method == HttpRequest.HttpMethod.POST;
        String target = post ? url : appendQuery(url, params);
        HttpURLConnection conn = (HttpURLConnection) new URL(toSafeUrl(target)).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (params != null) {
                for (Header h : params.getHeaders()) {
                    // addRequestProperty keeps repeated header names rather than replacing earlier
                    // values.
                    conn.addRequestProperty(h.getName(), h.getValue());
                }
            }
            if (post) {
                // The body must be written before getResponseCode(), which is what sends the
                // request.
                writeBody(conn, params);
            }

            Response response = new Response();
            response.statusCode = conn.getResponseCode();
            response.message = conn.getResponseMessage();
            // For 4xx and 5xx, getInputStream() throws, so the body comes from getErrorStream();
            // that may be null, and then the body is "".
            InputStream in = response.statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.body = in == null ? "" : readString(in);
            response.headers = readHeaders(conn);
            return response;
        } finally {
            // Disconnecting in finally releases the connection even when reading fails.
            conn.disconnect();
        }
    }

    /**
     * GET: body parameters go into the query string. A name already present in the url's own
     * query (Api.get writes them there itself) is not added twice.
     */
    private static String appendQuery(String url, RequestParams params) {
        if (params == null || params.getBodyParams().isEmpty()) {
            return url;
        }
        int q = url.indexOf('?');
        Set<String> existing = new HashSet<String>();
        if (q >= 0) {
            // Collects the raw names already in the url's query; they are compared with the
            // parameter names without decoding.
            for (String pair : url.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                existing.add(eq >= 0 ? pair.substring(0, eq) : pair);
            }
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = q < 0;
        for (Map.Entry<String, Object> e : params.getBodyParams()) {
            if (existing.contains(e.getKey())) {
                continue;
            }
            if (first) {
                sb.append('?');
                first = false;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
        conn.setDoOutput(true);
        List<Object> parts = new ArrayList<Object>(); // byte[] 或 File
        String contentType;
        if (params != null && params.hasFile()) {
            // The boundary carries a hex timestamp, which makes it unlikely to appear inside the
            // part contents.
            String boundary = "----xutils" + Long.toHexString(System.nanoTime());
            contentType = "multipart/form-data; boundary=" + boundary;
            for (Map.Entry<String, Object> e : params.getBodyParams()) {
                String name = quote(e.getKey());
                Object v = e.getValue();
                if (v instanceof File) {
                    File file = (File) v;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    // Each file part is a header block, then the file bytes (streamed later), then
                    // a closing CRLF. The content type is guessed from the file name and defaults
                    // to application/octet-stream.
                    parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                            + "\"; filename=\"" + quote(file.getName()) + "\"\r\nContent-Type: "
                            + (type == null ? "application/octet-stream" : type) + "\r\n\r\n"));
                    parts.add(file);
                    parts.add(bytes("\r\n"));
                } else {
                    // Non-file values are written as their toString() text.
                    parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                            + "\"\r\n\r\n" + v + "\r\n"));
                }
            }
            // The closing delimiter adds two dashes after the boundary, as multipart requires.
            parts.add(bytes("--" + boundary + "--\r\n"));
        } else {
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.getBodyParams()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
                }
            }
            // With no parameters the form body is empty and the length is 0.
            parts.add(bytes(sb.toString()));
        }

        // The total length is computed before writing so the request can stream with a fixed
        // length. Files must keep the size they had here until they are copied.
        long length = 0;
        for (Object part : parts) {
            length += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setRequestProperty("Content-Type", contentType);
        if (length <= Integer.MAX_VALUE) {
            // Fixed-length streaming sends the body without holding it all in memory; a body
            // beyond int range uses chunked mode with the default chunk size.
            conn.setFixedLengthStreamingMode((int) length);
        } else {
            conn.setChunkedStreamingMode(0);
        }
        OutputStream out = conn.getOutputStream();
        try {
            for (Object part : parts) {
                if (part instanceof File) {
                    InputStream in = new FileInputStream((File) part);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write((byte[]) part);
                }
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    private static Header[] readHeaders(HttpURLConnection conn) {
        List<Header> headers = new ArrayList<Header>();
        Map<String, List<String>> fields = conn.getHeaderFields();
        if (fields != null) {
            for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue; // 状态行
                }
                for (String value : e.getValue()) {
                    // Each value of a repeated header becomes its own Header.
                    headers.add(new BasicHeader(e.getKey(), value));
                }
            }
        }
        return headers.toArray(new Header[headers.size()]);
    }

    /**
     * Percent-encodes (as UTF-8) spaces, controls and non-ASCII characters; existing %xx escapes
     * and URL syntax are left alone. A '%' not followed by two hex digits becomes %25.
     */
    static String toSafeUrl(String url) {
        StringBuilder sb = new StringBuilder(url.length() + 16);
        int i = 0;
        while (i < url.length()) {
            int cp = url.codePointAt(i);
            int len = Character.charCount(cp);
            if (cp == '%') {
                // A '%' is kept only when two hex digits follow it; with fewer than two characters
                // left, it is escaped.
                boolean escape = i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2));
                sb.append(escape ? "%" : "%25");
            } else if (cp > 0x20 && cp < 0x7F) {
                sb.append((char) cp);
            } else {
                // Working per code point keeps a surrogate pair together, so it encodes as one
                // four-byte UTF-8 sequence.
                for (byte b : bytes(new String(Character.toChars(cp)))) {
                    // The 0xF mask cancels the sign extension of negative bytes.
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
            }
            i += len;
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        // Character.digit also accepts non-ASCII digits such as full-width ones, so the 0x80 bound
        // limits the check to ASCII.
        return Character.digit(c, 16) >= 0 && c < 0x80;
    }

    private static String quote(String s) {
        // Double quotes become %22 and CR and LF are dropped, so a name cannot close the quoted
        // value or end the header line.
        return s == null ? "" : s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    private static String encode(String s) {
        try {
            // A null name encodes as the empty string.
            return URLEncoder.encode(s == null ? "" : s, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String s) {
        try {
            return s.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            copy(in, buf);
            // The body is decoded as UTF-8, whatever charset the response declares.
            return buf.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Reads until the end of the stream; the caller closes both streams.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
