/*
 * Stores the tapped position in note.selectedIndex before opening the selected-database dialog, so
 * that dialog's confirm step reads the index of this tap.
 */
package app.chart.core.main.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.mls.mdspaipan.Us.EditableUserNote;

/**
 * A database tapped in the database list.
 */
public class DbItemClickListener implements AdapterView.OnItemClickListener {
    public EditableUserNote note;

    public DbItemClickListener(EditableUserNote note) {
        this.note = note;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        note.selectedIndex = position;
        EditableUserNote.showSelectedDbDialog(note);
    }
}
