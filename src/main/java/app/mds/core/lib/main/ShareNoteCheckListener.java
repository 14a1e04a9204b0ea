/*
 * Check-box handler on a BzShareNote. Only checking the box calls BzShareNote.saveAndClose;
 * unchecking it does nothing.
 */
package app.mds.core.lib.main;

import android.widget.CompoundButton;

import com.example.mls.mdspaipan.Us.BzShareNote;

public class ShareNoteCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BzShareNote note;

    public ShareNoteCheckListener(BzShareNote note) {
        this.note = note;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // ticking the box marks the note read and closes it
        if (isChecked)
            BzShareNote.saveAndClose(note);
    }
}
