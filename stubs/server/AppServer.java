// Stand-in for the app server, which can't be had here: an in-process HTTP server on this machine that
// speaks NetUtils' protocol (POST .../app/service.jsp?op=OP, form body p1 = request JSON, p2 = token) and
// does the real work on the in-memory Store. start() points the HttpUtils stand-in at it through the
// system property "kf.server", and the app's media hosts (Glide's HttpURLConnection) through the JVM's HTTP
// proxy properties: loopback is not proxied, and a GET of a stored key on any host answers that file.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {

    /** One server op: the request JSON and the caller in, the reply envelope out. */
    public interface Op {
        JSONObject run(Call call) throws Exception;
    }

    /** An op for signed-in callers only: any other caller is answered "请先登录" and the op does not run. */
    public interface SignedInOp extends Op {
    }

    /** Another path of this machine's server (uploads, files, sign-in web APIs). */
    public interface Route {
        /** Answers the exchange, or returns false when the path is not its own. */
        boolean handle(HttpExchange exchange, Store store) throws Exception;
    }

    private static AppServer running;

    public final Store store;
    private final HttpServer http;
    private final Map<String, Op> ops = new HashMap<String, Op>();
    private final List<Route> routes = new ArrayList<Route>();

    private AppServer(Store store) throws IOException {
        this.store = store;
        CoreOps.register(ops);
        FeedOps.register(ops);
        CourseOps.register(ops);
        PostOps.register(ops);
        ChatOps.register(ops);
        UserOps.register(ops);
        WalletOps.register(ops);
        DojoOps.register(ops);
        UploadOps.register(ops);
        routes.add(new SignInRoute());
        routes.add(new UploadOps());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                }
            }
        });
        http.start();
    }

    /** Starts the server with a fresh store from the seed file (stopping one that runs) and points the app at it. */
    public static synchronized AppServer start() {
        stop();
        try {
            running = new AppServer(Store.seeded());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("kf.server", "http://127.0.0.1:" + running.http.getAddress().getPort());
        System.setProperty("kf.upload", "127.0.0.1:" + running.http.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.http.getAddress().getPort()));
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.clearProperty("kf.server");
            System.clearProperty("kf.upload");
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    private void serve(HttpExchange exchange) throws Exception {
        if (exchange.getRequestURI().getPath().endsWith("/app/service.jsp")) {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            Map<String, String> body = form(new String(read(exchange.getRequestBody()), "UTF-8"));
            String name = query.get("op");
            Op op = ops.get(name);
            JSONObject reply;
            synchronized (store) {
                Call call = new Call(store, name, new JSONObject(body.containsKey("p1") ? body.get("p1") : "{}"),
                        body.get("p2"));
                reply = op == null ? Call.fail("unknown op " + name)
                        : op instanceof SignedInOp && call.user == null ? Call.fail("请先登录") : op.run(call);
            }
            send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes("UTF-8"));
            return;
        }
        for (Route route : routes) {
            if (route.handle(exchange, store)) {
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    public static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
