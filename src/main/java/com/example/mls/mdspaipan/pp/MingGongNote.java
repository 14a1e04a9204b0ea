/*
 * Shows a fixed explanation of how the 命宫 is worked out, with a worked example, in NoteForm's
 * layout under its own title; the back arrow just closes the screen.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;

/**
 * The 命宫 note, in NoteForm's layout.
 */
public class MingGongNote extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because this is NoteForm's layout, the view ids used below carry the note_form_ prefix.
        setContentView(R.layout.activity_note_form);
        findViewById(R.id.note_form_title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.note_form_title_title_iv)).setText("命宫");
        ((TextView) findViewById(R.id.note_form_note_tv)).setText(
                "命宫由出生的月份和时辰推得：\n\n"
                + "(1)从子宫起正月，逆数至出生之月；\n"
                + "(2)在该宫起出生之时，顺数至卯，卯所落之宫即为命宫的地支；\n"
                + "(3)命宫的天干，以年干按五虎遁（年上起月法）配出。\n\n"
                + "例：二月酉时生，二月在亥宫；亥宫起酉时，顺数至卯，落在巳宫，命宫地支为巳。");
    }
}
