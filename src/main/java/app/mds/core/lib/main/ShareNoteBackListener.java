/*
 * Click handler that passes its BzShareNote to BzShareNote.closeNote.
 */
package app.mds.core.lib.main;

import android.view.View;

import com.example.mls.mdspaipan.Us.BzShareNote;

public class ShareNoteBackListener implements View.OnClickListener {
    public final BzShareNote note;

    public ShareNoteBackListener(BzShareNote note) {
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        BzShareNote.closeNote(note);
    }
}
