/*
 * Robolectric tests for the first-launch agreement screen and the share note. The first builds
 * TkNote, checks its agreement text and that its text button starts PrivateNoteForm, then builds
 * that form on its own to check its title and policy text. The second builds BzShareNote twice: it
 * leaves the first by back and expects no read flag in the app's shared preferences, then ticks
 * the box on a second one and expects NetUtil.noteReadValue under NetUtil.noteReadKey. The back
 * check must run first, since a tick writes the flag that it looks for.
 */
package com.example.mls.mdspaipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.example.mls.mdspaipan.Us.BzShareNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.net.api.NetUtil;

@RunWith(RobolectricTestRunner.class)
public class TkNoteTest {

    /** The agreement keeps its paragraphs; its text button opens the privacy policy. */
    @Test
    public void agreementLinksToPrivacyPolicy() {
        TkNote tk = Robolectric.buildActivity(TkNote.class).setup().get();
        assertTrue(((TextView) tk.findViewById(R.id.tk_note1_tv)).getText().toString().contains("《服务协议》\n\n1.关于应用\n"));
        tk.findViewById(R.id.tk_pbtn_tv).performClick();
        assertEquals(PrivateNoteForm.class.getName(),
                Shadows.shadowOf(tk).getNextStartedActivity().getComponent().getClassName());

        // The started intent is not reused: the policy form is built without extras, so the test
        // expects its content not to depend on anything TkNote passes.
        PrivateNoteForm policy = Robolectric.buildActivity(PrivateNoteForm.class).setup().get();
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.note_form_title_title_iv)).getText().toString());
        String text = ((TextView) policy.findViewById(R.id.note_form_note_tv)).getText().toString();
        assertTrue(text.contains("保存在手机上") && text.contains("发送到本应用服务器"));
    }

    /** Ticking the share note saves its read flag and closes it; back closes it unread. */
    @Test
    public void shareNoteTickSavesReadFlag() {
        BzShareNote note = Robolectric.buildActivity(BzShareNote.class).setup().get();
        note.findViewById(R.id.bz_share_note_title_back_iv).performClick();
        assertTrue(note.isFinishing());
        String key = NetUtil.noteReadKey;
        Context app = RuntimeEnvironment.getApplication();
        // Reading with a null default makes an absent key equal null, so this passes only if the
        // back press stored nothing.
        assertEquals(null, app.getSharedPreferences(NetUtil.prefsName, Context.MODE_PRIVATE).getString(key, null));

        // A second instance is needed because the first one is already finishing.
        note = Robolectric.buildActivity(BzShareNote.class).setup().get();
        note.noteCheckBox.performClick();
        assertTrue(note.isFinishing());
        assertEquals(NetUtil.noteReadValue,
                app.getSharedPreferences(NetUtil.prefsName, Context.MODE_PRIVATE).getString(key, null));
    }
}
