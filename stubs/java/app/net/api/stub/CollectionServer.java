package app.net.api.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STUB: a small local replacement for the collection server that ServerApi talks to, for tests
 * on this machine (start it on 127.0.0.1 and point the system property serverapi.base at url()).
 * It knows one user (id and device codes), keeps the cases posted to SubmitCollection, the
 * bodies posted to UpdateCollection and the files uploaded, answers {"r_code":...}, serves a
 * GET with a session cookie and a small PNG at /img.
 * r_code: 0 done, 3 unknown user codes (sign in again), 15 the collection is full.
 */
public class CollectionServer {
    /** A case as the server keeps it. */
    public static class Case {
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
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        if (path.endsWith("/SubmitCollection")) {
            answer(ex, submit(text));
        } else if (path.endsWith("/UpdateCollection")) {
            updates.add(text);
            answer(ex, 0);
        } else if (path.endsWith("/UpCollection")) {
            uploads.add(body);
            answer(ex, 0);
        } else if (path.equals("/img")) {
            send(ex, "image/png", PNG);
        } else {
            ex.getResponseHeaders().add("Set-Cookie", "sid=stub-session; Path=/");
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            send(ex, "text/plain", ("{\"r_code\":0,\"cookie\":\"" + (cookie == null ? "" : cookie) + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    // form params as ServerApi.getSubCollPlParams writes them (c_content last, not encoded)
    private int submit(String form) {
        if (!form.startsWith("u_id=" + userId + "&u_dc_l=" + dcL + "&u_dc_s=" + dcS + "&"))
            return 3;
        if (cases.size() >= capacity)
            return 15;
        int name = form.indexOf("&c_name=");
        int content = form.indexOf("&c_content=");
        if (name < 0 || content < name)
            return 1;
        Case c = new Case();
        c.name = form.substring(name + 8, content);
        c.content = form.substring(content + 11);
        cases.add(c);
        return 0;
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
