/*
 * Click handler for the 说明 text. It passes its page to BzTimeInput.openXialingshiNote to show the
 * summertime note.
 */
package app.mds.core.lib.main;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzTimeInput;

/**
 * The 说明 text by the 夏令时 box: opens the summertime note.
 */
public class XialingshiNoteClickListener implements View.OnClickListener {
    public final BzTimeInput input;

    public XialingshiNoteClickListener(BzTimeInput input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        BzTimeInput.openXialingshiNote(input);
    }
}
