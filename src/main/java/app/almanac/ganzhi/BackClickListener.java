/*
 * Click handler that hands the NoteForm it was built with to the static NoteForm.closeForm on
 * every click.
 */
package app.almanac.ganzhi;

import android.view.View;

import com.example.mls.mdspaipan.pp.NoteForm;

public class BackClickListener implements View.OnClickListener {
    public final NoteForm act;

    public BackClickListener(NoteForm act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        NoteForm.closeForm(act);
    }
}
