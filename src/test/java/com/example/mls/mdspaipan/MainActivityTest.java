/*
 * Checks under Robolectric that each launcher entry starts its screen. ids and screens are paired
 * by index, so the two arrays must keep the same length and order. For every click the test takes
 * the next started intent and compares its class name. It then builds that activity from the
 * intent and runs it through its lifecycle.
 */
package com.example.mls.mdspaipan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.example.mls.mdspaipan.Us.BzShareNote;
import com.example.mls.mdspaipan.Us.BzTimeInput;
import com.example.mls.mdspaipan.Us.UserCollectionListForm;
import com.example.mls.mdspaipan.pp.PPHistoryListForm;
import com.example.mls.mdspaipan.pp.SetForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensEachScreen() {
        int[] ids = {R.id.main_input_tv, R.id.main_set_tv, R.id.main_tk_tv, R.id.main_share_tv,
                R.id.main_collection_tv, R.id.main_history_tv};
        Class<?>[] screens = {BzTimeInput.class, SetForm.class, TkNote.class, BzShareNote.class,
                UserCollectionListForm.class, PPHistoryListForm.class};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop step sees only
            // the intent from its own click.
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // the screen comes up without an exception
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    screens[i].asSubclass(Activity.class), next).setup();
            // Pausing, stopping and destroying runs the screen's exit callbacks too, so an
            // exception in any of them also fails the test.
            screen.pause().stop().destroy();
        }
    }
}
