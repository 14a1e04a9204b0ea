/*
 * Shows the sharing notice and hands its back image and checkbox to listener objects that get this
 * activity. saveNote stores a read marker in the app's private preferences, using the name, key
 * and value from NetUtil, and then closes the screen. closeNote closes it without storing
 * anything.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.mds.core.lib.main.ShareNoteBackListener;
import app.mds.core.lib.main.ShareNoteCheckListener;
import app.net.api.NetUtil;

import com.example.mls.mdspaipan.R;

/**
 * 关于分享声明
 */
public class BzShareNote extends Activity {

    /**
     * Bound in onCreate and null until then, so it must not be read before the layout is set.
     */
    public CheckBox noteCheckBox = null;

    /**
     * 点击标题返回
     */
    public static void closeNote(BzShareNote note){
        // Ends the activity without writing the read marker, which is the difference from
        // saveAndClose.
        note.finish();
    }

    public final void saveNote(){
        SharedPreferences preferences = getSharedPreferences( NetUtil.prefsName, MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( NetUtil.noteReadKey, NetUtil.noteReadValue );
        // commit writes synchronously, so the marker is stored before finish runs.
        editor.commit();
        finish();
    }

    /**
     * 保存分享声明已阅读并关闭
     */
    public static void saveAndClose(BzShareNote note){
        // Static entry point that forwards to the instance method, so a caller holding only the
        // activity reference can save and close.
        note.saveNote();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bz_share_note);
        ImageView backImageView = (ImageView) findViewById( R.id.bz_share_note_title_back_iv );
        noteCheckBox = (CheckBox) findViewById( R.id.bz_share_note_cb );
        // Both listeners take this activity; noteCheckBox is assigned before its listener is
        // attached.
        backImageView.setOnClickListener( new ShareNoteBackListener(this) );
        noteCheckBox.setOnCheckedChangeListener( new ShareNoteCheckListener(this) );
    }
}
