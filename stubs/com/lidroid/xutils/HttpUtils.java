// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: real HTTP through
// HttpURLConnection on a worker thread, callbacks on the main thread.
// Setting: the system property "kf.server" (e.g. http://127.0.0.1:8099) sends every request to that
// server instead, keeping path and query; the original host goes along in the "X-Original-Host" header.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    private String charset = "UTF-8";

    public HttpUtils configResponseTextCharset(String charset) {
        this.charset = charset;
        return this;
    }

    /** Responses are not cached here, so the expiry has nothing to act on. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        callBack.onStart();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String full = url;
                    if (params != null && params.getQuery().length() > 0) {
                        full += (url.contains("?") ? "&" : "?") + params.getQuery();
                    }
                    HttpURLConnection conn = open(full);
                    conn.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST && params != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(params.getBody().getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new HttpException(code, conn.getResponseMessage());
                    }
                    String text = new String(read(conn.getInputStream()), Charset.forName(charset));
                    succeed(callBack, new ResponseInfo<String>(text, code));
                } catch (Exception e) {
                    fail(callBack, e);
                }
            }
        });
    }

    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        callBack.onStart();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new HttpException(code, conn.getResponseMessage());
                    }
                    File file = new File(target);
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    // The whole body is read into memory before the file is written, and no
                    // progress is reported, unlike xUtils, which streams the download and reports
                    // progress as it goes.
                    out.write(read(conn.getInputStream()));
                    out.close();
                    succeed(callBack, new ResponseInfo<File>(file, code));
                } catch (Exception e) {
                    fail(callBack, e);
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty("kf.server");
        if (server != null) {
            String rest = target.getFile();
            target = new URL(server + (rest.isEmpty() ? "/" : rest));
        }
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (server != null) {
            conn.setRequestProperty("X-Original-Host", new URL(url).getHost());
        }
        return conn;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static <T> void succeed(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final Exception e) {
        final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(0, e.toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
