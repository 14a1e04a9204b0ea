/*
 * Runs a com.sun.net.httpserver server whose single root handler logs each request and routes it
 * by path. The public lists and capacity are the state a test reads or sets, and they are
 * synchronized because the handler runs on the server's thread. start() must come before url() or
 * stop(), since both read the server it creates.
 */
package app.net.api.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * STUB: a small local replacement for the collection server that ServerApi talks to, on this
 * machine (start it on 127.0.0.1 and point the system property serverapi.base at url()).
 * It knows one user (id and device codes) and reads the form params that ServerApi writes:
 * SubmitCollection keeps a case, QueryACollection answers the kept cases, UpdateCollection
 * replaces the kept case that its c_id names, UpCollection keeps the uploaded file,
 * ValidateCodeImg serves a small PNG and ValidateCodeDo sets a session cookie and echoes the one
 * it gets. Any other path answers 404.
 * r_code: 0 done, 1 a body it cannot read or a case it does not keep, 3 unknown user codes
 * (sign in again), 15 the collection is full.
 */
public class CollectionServer {
    /** A case as the server keeps it. */
    public static class Case {
        public String id;
        public String name;
        public String content;
    }

    // a 1x1 PNG
    public static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    public final List<Case> cases = Collections.synchronizedList(new ArrayList<Case>());
    public final List<String> updates = Collections.synchronizedList(new ArrayList<String>());
    public final List<byte[]> uploads = Collections.synchronizedList(new ArrayList<byte[]>());
    // every request as "METHOD path", in order
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public int capacity = 100;
    public String userId, dcL, dcS;
    private HttpServer server;

    public CollectionServer(String userId, String dcL, String dcS) {
        this.userId = userId;
        this.dcL = dcL;
        this.dcS = dcS;
    }

    /** Starts on a free port of 127.0.0.1. */
    public CollectionServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answerRequest(ex);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answerRequest(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        if (path.equals("/mdss/collection/SubmitCollection")) {
            answer(ex, submit(text));
        } else if (path.equals("/mdss/collection/QueryACollection")) {
            query(ex, text);
        } else if (path.equals("/mdss/collection/UpdateCollection")) {
            updates.add(text);
            answer(ex, update(text));
        } else if (path.equals("/bzpp/user/UpCollection")) {
            uploads.add(body);
            answer(ex, 0);
        } else if (path.equals("/bzpp/user/ValidateCodeImg")) {
            send(ex, "image/png", PNG);
        } else if (path.equals("/bzpp/user/ValidateCodeDo")) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=stub-session; Path=/");
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            send(ex, "text/plain", ("{\"r_code\":0,\"cookie\":\"" + (cookie == null ? "" : cookie) + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    // the form starts with the known user's id and device codes
    private boolean known(String form) {
        return (form + "&").startsWith("u_id=" + userId + "&u_dc_l=" + dcL + "&u_dc_s=" + dcS + "&");
    }

    // form params as ServerApi.getCollectionParams writes them (values URL-encoded), an update's
    // with its c_id; null for a body that is not such a form
    private Case read(String form) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!form.startsWith("u_id=") || !params.containsKey("c_name") || !params.containsKey("c_content"))
            return null;
        Case c = new Case();
        c.name = params.get("c_name");
        c.content = params.get("c_content");
        c.id = params.get("c_id");
        return c;
    }

    private int submit(String form) {
        Case c = read(form);
        if (c == null)
            return 1;
        if (!known(form))
            return 3;
        if (cases.size() >= capacity)
            return 15;
        c.id = String.valueOf(cases.size() + 1);
        cases.add(c);
        return 0;
    }

    private int update(String form) {
        Case c = read(form);
        if (c == null || c.id == null)
            return 1;
        if (!known(form))
            return 3;
        for (Case kept : cases) {
            if (kept.id.equals(c.id)) {
                kept.name = c.name;
                kept.content = c.content;
                return 0;
            }
        }
        return 1;
    }

    // the kept cases as {"r_code":0,"c_list":[{"c_id":..,"c_name":..,"c_content":..},..]}
    private void query(HttpExchange ex, String form) throws IOException {
        if (!known(form)) {
            answer(ex, 3);
            return;
        }
        StringBuilder out = new StringBuilder("{\"r_code\":0,\"c_list\":[");
        String separator = "";
        for (Case c : cases) {
            out.append(separator).append("{\"c_id\":").append(JSONObject.quote(c.id))
                    .append(",\"c_name\":").append(JSONObject.quote(c.name))
                    .append(",\"c_content\":").append(JSONObject.quote(c.content)).append("}");
            separator = ",";
        }
        send(ex, "application/json", out.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void answer(HttpExchange ex, int rCode) throws IOException {
        send(ex, "application/json", ("{\"r_code\":" + rCode + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
