/*
 * Settings screen for chart display options. onCreate fetches every check box and radio button,
 * sets each one from the values stored in Settings, and only then attaches listeners. Because the
 * listeners come last, the setChecked calls made while loading do not fire change listeners and
 * write values back. The static handle methods take a form and forward to its matching instance
 * method. Note screens that use NoteForm need ChartSettings.noteType to be set before the launch,
 * since that shared static field is the only thing passed to them.
 */
package com.example.mls.mdspaipan.pp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.base.util.text.TextUtil;
import app.net.api.ChartSettings;
import app.net.api.Settings;
import app.almanac.ganzhi.chart.ui.SetFormAnQyNoteListener;
import app.almanac.ganzhi.chart.ui.SetFormAnQyShowListener;
import app.almanac.ganzhi.chart.ui.SetFormAnQyXxsShowListener;
import app.almanac.ganzhi.chart.ui.SetFormAsQyLjListener;
import app.almanac.ganzhi.chart.ui.SetFormAsQySimpleListener;
import app.almanac.ganzhi.chart.ui.SetFormAsQySrListener;
import app.almanac.ganzhi.chart.ui.SetFormBackListener;
import app.almanac.ganzhi.chart.ui.SetFormChangAnListener;
import app.almanac.ganzhi.SetFormCheckListener;
import app.almanac.ganzhi.chart.ui.SetFormCommZaoWanZiListener;
import app.almanac.ganzhi.chart.ui.SetFormCunColorListener;
import app.almanac.ganzhi.chart.ui.SetFormFrysListener;
import app.almanac.ganzhi.chart.ui.SetFormGuanKaListener;
import app.almanac.ganzhi.chart.ui.SetFormHuaGenListener;
import app.almanac.ganzhi.chart.ui.SetFormJdListener;
import app.almanac.ganzhi.chart.ui.SetFormLuckColorListener;
import app.almanac.ganzhi.chart.ui.SetFormLuckShuSiListener;
import app.almanac.ganzhi.chart.ui.SetFormMangWanZi2340Listener;
import app.almanac.ganzhi.chart.ui.SetFormMangWanZi24Listener;
import app.almanac.ganzhi.chart.ui.SetFormMangWanZiNoteListener;
import app.almanac.ganzhi.chart.ui.SetFormMingGongCheckListener;
import app.almanac.ganzhi.chart.ui.SetFormMingGongNoteListener;
import app.almanac.ganzhi.chart.ui.SetFormMingGuaListener;
import app.almanac.ganzhi.chart.ui.SetFormMingGuaNoteListener;
import app.almanac.ganzhi.chart.ui.SetFormNaYinListener;
import app.almanac.ganzhi.chart.ui.SetFormQiYunListener;
import app.almanac.ganzhi.chart.ui.SetFormShenShaListener;
import app.almanac.ganzhi.chart.ui.SetFormShenShaNoteListener;
import app.almanac.ganzhi.chart.ui.SetFormShenShaShowSetListener;
import app.almanac.ganzhi.chart.ui.SetFormShenShaTypeListener;
import app.almanac.ganzhi.chart.ui.SetFormTypeShenShaNoteListener;
import app.almanac.ganzhi.chart.ui.SetFormZiZuoListener;

import com.example.mls.mdspaipan.R;

/**
 * One Activity both shows and edits the options; every select and open method acts on this
 * instance's views and the shared Settings store.
 */
public class SetForm extends Activity {
    /**
     * The view fields are public and stay null until onCreate fills them from the layout.
     */
    public CheckBox cunColorBox;
    public CheckBox changanBox;
    public CheckBox nayinBox;
    public CheckBox ziZuoBox;
    public CheckBox siZhuKwBox;

    public CheckBox shenShaBox;

    public CheckBox mingGongBox;
    public CheckBox luckShuSiBox;
    public CheckBox shenShaTypeBox;

    public CheckBox mingGuaBox;
    public CheckBox guanKaBox;
    public CheckBox huaGenBox;
    public CheckBox qiYunBox;
    public CheckBox luckColorBox;
    public CheckBox jdBox;

    /**
     * These three radios use OnCheckedChangeListener, like the check boxes, so a change by code
     * after onCreate also reaches their listeners.
     */
    public RadioButton commZaoWanZiRadio;

    public RadioButton mangWanZi24Radio;
    public RadioButton mangWanZi2340Radio;

    /**
     * The five qi yun radios below are kept to a single choice by hand: each select method clears
     * all five and then checks one.
     */
    public RadioButton anQyShowRadio;
    public RadioButton anQyXxsShowRadio;

    public RadioButton asQyLjRadio;
    public RadioButton asQySimpleRadio;
    public RadioButton asQySrRadio;

    /**
     * Closes this screen through finish(), returning to whichever Activity started it.
     */
    public static void handleBack(SetForm form) {
        form.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_form);
        ((ImageView)findViewById(R.id.set_form_title_back_iv)).setOnClickListener(new SetFormBackListener(this));

        // Every view is looked up before any stored setting is applied, because the apply steps
        // below dereference these fields.
        cunColorBox = (CheckBox)findViewById(R.id.set_form_cuncolor_cb);
        changanBox = (CheckBox)findViewById(R.id.set_form_changan_cb);
        nayinBox = (CheckBox)findViewById(R.id.set_form_nayin_cb);
        ziZuoBox = (CheckBox)findViewById(R.id.set_form_zizuo_cb);
        siZhuKwBox = (CheckBox)findViewById(R.id.set_form_sizhukw_cb);

        shenShaBox = (CheckBox)findViewById(R.id.set_form_shensha_cb);

        mingGongBox = (CheckBox)findViewById(R.id.set_form_minggong_cb);
        luckShuSiBox = (CheckBox)findViewById(R.id.set_form_luck_shusi_cb);
        shenShaTypeBox = (CheckBox)findViewById(R.id.set_form_shensha_type_cb);

        mingGuaBox = (CheckBox)findViewById(R.id.set_form_mingggua_cb);
        guanKaBox = (CheckBox)findViewById(R.id.set_form_guanka_cb);
        huaGenBox = (CheckBox)findViewById(R.id.set_form_huagen_cb);
        luckColorBox = (CheckBox)findViewById(R.id.set_form_luck_color_cb);

        jdBox = (CheckBox)findViewById(R.id.set_form_jd_cb);
        qiYunBox = (CheckBox)findViewById(R.id.set_form_qiyun_cb);

        commZaoWanZiRadio = (RadioButton)findViewById(R.id.set_form_commzaowanzi_rb);

        mangWanZi24Radio = (RadioButton)findViewById(R.id.set_form_mangwanzi24_rb);
        mangWanZi2340Radio = (RadioButton)findViewById(R.id.set_form_mangwanzi2340_rb);

        anQyShowRadio = (RadioButton)findViewById(R.id.set_form_an_qy_ss_show_rb);
        anQyXxsShowRadio = (RadioButton)findViewById(R.id.set_form_an_qy_xxs_show_rb);

        asQyLjRadio = (RadioButton)findViewById(R.id.set_form_asqy_lj_rb);
        asQySimpleRadio = (RadioButton)findViewById(R.id.set_form_asqy_simple_rb);
        asQySrRadio = (RadioButton)findViewById(R.id.set_form_asqy_sr_rb);

        ((TextView)findViewById(R.id.set_form_mangwanzi_note_tv)).setOnClickListener(new SetFormMangWanZiNoteListener(this));

        ((TextView)findViewById(R.id.set_form_an_qy_note_tv)).setOnClickListener(new SetFormAnQyNoteListener(this));

        ((TextView)findViewById(R.id.set_form_shensha_note_tv)).setOnClickListener(new SetFormShenShaNoteListener(this));

        ((TextView)findViewById(R.id.set_form_shensha_show_set_tv)).setOnClickListener(new SetFormShenShaShowSetListener(this));

        ((TextView)findViewById(R.id.set_form_typeshensha_note_tv)).setOnClickListener(new SetFormTypeShenShaNoteListener(this));

        ((TextView)findViewById(R.id.set_form_frys_tv)).setOnClickListener(new SetFormFrysListener(this));

        ((TextView)findViewById(R.id.set_form_minggong_tv)).setOnClickListener(new SetFormMingGongNoteListener(this));

        ((TextView)findViewById(R.id.set_form_mingggua_note_tv)).setOnClickListener(new SetFormMingGuaNoteListener(this));

        // All stored values are read into locals first and applied to the views afterwards.
        String mangWanZiType = Settings.getMangWanZiType(this);

        boolean cunColor = Settings.isCunColorOn(this);

        boolean changan = Settings.isChangAnOn(this);

        boolean nayin = Settings.isNaYinOn(this);

        boolean ziZuo = Settings.isZiZuoOn(this);


        boolean siZhuKongWang = Settings.isSiZhuKongWangOn(this);

        boolean mingGong = Settings.isMingGongOn(this);
        boolean mingGua = Settings.isMingGuaOn(this);

        boolean guanKa = Settings.isGuanKaOn(this);
        boolean huaGen = Settings.isHuaGenOn(this);
        boolean shenSha = Settings.isShenShaOn(this);

        boolean shenShaType = Settings.isShenShaTypeOn(this);
        boolean luckShuSi = Settings.isLuckShuSiOn(this);

        boolean luckColor = Settings.isLuckColorOn(this);


        boolean jd = Settings.isJdOn(this);


        boolean qiYun = Settings.isQiYunOn(this);

        boolean anQyShiSuiShown = Settings.isAnQyShiSuiShown(this);
        String anQyType = Settings.getAnQyType(this);
        TextUtil.log("", mangWanZiType, "test");

        // Turns a null stored type into a non-null string, so the equals checks below cannot
        // throw.
        if (mangWanZiType == null || mangWanZiType.length() < 1)
            mangWanZiType = "";

        if (mangWanZiType.equals("")) {
            commZaoWanZiRadio.setChecked(true);
        }
        if (mangWanZiType.equals("")) {
            mangWanZi24Radio.setChecked(true);
        }
        if (mangWanZiType.equals("")) {
            mangWanZi2340Radio.setChecked(true);
        }
        // Check boxes are only ever turned on here; a false setting leaves the box in the state
        // the layout created it with.
        if (cunColor) {
            cunColorBox.setChecked(true);
        }
        if (changan)
            changanBox.setChecked(true);

        if (nayin)
            nayinBox.setChecked(true);

        if (ziZuo)
            ziZuoBox.setChecked(true);

        if (siZhuKongWang)
            siZhuKwBox.setChecked(true);

        if (mingGong)
            mingGongBox.setChecked(true);

        if (mingGua)
            mingGuaBox.setChecked(true);

        if (guanKa)
            guanKaBox.setChecked(true);

        if (huaGen)
            huaGenBox.setChecked(true);

        if (shenSha)
            shenShaBox.setChecked(true);


        if (shenShaType)
            shenShaTypeBox.setChecked(true);

        if (luckShuSi)
            luckShuSiBox.setChecked(true);

        if (luckColor)
            luckColorBox.setChecked(true);

        if (jd)
            jdBox.setChecked(true);

        if (qiYun)
            qiYunBox.setChecked(true);


        // Records whether the stored type matched one of the three as qi yun radios; if none
        // matched, the an qy ShiSui choice decides which radio is checked instead.
        boolean has_asqy_type = false;

        if (anQyType.equals("")) {
            asQyLjRadio.setChecked(true);
            has_asqy_type = true;
        }

        if (anQyType.equals("as_simple")) {
            asQySimpleRadio.setChecked(true);
            has_asqy_type = true;
        }

        if (anQyType.equals("")) {
            asQySrRadio.setChecked(true);
            has_asqy_type = true;
        }

        // no qi yun type chosen: fall back to the 按年起运 实岁 or 虚岁 choice
        if (!has_asqy_type) {
            if (anQyShiSuiShown)
                anQyShowRadio.setChecked(true);
            else
                anQyXxsShowRadio.setChecked(true);
        }


        // Listeners are attached only after every initial setChecked call, so loading the screen
        // stores nothing back into Settings.
        luckColorBox.setOnCheckedChangeListener(new SetFormLuckColorListener(this));

        cunColorBox.setOnCheckedChangeListener(new SetFormCunColorListener(this));

        changanBox.setOnCheckedChangeListener(new SetFormChangAnListener(this));
        nayinBox.setOnCheckedChangeListener(new SetFormNaYinListener(this));
        ziZuoBox.setOnCheckedChangeListener(new SetFormZiZuoListener(this));
        siZhuKwBox.setOnCheckedChangeListener(new SetFormCheckListener(this));
        shenShaBox.setOnCheckedChangeListener(new SetFormShenShaListener(this));

        luckShuSiBox.setOnCheckedChangeListener(new SetFormLuckShuSiListener(this));

        shenShaTypeBox.setOnCheckedChangeListener(new SetFormShenShaTypeListener(this));

        mingGongBox.setOnCheckedChangeListener(new SetFormMingGongCheckListener(this));

        mingGuaBox.setOnCheckedChangeListener(new SetFormMingGuaListener(this));

        guanKaBox.setOnCheckedChangeListener(new SetFormGuanKaListener(this));

        huaGenBox.setOnCheckedChangeListener(new SetFormHuaGenListener(this));

        jdBox.setOnCheckedChangeListener(new SetFormJdListener(this));

        qiYunBox.setOnCheckedChangeListener(new SetFormQiYunListener(this));


        commZaoWanZiRadio.setOnCheckedChangeListener(new SetFormCommZaoWanZiListener(this));

        mangWanZi24Radio.setOnCheckedChangeListener(new SetFormMangWanZi24Listener(this));

        mangWanZi2340Radio.setOnCheckedChangeListener(new SetFormMangWanZi2340Listener(this));

        // The qi yun radios use click listeners rather than checked-change listeners, so the
        // setChecked calls inside clearQiYunRadios and the select methods run without re-entering
        // a listener; only a user tap triggers a store.
        anQyXxsShowRadio.setOnClickListener(new SetFormAnQyXxsShowListener(this));
        anQyShowRadio.setOnClickListener(new SetFormAnQyShowListener(this));

        asQyLjRadio.setOnClickListener(new SetFormAsQyLjListener(this));
        asQySimpleRadio.setOnClickListener(new SetFormAsQySimpleListener(this));

        asQySrRadio.setOnClickListener(new SetFormAsQySrListener(this));


    }

    /**
     * Each static handler forwards to the same-named instance method on the given form, so code
     * that holds a SetForm reference can trigger the action.
     */
    public static void handleMangWanZiNote(SetForm form) {
        form.openMangWanZiNote();
    }

    public static void handleMangWanZi2340(SetForm form) {
        form.selectMangWanZi2340();
    }

    public static void handleMangWanZi24(SetForm form) {
        form.selectMangWanZi24();
    }

    public static void handleAnQyXxsShow(SetForm form) {
        form.selectAnQyXxsShow();
    }

    public static void handleAnQyShow(SetForm form) {
        form.selectAnQyShow();
    }

    public static void handleAsQyLj(SetForm form) {
        form.selectAsQyLj();
    }

    public static void handleAsQySimple(SetForm form) {
        form.selectAsQySimple();
    }

    public static void handleAsQySr(SetForm form) {
        form.selectAsQySr();
    }

    public static void handleLuckSetNote(SetForm form) {
        form.openLuckSetNote();
    }

    public static void handleShenShaSetNote(SetForm form) {
        form.openShenShaSetNote();
    }

    public static void handleShenShaList(SetForm form) {
        form.openShenShaList();
    }

    public static void handleTypeShenShaNote(SetForm form) {
        form.openTypeShenShaNote();
    }

    public static void handleRenYuanSiLingNote(SetForm form) {
        form.openRenYuanSiLingNote();
    }

    public static void handleMingGongNote(SetForm form) {
        form.openMingGongNote();
    }

    public static void handleMingGuaNote(SetForm form) {
        form.openMingGuaNote();
    }

    public static void handleCommZaoWanZi(SetForm form) {
        form.selectCommZaoWanZi();
    }

    //clear as qiyun and an qy ss shows
    public final void clearQiYunRadios() {
        // Unchecks all five radios so the one checked next is the only one left on, whichever
        // group it belongs to.
        anQyXxsShowRadio.setChecked(false);
        anQyShowRadio.setChecked(false);
        asQyLjRadio.setChecked(false);
        asQySimpleRadio.setChecked(false);
        asQySrRadio.setChecked(false);
    }

    /**
     * Stores the an qy type together with ShiSui shown true, then leaves only the ShiSui radio
     * checked; the type must be written first, as onCreate only consults the ShiSui flag when the
     * stored type matches no as radio.
     */
    public final void selectAnQyShow() {
        Settings.setAnQyType(this, "anql");
        Settings.setAnQyShiSuiShown(this, true);
        clearQiYunRadios();
        anQyShowRadio.setChecked(true);
        anQyXxsShowRadio.setChecked(false);
    }

    /**
     * Same as selectAnQyShow but stores ShiSui shown false and leaves only the other an qy radio
     * checked.
     */
    public final void selectAnQyXxsShow() {
        Settings.setAnQyType(this, "anql");
        Settings.setAnQyShiSuiShown(this, false);
        clearQiYunRadios();
        anQyShowRadio.setChecked(false);
        anQyXxsShowRadio.setChecked(true);
    }

    /**
     * Writes only the type value; the stored ShiSui flag is left unchanged and is consulted again
     * only if a later type matches no as radio.
     */
    public final void selectAsQyLj() {
        Settings.setAnQyType(this, "");
        clearQiYunRadios();
        asQyLjRadio.setChecked(true);
    }

    /**
     * Stores the simple type, which onCreate maps back to asQySimpleRadio when the screen is next
     * opened.
     */
    public final void selectAsQySimple() {
        Settings.setAnQyType(this, "as_simple");
        clearQiYunRadios();
        asQySimpleRadio.setChecked(true);
    }

    public final void selectAsQySr() {
        Settings.setAnQyType(this, "");
        clearQiYunRadios();
        asQySrRadio.setChecked(true);
    }

    /**
     * These three only write the stored type; the radio check state is left to the widgets
     * themselves.
     */
    public final void selectCommZaoWanZi() {
        Settings.setMangWanZiType(this, "");
    }

    public final void selectMangWanZi24() {
        Settings.setMangWanZiType(this, "");
    }

    public final void selectMangWanZi2340() {
        Settings.setMangWanZiType(this, "");
    }

    /**
     * Opens a dedicated note screen; unlike the NoteForm launches, it does not touch
     * ChartSettings.noteType.
     */
    public final void openRenYuanSiLingNote() {
        TextUtil.launch(this, RenYuanSiLingNote.class);
    }

    public final void openMingGongNote() {
        TextUtil.launch(this, MingGongNote.class);
    }

    public final void openMingGuaNote() {
        // The note type is set before the launch because NoteForm gets it only from this shared
        // static field; with the order reversed, the new screen could see the previous note's
        // type.
        ChartSettings.noteType = "type_minggua";
        TextUtil.launch(this, NoteForm.class);
    }

    public final void openLuckSetNote() {
        ChartSettings.noteType = "luck_set";
        TextUtil.launch(this, NoteForm.class);
    }

    public final void openShenShaSetNote() {
        ChartSettings.noteType = "shensha_set";
        TextUtil.launch(this, NoteForm.class);
    }

    /**
     * Opens the shen sha list screen directly; it also takes no note type.
     */
    public final void openShenShaList() {
        TextUtil.launch(this, SSListForm.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, including after the note or list screens started
        // from this form are closed.
        Settings.reload();
    }

    public final void openTypeShenShaNote() {
        ChartSettings.noteType = "type_shensha";
        TextUtil.launch(this, NoteForm.class);
    }

    /**
     * Follows the same order as the other NoteForm launches: set the note type, then launch.
     */
    public final void openMangWanZiNote() {
        ChartSettings.noteType = "";
        TextUtil.launch(this, NoteForm.class);
    }
}
