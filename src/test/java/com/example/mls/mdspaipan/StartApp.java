/*
 * Runs as a test only to produce output. It lays out the launcher's window at a fixed 720 by 1280,
 * draws it into a bitmap, writes the bitmap as a PNG, and prints the text of every TextView in the
 * view tree. Native graphics mode is set so that drawing produces real pixels.
 */
package com.example.mls.mdspaipan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.net.api.NetUtil;
import app.net.api.stub.CollectionServer;

/**
 * Starts the app under Robolectric (README: mvn -B -q test -Dtest=StartApp): starts the stubs/
 * collection server on 127.0.0.1 and points ServerApi at it, launches the launcher, saves a
 * picture of its screen to target/screen.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CollectionServer server = new CollectionServer(NetUtil.userId, NetUtil.userCodes.dcL, NetUtil.userCodes.dcS).start();
        // The property is set before the activity is built, so any ServerApi the launcher creates
        // points at the stub.
        System.setProperty("serverapi.base", server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly the bitmap's size before drawing, so
        // the picture covers the whole view.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
        System.out.println("screen saved to target/screen.png; the collection server ran at " + server.url());
        server.stop();
        // The base is moved off the stub once it stops, as ServerApiTest's tearDown does.
        System.setProperty("serverapi.base", "http://127.0.0.1:9");
    }

    /**
     * Walks the tree depth-first in child order. Buttons and other TextView subclasses print too,
     * their children are not visited, and other leaf views print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
