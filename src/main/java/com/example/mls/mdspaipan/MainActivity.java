/*
 * Launcher screen that maps each of its six buttons to a screen and starts that screen for a
 * result. When a screen returns result code 3 with data, the 八字 text it hands back is shown in the
 * main label.
 */
package com.example.mls.mdspaipan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.mls.mdspaipan.Us.BzShareNote;
import com.example.mls.mdspaipan.Us.BzTimeInput;
import com.example.mls.mdspaipan.Us.UserCollectionListForm;
import com.example.mls.mdspaipan.pp.PPHistoryListForm;
import com.example.mls.mdspaipan.pp.SetForm;

/**
 * The launcher: opens the top-level screens and shows the 八字 that the birth input hands back.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * BUTTONS and SCREENS are parallel arrays: the button at index i opens the screen at the same
     * index, so both must keep the same order and length.
     */
    private static final int[] BUTTONS = {R.id.main_input_tv, R.id.main_set_tv, R.id.main_tk_tv,
            R.id.main_share_tv, R.id.main_collection_tv, R.id.main_history_tv};
    private static final Class<?>[] SCREENS = {BzTimeInput.class, SetForm.class, TkNote.class,
            BzShareNote.class, UserCollectionListForm.class, PPHistoryListForm.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every button shares this activity as its listener, and onClick tells them apart by view
        // id.
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTONS.length; i++) {
            // Resource ids are distinct, so at most one screen starts per tap. Every screen uses
            // request code 1, and onActivityResult does not check that code.
            if (v.getId() == BUTTONS[i]) {
                // Only the birth input answers: with result code 3 and the chart's "bz_str".
                startActivityForResult(new Intent(this, SCREENS[i]), 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a result with no data, leaves the label as it was.
        if (resultCode == 3 && data != null) {
            ((TextView) findViewById(R.id.main_bz_tv)).setText(data.getStringExtra("bz_str"));
        }
    }
}
