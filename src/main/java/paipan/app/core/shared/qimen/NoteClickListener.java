/*
 * Forwards a click on the 说明 button to QmActivity's static note opener with the stored activity.
 */
package paipan.app.core.shared.qimen;

import android.view.View;

import com.example.mls.mdspaipan.qm.QmActivity;

/**
 * The 说明 button of the 奇门 chart: opens its note.
 */
public class NoteClickListener implements View.OnClickListener {
    private final QmActivity activity;

    public NoteClickListener(QmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QmActivity.openNoteFormStatic(activity);
    }
}
