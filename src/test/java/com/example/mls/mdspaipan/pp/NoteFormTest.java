/*
 * Robolectric tests for the note screens of the chart module. NoteForm takes its title and text
 * from the static ChartSettings.noteType, so each test sets that value before the activity is
 * built. RenYuanSiLingNote links to ZdyRenYuanSiLing, and SSListForm reads the pillars from the
 * static AppState fields. Because these statics are shared across tests, the SSListForm test puts
 * them back to empty strings when it finishes.
 */
package com.example.mls.mdspaipan.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mls.mdspaipan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.mds.core.lib.main.AppState;
import app.net.api.ChartSettings;

@RunWith(RobolectricTestRunner.class)
public class NoteFormTest {

    /**
     * Reads the current text of the TextView with the given id; a cast error is thrown if the id
     * belongs to some other kind of view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each note type shows its own title and a text; the two collection notes differ by type. */
    @Test
    public void everyNoteTypeShowsTitleAndText() {
        // Every type here must show a title that no other type shows, so adding a note type means
        // giving it a distinct title.
        String[] types = {"summertime", "luck_set", "pp_history", "collection_local", "collection_net",
                "shensha_set", "type_shensha", "type_minggua", "uploaddownload_set", "zuichan", "luma",
                "pp_zwz", "type_lygua", "type_qimengua"};
        Set<String> titles = new HashSet<>();
        for (String type : types) {
            // noteType is read when the activity is created, so it has to be set before
            // buildActivity on each pass.
            ChartSettings.noteType = type;
            NoteForm form = Robolectric.buildActivity(NoteForm.class).setup().get();
            // HashSet.add returns false for a repeated title, so two types that share a title
            // fail, and the message names the type that repeated it.
            assertTrue(type, titles.add(form.titleText.getText().toString()));
            // The limit of more than twenty characters only checks that some real text was loaded;
            // it does not check what the text says.
            assertTrue(type, form.noteText.getText().length() > 20);
            form.findViewById(R.id.note_form_title_back_iv).performClick();
            assertTrue(form.isFinishing());
        }
    }

    /** The 人元司令 note leads to ZdyRenYuanSiLing; the 命宫 note has its title and text. */
    @Test
    public void renYuanSiLingAndMingGongNotes() {
        RenYuanSiLingNote note = Robolectric.buildActivity(RenYuanSiLingNote.class).setup().get();
        assertTrue(text(note, R.id.ren_yuan_si_ling_note_tv).contains("人元司令"));
        note.findViewById(R.id.ren_yuan_si_ling_zdy_tv).performClick();
        // getNextStartedActivity takes the intent that the click queued, and the check compares
        // its component class name.
        assertEquals(ZdyRenYuanSiLing.class.getName(),
                Shadows.shadowOf(note).getNextStartedActivity().getComponent().getClassName());

        MingGongNote mingGong = Robolectric.buildActivity(MingGongNote.class).setup().get();
        assertEquals("命宫", text(mingGong, R.id.note_form_title_title_iv));
        assertTrue(text(mingGong, R.id.note_form_note_tv).contains("卯"));
    }

    /** Selecting a branch shows its ruling stems with their days (30 for every month) and its hidden stems. */
    @Test
    public void zdyRenYuanSiLingShowsTheSelectedBranch() {
        ZdyRenYuanSiLing ling = Robolectric.buildActivity(ZdyRenYuanSiLing.class).setup().get();
        ViewGroup branches = (ViewGroup) ling.findViewById(R.id.zdy_rysl_branch_ll);
        // Clicks the branches from the last child to the first, so the final click is on child 0
        // and the check after the loop sees that branch.
        for (int i = 11; i >= 0; i--) {
            branches.getChildAt(i).performClick();
            String shown = ling.siLingText.getText().toString();
            // The text starts with the clicked label followed by 月; for example, 寅 gives
            // "寅月人元司令：".
            assertTrue(shown, shown.startsWith(((TextView) branches.getChildAt(i)).getText() + "月"));
            int days = 0;
            // Adds up every number that comes before 日; for 寅 that is 7 + 7 + 16 = 30.
            Matcher m = Pattern.compile("(\\d+)日").matcher(shown);
            while (m.find())
                days += Integer.parseInt(m.group(1));
            assertEquals(shown, 30, days);
        }
        // the loop ends on 子, through ZdyRenYuanSiLingClickListener
        assertTrue(ling.siLingText.getText().toString().contains("癸水  20日"));
        // Child 2 is the 寅 branch, as the expected string shows.
        branches.getChildAt(2).performClick();
        assertEquals("寅月人元司令：\n戊土  7日\n丙火  7日\n甲木  16日\n\n寅中藏干：甲、丙、戊",
                ling.siLingText.getText().toString());
    }

    /** SSListForm lists the current chart's pillars, and says so when there is no chart yet. */
    @Test
    public void ssListFormShowsThePillarsOfTheChart() {
        // This runs before any pillar is set, so it relies on the fields being empty; with no
        // chart, the screen must still show a non-empty notice.
        assertNotEquals("", text(Robolectric.buildActivity(SSListForm.class).setup().get(), R.id.ss_list_tv));
        AppState.yearPillar = "甲子";
        AppState.monthPillar = "丙寅";
        AppState.dayPillar = "戊辰";
        AppState.dayStem = "戊";
        AppState.hourPillar = "庚申";
        try {
            String shown = text(Robolectric.buildActivity(SSListForm.class).setup().get(), R.id.ss_list_tv);
            assertTrue(shown, shown.startsWith("年柱 甲子：") && shown.contains("时柱 庚申："));
        } finally {
            // The chained assignment clears all five fields even when the assertion above fails.
            AppState.yearPillar = AppState.monthPillar = AppState.dayPillar = AppState.dayStem = AppState.hourPillar = "";
        }
    }
}
