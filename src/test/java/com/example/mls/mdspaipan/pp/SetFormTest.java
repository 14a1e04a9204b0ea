/*
 * Checks that SetForm keeps every checkbox and the 起运 radio choice after it is finished and
 * launched again. It also checks that each note link starts the right screen and leaves the right
 * ChartSettings.noteType. Because the old form is finished before the new one is built, whatever
 * the new form shows must have come from storage, not from the earlier instance.
 */
package com.example.mls.mdspaipan.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.example.mls.mdspaipan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.net.api.ChartSettings;
import app.net.api.Settings;

@RunWith(RobolectricTestRunner.class)
public class SetFormTest {
    /**
     * The fifteen boxes under test; their order matters only for the "box i" label in failure
     * messages.
     */
    private static final int[] BOXES = {R.id.set_form_cuncolor_cb, R.id.set_form_changan_cb,
            R.id.set_form_nayin_cb, R.id.set_form_zizuo_cb, R.id.set_form_sizhukw_cb, R.id.set_form_shensha_cb,
            R.id.set_form_minggong_cb, R.id.set_form_luck_shusi_cb, R.id.set_form_shensha_type_cb,
            R.id.set_form_mingggua_cb, R.id.set_form_guanka_cb, R.id.set_form_huagen_cb,
            R.id.set_form_luck_color_cb, R.id.set_form_jd_cb, R.id.set_form_qiyun_cb};

    /**
     * Finishing the old form first means the new one cannot take any state from it.
     */
    private static SetForm reopen(SetForm old) {
        if (old != null)
            old.finish();
        return Robolectric.buildActivity(SetForm.class).setup().get();
    }

    /** Every box and the 起运 radios show, on reopening, the choice made before closing. */
    @Test
    public void choicesSurviveClosingAndReopening() {
        SetForm form = reopen(null);
        boolean[] before = new boolean[BOXES.length];
        for (int i = 0; i < BOXES.length; i++) {
            CheckBox box = (CheckBox) form.findViewById(BOXES[i]);
            before[i] = box.isChecked();
            // Every box is flipped, so each must come back inverted whatever its default was.
            box.performClick();
        }
        form.asQySimpleRadio.performClick();

        form = reopen(form);
        for (int i = 0; i < BOXES.length; i++)
            assertEquals("box " + i, !before[i], ((CheckBox) form.findViewById(BOXES[i])).isChecked());
        // Exactly one of the three radios may be checked after reopening.
        assertTrue(form.asQySimpleRadio.isChecked());
        assertFalse(form.anQyShowRadio.isChecked() || form.anQyXxsShowRadio.isChecked());

        // 按年起运 (虚岁): no 按岁 type, so the 实岁/虚岁 choice is shown; onResume refreshes what LuckAdapter reads
        form.anQyXxsShowRadio.performClick();
        // Set to true beforehand, so that reading false after reopening can only come from the
        // refresh.
        Settings.shiSuiShown = true;
        form = reopen(form);
        assertTrue(form.anQyXxsShowRadio.isChecked());
        assertFalse(form.anQyShowRadio.isChecked() || form.asQySimpleRadio.isChecked());
        assertFalse(Settings.shiSuiShown);
        // The third radio is stored as the type "anql".
        assertEquals("anql", Settings.anQyType);
    }

    /** Each note text opens its screen (NoteForm with its note type), and back closes the settings. */
    @Test
    public void noteLinksOpenTheirScreens() {
        SetForm form = reopen(null);
        // Each row gives a view id, the activity it should start, and the noteType expected after
        // the click. Rows that expect "?" prove the link leaves noteType alone; the mangwanzi row
        // expects it to be cleared to "".
        Object[][] links = {{R.id.set_form_an_qy_note_tv, NoteForm.class, "luck_set"},
                {R.id.set_form_shensha_note_tv, NoteForm.class, "shensha_set"},
                {R.id.set_form_typeshensha_note_tv, NoteForm.class, "type_shensha"},
                {R.id.set_form_mingggua_note_tv, NoteForm.class, "type_minggua"},
                {R.id.set_form_mangwanzi_note_tv, NoteForm.class, ""},
                {R.id.set_form_frys_tv, RenYuanSiLingNote.class, "?"},
                {R.id.set_form_minggong_tv, MingGongNote.class, "?"},
                {R.id.set_form_shensha_show_set_tv, SSListForm.class, "?"}};
        for (Object[] link : links) {
            // "?" is set again before every click, so each row is checked on its own.
            ChartSettings.noteType = "?";
            form.findViewById((Integer) link[0]).performClick();
            Intent next = Shadows.shadowOf(form).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            assertEquals(link[2], ChartSettings.noteType);
        }
        // The back button on the title bar must finish the settings screen.
        form.findViewById(R.id.set_form_title_back_iv).performClick();
        assertTrue(form.isFinishing());
    }
}
