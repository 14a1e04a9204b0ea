/*
 * Robolectric tests of ServerApi against a CollectionServer running in the same process. One test
 * covers failover between the base and backup server; the other covers a plain fetch, a session
 * cookie, a file upload and an image load. The server addresses come from system properties, and
 * serverSwitch and sessionCookie are static. For that reason setUp resets both statics, and
 * tearDown stops the stub and points the base at a loopback port.
 */
package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.api.stub.CollectionServer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    static final String DEAD = "http://127.0.0.1:1";
    CollectionServer server;
    Context context;

    @Before
    public void setUp() throws Exception {
        server = new CollectionServer(NetUtil.userId, NetUtil.userCodes.dcL, NetUtil.userCodes.dcS).start();
        context = RuntimeEnvironment.getApplication();
        // Static values survive between tests, so each test starts on the first server with no
        // cookie.
        ServerApi.serverSwitch = 0;
        ServerApi.sessionCookie = "";
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("serverapi.base", "http://127.0.0.1:9"); // no test reaches the fixed addresses
        System.clearProperty("serverapi.backup");
    }

    @Test
    public void failedCallsSwitchToTheOtherServer() {
        System.setProperty("serverapi.base", DEAD);
        System.setProperty("serverapi.backup", server.url());
        ServerApi api = new ServerApi(context);
        // The base points at DEAD, so the retried post gives null and flips serverSwitch to 1.
        assertNull(api.postWithRetry(api.getSubmitCollectionUrl(), "u_id=1"));
        assertEquals(1, ServerApi.serverSwitch);

        // next is built after the switch and its baseUrl is the backup, so the server is chosen
        // when an instance is created.
        ServerApi next = new ServerApi(context);
        assertEquals(server.url(), next.baseUrl);
        assertEquals("{\"r_code\":0}", next.postWithRetry(next.getSubmitCollectionUrl(),
                next.getCollectionParams("张三", "{}")));
        // The collection params carry the name through to the stub, which records it as a case.
        assertEquals("张三", server.cases.get(0).name);
        assertEquals(1, ServerApi.serverSwitch);

        // both params fail on the dead server: back to the first one
        assertNull(api.postWithFallback(api.getSubmitCollectionUrl(), "a=1", "a=2"));
        assertEquals(0, ServerApi.serverSwitch);
        assertNull(api.fetchStringWithRetry(api.getQueryACollectionUrl()));
        assertEquals(1, ServerApi.serverSwitch);
        // Only the one successful post reached the stub; every failing call went to the dead base.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void fetchSessionUploadAndImageWorkAgainstTheServer() throws Exception {
        System.setProperty("serverapi.base", server.url());
        ServerApi api = new ServerApi(context);
        String validate = api.getValidateCodeDoUrl("1234", "13800000000", "");
        assertTrue(api.fetchStringOnce(validate).contains("\"r_code\":0"));

        // the session cookie the server sets goes back with the next call
        api.fetchStringInSession(validate);
        assertEquals("sid=stub-session", ServerApi.sessionCookie);
        // The assertion expects the stub's reply to contain the cookie sent with the request.
        assertTrue(api.fetchStringInSession(validate).contains("sid=stub-session"));

        File file = new File(context.getCacheDir(), "up.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("案例库".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("{\"r_code\":0}", api.uploadFile(api.getUpCollectionUrl(), file.getPath()));
        // The bytes are compared after a UTF-8 round trip, so the upload must send the file's
        // bytes unchanged.
        assertEquals("案例库", new String(server.uploads.get(0), StandardCharsets.UTF_8));

        final StringBuilder calls = new StringBuilder();
        ImageView view = new ImageView(context);
        ServerApi.loadImage(view, api.getValidateCodeImgUrl(), new ImageLoadCallback() {
            public void onLoadStart() {
                calls.append("start ");
            }

            public void onLoadDone(Bitmap bitmap) {
                calls.append("done");
            }

            public void onLoadFailed() {
                calls.append("failed");
            }
        });
        // The load reports back on the main looper. The loop idles it every 20 ms, up to 250 times
        // (about five seconds), until a "d" appears; both "done" and "failed" contain one.
        for (int i = 0; i < 250 && calls.indexOf("d") < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "start" must come first, followed by exactly "done"; a failure or a missing start call
        // fails here.
        assertEquals("start done", calls.toString());
        assertNotNull(view.getDrawable());
    }
}
