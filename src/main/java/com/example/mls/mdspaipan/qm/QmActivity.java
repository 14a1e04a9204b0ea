/*
 * Builds a Qimen chart screen from the pillar, calendar and jieqi data held in AppState, filling a
 * nine-palace grid and four rings of twelve branch cells around it. onCreate loads the saved
 * hidden-stem and month-general types, builds a QimenChart, and itself places diPan, zhiFu/zhiShi,
 * baShen and jiuXing. It then calls the update methods, which write tianPan, baMen, yinGan and the
 * ring markers into the chart's arrays and into the bound TextViews. Order matters: later steps
 * search arrays that earlier steps filled, and the views that changeFontSize scales are bound by
 * the calls before it. A static flag raised when the settings screen opens lets onResume offer a
 * rebuild through reloadActivity, and static wrappers let the shared qimen listeners reach the
 * instance methods.
 */
package com.example.mls.mdspaipan.qm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.view.common.dialog.toast.ToastUtil;
import paipan.app.core.shared.ChoicePopup;
import app.mds.core.lib.main.AppState;
import app.almanac.ganzhi.GanzhiTable;
import paipan.app.core.shared.qimen.AdjustFontListener;
import paipan.app.core.shared.qimen.BackClickListener;
import paipan.app.core.shared.qimen.FontScale;
import paipan.app.core.shared.qimen.MenuClickListener;
import paipan.app.core.shared.qimen.NoteClickListener;
import paipan.app.core.shared.qimen.QimenChart;
import paipan.app.core.shared.qimen.ReloadConfirmListener;
import paipan.app.core.shared.qimen.YinganSetListener;
import app.net.api.ChartSettings;
import app.net.api.Settings;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.NoteForm;

import org.json.JSONObject;

//奇门排盘展示界面
public class QmActivity extends Activity {

    //是否进入过隐干设置页面
    public static boolean layoutChanged;

    /**
     * Value of the launching intent's "beforeqi" extra. onCreate builds a chart only when it is
     * non-empty, and reloadActivity hands the same value to the new instance.
     */
    public String beforeQi = "";
    /**
     * Hidden-stem layout type from the saved settings. It falls back to 1 when the value is
     * missing, below 1 or unreadable. It is passed to the QimenChart constructor and chooses the
     * note text in bindYinganSetButton.
     */
    public int yinganType = 1;
    /**
     * Month-general method from the saved settings, defaulting to 2. It is passed to QimenChart,
     * whose jianYueType then selects the branch search in updateYuejiang.
     */
    public int jianyueType = 2;

    /**
     * Built in onCreate; the update methods both read its arrays and store their placements in
     * them. It stays null only when onCreate returned before building it.
     */
    public QimenChart chart = null;   //排盘算法

    /**
     * Replaced by a new popup on each showChoicePopup call.
     */
    public ChoicePopup choicePopup;

    /**
     * Created during field initialisation with this activity and handed to every ChoicePopup this
     * screen opens.
     */
    public View.OnClickListener menuClickListener = new MenuClickListener(this);

    //九宫布局
    public RelativeLayout palaceLayout1, palaceLayout2, palaceLayout3, palaceLayout4, palaceLayout5, palaceLayout6, palaceLayout7, palaceLayout8, palaceLayout9;

    //最上层说明
    public TextView bothTimeYangliView, bothTimeNongliView, bzView, zhongBzView, xkView, juBeforeQiView, juNoteView;
    /**
     * Filled only when the xun head's stem is found on diPan; otherwise they keep their layout
     * text. The label views are used here only for font scaling.
     */
    public TextView zhifuView, zhishiView, xunshouView;
    public TextView zhifuLabelView, zhishiLabelView, xunshouLabelView;
    public TextView gejuView, gejuLabelView, juyanTextView, juyanLabelView;
    public TextView yinganSetView, yinganSetNoteView;
    public TextView adjustFontView, noteView;

    //地盘
    public TextView dpView1, dpView2, dpView3, dpView4, dpView5, dpView6, dpView7, dpView8, dpView9;
    /**
     * Shows jiGongGan, the centre palace's diPan stem, beside palace 3 as well as in palace 5.
     */
    public TextView dpjgView3;

    //九星
    public TextView jiuxingView1, jiuxingView2, jiuxingView3, jiuxingView4, jiuxingView5, jiuxingView6, jiuxingView7, jiuxingView8, jiuxingView9;

    //天干
    public TextView tiangan1View, tiangan2View, tiangan3View, tiangan4View, tiangan5View, tiangan6View, tiangan7View, tiangan8View, tiangan9View;
    /**
     * There is no field for palace 5. updateTianGan makes one of these visible with jiGongGan,
     * chosen by the chart's jiGongIndex.
     */
    public TextView tianganJgView1, tianganJgView2, tianganJgView3, tianganJgView4, tianganJgView6, tianganJgView7, tianganJgView8, tianganJgView9;

    //阴干
    public TextView yinganView1, yinganView2, yinganView3, yinganView4, yinganView5, yinganView6, yinganView7, yinganView8, yinganView9;

    //八神
    public TextView bashenView1, bashenView2, bashenView3, bashenView4, bashenView5, bashenView6, bashenView7, bashenView8, bashenView9;

    //八门
    public TextView bamenView1, bamenView2, bamenView3, bamenView4, bamenView5, bamenView6, bamenView7, bamenView8, bamenView9;

    //马星
    public TextView maxingView1, maxingView3, maxingView5, maxingView7, maxingView8, maxingView9;

    //局眼
    public TextView juyanView1, juyanView2, juyanView3, juyanView4, juyanView5, juyanView6, juyanView7, juyanView8, juyanView9;

    //四害
    public TextView sihaiView1, sihaiView2, sihaiView3, sihaiView4, sihaiView5, sihaiView6, sihaiView7, sihaiView8, sihaiView9;

    //空亡
    public TextView kongwangZiView, kongwangChouView, kongwangYinView, kongwangMaoView, kongwangChenView, kongwangSiView;
    /**
     * Every one of these starts hidden in updateKongWang; only the branches named by the hour
     * pillar's label are shown again with 空.
     */
    public TextView kongwangWuView, kongwangWeiView, kongwangShenView, kongwangYouView, kongwangXuView, kongwangHaiView;

    //月将
    public TextView yuejiangZiView, yuejiangChouView, yuejiangYinView, yuejiangMaoView, yuejiangChenView, yuejiangSiView;
    /**
     * Twelve views named by branch. The chart's twelve-cell arrays are shown with cell 0 in the 巳
     * view, then 午, 未 and onward, ending with cell 11 in 辰.
     */
    public TextView yuejiangWuView, yuejiangWeiView, yuejiangShenView, yuejiangYouView, yuejiangXuView, yuejiangHaiView;

    //年煞
    public TextView nianshaZiView, nianshaChouView, nianshaYinView, nianshaMaoView, nianshaChenView, nianshaSiView;
    /**
     * Filled by updateNianSha in the same cell-to-view order as the month-general ring.
     */
    public TextView nianshaWuView, nianshaWeiView, nianshaShenView, nianshaYouView, nianshaXuView, nianshaHaiView;

    //贵人
    public TextView guirenZiView, guirenChouView, guirenYinView, guirenMaoView, guirenChenView, guirenSiView;
    /**
     * Filled by updateGuiren in the same cell-to-view order as the month-general ring.
     */
    public TextView guirenWuView, guirenWeiView, guirenShenView, guirenYouView, guirenXuView, guirenHaiView;

    //天干所在地支
    public TextView tgZhiShi1View1, tgZhiShi1View2, tgZhiShi2View1, tgZhiShi2View2, tgZhiShi3View1, tgZhiShi3View2, tgZhiShi4View1, tgZhiShi4View2;
    /**
     * Corner palaces get two labels and side palaces one. For palaces 2, 4, 6 and 8, bindTgZhiShi
     * always blanks the first view and writes into the second.
     */
    public TextView tgZhiShi6View1, tgZhiShi6View2, tgZhiShi7View1, tgZhiShi7View2, tgZhiShi8View1, tgZhiShi8View2, tgZhiShi9View1, tgZhiShi9View2;

    //地盘所在地支
    public TextView dp1ZhiShi1View, dp1ZhiShi2View, dp2ZhiShi1View, dp2ZhiShi2View, dp3ZhiShi1View, dp3ZhiShi2View, dp4ZhiShi1View, dp4ZhiShi2View;
    /**
     * Same palace-to-branch pairing as the tgZhiShi views, but bindDpZhiShi computes it from
     * diPan.
     */
    public TextView dp6ZhiShi1View, dp6ZhiShi2View, dp7ZhiShi1View, dp7ZhiShi2View, dp8ZhiShi1View, dp8ZhiShi2View, dp9ZhiShi1View, dp9ZhiShi2View;

    /**
     * Sets up the whole screen in one pass: it reads settings, builds the chart, binds views, lays
     * each plate in a fixed order and finally applies the stored font scale. Later steps read
     * chart arrays written by earlier ones; for example, updateYingan searches baMen for zhiShi.
     * Reordering the calls therefore changes what is shown. When there is no usable "beforeqi"
     * value, it shows a toast and returns, leaving the views unbound and chart null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qm);

        // Cleared on every creation, so a flag left by an earlier instance cannot trigger the
        // reload prompt in onResume.
        QmActivity.layoutChanged = false;   // 默认未点击设置
        ((ImageView) findViewById(R.id.activity_qm_title_back_iv)).setOnClickListener(new BackClickListener(this));
        // Becomes true only once the chart has been built; the check below ends onCreate
        // otherwise.
        boolean success = false;

//传入之前的排盘数据
        Intent intent = getIntent();
        if (intent != null) {
            // The chart rests on this value. An empty value means nothing is built and the error
            // toast is shown.
            beforeQi = intent.getStringExtra("beforeqi");

            // Settings are read only on the path that goes on to build the chart, so the two type
            // fields keep their initial 1 and 2 otherwise.
            if (beforeQi.length() >= 1) {
//读取设置:
                String json = Settings.loadQimenSettings(this);
                // No saved settings: keep the defaults, hidden-stem type 1 and month-general
                // method 2.
                if (json == null || json.length() < 1) {
                    yinganType = 1;
                    jianyueType = 2;
                } else {
                    try {
                        JSONObject obj = new JSONObject(json);
                        // optInt yields 0 for a missing key, and the checks below turn 0 into the
                        // defaults. Example: {"yingan_type":3} gives yinganType 3, and its missing
                        // jianyue_type becomes 0 and then 2.
                        yinganType = obj.optInt("yingan_type");
                        jianyueType = obj.optInt("jianyue_type");
                        if (yinganType < 1) {
                            yinganType = 1;
                        }
                        // A value below 1 for jianyueType falls back to 2, not to 1; the
                        // hidden-stem type falls back to 1.
                        if (jianyueType < 1) {
                            jianyueType = 2;
                        }
                    } catch (Exception ex) {
                        // JSON that cannot be parsed falls back to the same defaults as having no
                        // settings.
                        ex.printStackTrace();
                        yinganType = 1;
                        jianyueType = 2;
                    }
                }

//排盘算法：
                chart = new QimenChart(AppState.yearPillar, AppState.monthPillar, AppState.dayPillar, AppState.hourPillar,
                        AppState.lunarYear, AppState.jieQiName, AppState.jieQiTime, beforeQi, yinganType, jianyueType);
                // Reached only after QimenChart was built from the AppState pillars, lunar year
                // and jieqi fields together with beforeQi and both types. Those AppState values
                // must be set before this activity starts.
                success = true;
            }
        }
        if (success == false) {
            // Returns before any palace view is bound, so none of the update methods below run
            // without a chart.
            ToastUtil.showToast(this, "数据错误");
            return;
        }

        //九宫  九个布局
        palaceLayout1 = (RelativeLayout) findViewById(R.id.qm_np_rl1);
        // Palace layouts are numbered 1-9 to match getPalaceLayout; chart arrays use the same
        // palace at index number minus 1.
        palaceLayout2 = (RelativeLayout) findViewById(R.id.qm_np_rl2);
        palaceLayout3 = (RelativeLayout) findViewById(R.id.qm_np_rl3);
        palaceLayout4 = (RelativeLayout) findViewById(R.id.qm_np_rl4);
        palaceLayout5 = (RelativeLayout) findViewById(R.id.qm_np_rl5);
        palaceLayout6 = (RelativeLayout) findViewById(R.id.qm_np_rl6);
        palaceLayout7 = (RelativeLayout) findViewById(R.id.qm_np_rl7);
        palaceLayout8 = (RelativeLayout) findViewById(R.id.qm_np_rl8);
        palaceLayout9 = (RelativeLayout) findViewById(R.id.qm_np_rl9);

//时间
        bothTimeYangliView = (TextView) findViewById(R.id.qm_bothtime_yal);
        // Both date lines are bound here and filled a few steps below from AppState.
        bothTimeNongliView = (TextView) findViewById(R.id.qm_bothtime_nl);
//八字
        bzView = (TextView) findViewById(R.id.qm_bz_tv);
//局说明，主要是阴遁阳遁
        juNoteView = (TextView) findViewById(R.id.qm_ju_note_tv);
//旬空
        xkView = (TextView) findViewById(R.id.qm_xk_tv);

        juBeforeQiView = (TextView) findViewById(R.id.qm_ju_biforeqi_tv);
        zhongBzView = (TextView) findViewById(R.id.qm_zhong_bz_tv);
//值符，值使，旬首 说明
        zhifuView = (TextView) findViewById(R.id.qm_zhifu_tv);
        zhishiView = (TextView) findViewById(R.id.qm_zhishi_tv);
        xunshouView = (TextView) findViewById(R.id.qm_xunshou_tv);
        zhifuLabelView = (TextView) findViewById(R.id.qm_zhifu_tv_lab);
        zhishiLabelView = (TextView) findViewById(R.id.qm_zhishi_tv_lab);
        xunshouLabelView = (TextView) findViewById(R.id.qm_xunshou_tv_lab);
//地盘
        dpView1 = (TextView) findViewById(R.id.qm_dp_tv1);
        dpView2 = (TextView) findViewById(R.id.qm_dp_tv2);
        dpView3 = (TextView) findViewById(R.id.qm_dp_tv3);
        dpView4 = (TextView) findViewById(R.id.qm_dp_tv4);
        dpView5 = (TextView) findViewById(R.id.qm_dp_tv5);
        dpView6 = (TextView) findViewById(R.id.qm_dp_tv6);
        dpView7 = (TextView) findViewById(R.id.qm_dp_tv7);
        dpView8 = (TextView) findViewById(R.id.qm_dp_tv8);
        dpView9 = (TextView) findViewById(R.id.qm_dp_tv9);
//地盘寄宫
        dpjgView3 = (TextView) findViewById(R.id.qm_dpjg_tv3);

//八神
        bashenView1 = (TextView) findViewById(R.id.qm_bashen_tv1);
        bashenView2 = (TextView) findViewById(R.id.qm_bashen_tv2);
        bashenView3 = (TextView) findViewById(R.id.qm_bashen_tv3);
        bashenView4 = (TextView) findViewById(R.id.qm_bashen_tv4);
        bashenView5 = (TextView) findViewById(R.id.qm_bashen_tv5);
        bashenView6 = (TextView) findViewById(R.id.qm_bashen_tv6);
        bashenView7 = (TextView) findViewById(R.id.qm_bashen_tv7);
        bashenView8 = (TextView) findViewById(R.id.qm_bashen_tv8);
        bashenView9 = (TextView) findViewById(R.id.qm_bashen_tv9);
//九星
        jiuxingView1 = (TextView) findViewById(R.id.qm_jiuxing_tv1);
        jiuxingView2 = (TextView) findViewById(R.id.qm_jiuxing_tv2);
        jiuxingView3 = (TextView) findViewById(R.id.qm_jiuxing_tv3);
        jiuxingView4 = (TextView) findViewById(R.id.qm_jiuxing_tv4);
        jiuxingView5 = (TextView) findViewById(R.id.qm_jiuxing_tv5);
        jiuxingView6 = (TextView) findViewById(R.id.qm_jiuxing_tv6);
        jiuxingView7 = (TextView) findViewById(R.id.qm_jiuxing_tv7);
        jiuxingView8 = (TextView) findViewById(R.id.qm_jiuxing_tv8);
        jiuxingView9 = (TextView) findViewById(R.id.qm_jiuxing_tv9);
//天干
        tiangan1View = (TextView) findViewById(R.id.qm_tiangan_tv1);
        tiangan2View = (TextView) findViewById(R.id.qm_tiangan_tv2);
        tiangan3View = (TextView) findViewById(R.id.qm_tiangan_tv3);
        tiangan4View = (TextView) findViewById(R.id.qm_tiangan_tv4);
        tiangan5View = (TextView) findViewById(R.id.qm_tiangan_tv5);
        tiangan6View = (TextView) findViewById(R.id.qm_tiangan_tv6);
        tiangan7View = (TextView) findViewById(R.id.qm_tiangan_tv7);
        tiangan8View = (TextView) findViewById(R.id.qm_tiangan_tv8);
        tiangan9View = (TextView) findViewById(R.id.qm_tiangan_tv9);

//天干寄宫
        tianganJgView1 = (TextView) findViewById(R.id.qm_tiangan_jg_tv1);
        tianganJgView2 = (TextView) findViewById(R.id.qm_tiangan_jg_tv2);
        tianganJgView3 = (TextView) findViewById(R.id.qm_tiangan_jg_tv3);
        tianganJgView4 = (TextView) findViewById(R.id.qm_tiangan_jg_tv4);
        tianganJgView6 = (TextView) findViewById(R.id.qm_tiangan_jg_tv6);
        tianganJgView7 = (TextView) findViewById(R.id.qm_tiangan_jg_tv7);
        tianganJgView8 = (TextView) findViewById(R.id.qm_tiangan_jg_tv8);
        tianganJgView9 = (TextView) findViewById(R.id.qm_tiangan_jg_tv9);
//八门
        bamenView1 = (TextView) findViewById(R.id.qm_bamen_tv1);
        bamenView2 = (TextView) findViewById(R.id.qm_bamen_tv2);
        bamenView3 = (TextView) findViewById(R.id.qm_bamen_tv3);
        bamenView4 = (TextView) findViewById(R.id.qm_bamen_tv4);
        bamenView5 = (TextView) findViewById(R.id.qm_bamen_tv5);
        bamenView6 = (TextView) findViewById(R.id.qm_bamen_tv6);
        bamenView7 = (TextView) findViewById(R.id.qm_bamen_tv7);
        bamenView8 = (TextView) findViewById(R.id.qm_bamen_tv8);
        bamenView9 = (TextView) findViewById(R.id.qm_bamen_tv9);
//阴干
        yinganView1 = (TextView) findViewById(R.id.qm_yingan_tv1);
        yinganView2 = (TextView) findViewById(R.id.qm_yingan_tv2);
        yinganView3 = (TextView) findViewById(R.id.qm_yingan_tv3);
        yinganView4 = (TextView) findViewById(R.id.qm_yingan_tv4);
        yinganView5 = (TextView) findViewById(R.id.qm_yingan_tv5);
        yinganView6 = (TextView) findViewById(R.id.qm_yingan_tv6);
        yinganView7 = (TextView) findViewById(R.id.qm_yingan_tv7);
        yinganView8 = (TextView) findViewById(R.id.qm_yingan_tv8);
        yinganView9 = (TextView) findViewById(R.id.qm_yingan_tv9);

//马星
        maxingView1 = (TextView) findViewById(R.id.qm_maxing_tv1);
        maxingView3 = (TextView) findViewById(R.id.qm_maxing_tv3);
        maxingView7 = (TextView) findViewById(R.id.qm_maxing_tv7);
        maxingView8 = (TextView) findViewById(R.id.qm_maxing_tv8);
        maxingView9 = (TextView) findViewById(R.id.qm_maxing_tv9);

//四害
        sihaiView1 = (TextView) findViewById(R.id.qm_sihai_tv1);
        sihaiView2 = (TextView) findViewById(R.id.qm_sihai_tv2);
        sihaiView3 = (TextView) findViewById(R.id.qm_sihai_tv3);
        sihaiView4 = (TextView) findViewById(R.id.qm_sihai_tv4);
        sihaiView6 = (TextView) findViewById(R.id.qm_sihai_tv6);
        sihaiView7 = (TextView) findViewById(R.id.qm_sihai_tv7);
        sihaiView8 = (TextView) findViewById(R.id.qm_sihai_tv8);
        sihaiView9 = (TextView) findViewById(R.id.qm_sihai_tv9);

//空亡
        kongwangZiView = (TextView) findViewById(R.id.qm_kongwang_tv_zi);
        kongwangChouView = (TextView) findViewById(R.id.qm_kongwang_tv_chou);
        kongwangYinView = (TextView) findViewById(R.id.qm_kongwang_tv_yin);
        kongwangMaoView = (TextView) findViewById(R.id.qm_kongwang_tv_mao);
        kongwangChenView = (TextView) findViewById(R.id.qm_kongwang_tv_chen);
        kongwangSiView = (TextView) findViewById(R.id.qm_kongwang_tv_si);
        kongwangWuView = (TextView) findViewById(R.id.qm_kongwang_tv_wu);
        kongwangWeiView = (TextView) findViewById(R.id.qm_kongwang_tv_wei);
        kongwangShenView = (TextView) findViewById(R.id.qm_kongwang_tv_shen);
        kongwangYouView = (TextView) findViewById(R.id.qm_kongwang_tv_you);
        kongwangXuView = (TextView) findViewById(R.id.qm_kongwang_tv_xu);
        kongwangHaiView = (TextView) findViewById(R.id.qm_kongwang_tv_hai);
//月将
        yuejiangZiView = (TextView) findViewById(R.id.qm_yuejiang_zi);
        yuejiangChouView = (TextView) findViewById(R.id.qm_yuejiang_chou);
        yuejiangYinView = (TextView) findViewById(R.id.qm_yuejiang_yin);
        yuejiangMaoView = (TextView) findViewById(R.id.qm_yuejiang_mao);
        yuejiangChenView = (TextView) findViewById(R.id.qm_yuejiang_chen);
        yuejiangSiView = (TextView) findViewById(R.id.qm_yuejiang_si);
        yuejiangWuView = (TextView) findViewById(R.id.qm_yuejiang_wu);
        yuejiangWeiView = (TextView) findViewById(R.id.qm_yuejiang_wei);
        yuejiangShenView = (TextView) findViewById(R.id.qm_yuejiang_shen);
        yuejiangYouView = (TextView) findViewById(R.id.qm_yuejiang_you);
        yuejiangXuView = (TextView) findViewById(R.id.qm_yuejiang_xu);
        yuejiangHaiView = (TextView) findViewById(R.id.qm_yuejiang_hai);
//年煞
        nianshaZiView = (TextView) findViewById(R.id.qm_niansha_zi);
        nianshaChouView = (TextView) findViewById(R.id.qm_niansha_chou);
        nianshaYinView = (TextView) findViewById(R.id.qm_niansha_yin);
        nianshaMaoView = (TextView) findViewById(R.id.qm_niansha_mao);
        nianshaChenView = (TextView) findViewById(R.id.qm_niansha_chen);
        nianshaSiView = (TextView) findViewById(R.id.qm_niansha_si);
        nianshaWuView = (TextView) findViewById(R.id.qm_niansha_wu);
        nianshaWeiView = (TextView) findViewById(R.id.qm_niansha_wei);
        nianshaShenView = (TextView) findViewById(R.id.qm_niansha_shen);
        nianshaYouView = (TextView) findViewById(R.id.qm_niansha_you);
        nianshaXuView = (TextView) findViewById(R.id.qm_niansha_xu);
        nianshaHaiView = (TextView) findViewById(R.id.qm_niansha_hai);
//贵人
        guirenZiView = (TextView) findViewById(R.id.qm_guiren_zi);
        guirenChouView = (TextView) findViewById(R.id.qm_guiren_chou);
        guirenYinView = (TextView) findViewById(R.id.qm_guiren_yin);
        guirenMaoView = (TextView) findViewById(R.id.qm_guiren_mao);
        guirenChenView = (TextView) findViewById(R.id.qm_guiren_chen);
        guirenSiView = (TextView) findViewById(R.id.qm_guiren_si);
        guirenWuView = (TextView) findViewById(R.id.qm_guiren_wu);
        guirenWeiView = (TextView) findViewById(R.id.qm_guiren_wei);
        guirenShenView = (TextView) findViewById(R.id.qm_guiren_shen);
        guirenYouView = (TextView) findViewById(R.id.qm_guiren_you);
        guirenXuView = (TextView) findViewById(R.id.qm_guiren_xu);
        guirenHaiView = (TextView) findViewById(R.id.qm_guiren_hai);

// 显示阳历
        String solarText;
        // With a known hour, the solar line carries hour and minute, plus a note when the
        // daylight-saving correction flag is set. Otherwise it ends with 时辰不详 and the flag is not
        // shown.
        if (AppState.hourUnknown == false) {
            solarText = "阳历: " + AppState.solarYear + "年" + AppState.solarMonth + "月" + AppState.solarDay + "日" + AppState.hour + "时"
                    + AppState.minute + "分";
            if (AppState.useXialingshi) {
                solarText = solarText + "(夏令时校正)";
            }
        } else {
            //时辰不详
            solarText = "阳历: " + AppState.solarYear + "年" + AppState.solarMonth + "月" + AppState.solarDay + "日" + "，时辰不详";
        }
        bothTimeYangliView.setText(solarText);

// 显示农历
        String yearSuffix = "年";
        // For a leap month, 闰 goes straight after 年, before the month number.
        if (AppState.isRunMonth == true) {
            yearSuffix = "年闰";
        }
        String lunarText;
        // The hour's name is the second character of hourPillar. Example: a pillar "甲子" ends the
        // line with "子时". With an unknown hour the line stops at the day.
        if (AppState.hourUnknown == false) {
            lunarText = "农历: " + AppState.lunarYear + yearSuffix + AppState.lunarMonth + "月" + AppState.lunarDay + ","
                    + AppState.hourPillar.substring(1, 2) + "时";
        } else {
            lunarText = "农历: " + AppState.lunarYear + yearSuffix + AppState.lunarMonth + "月" + AppState.lunarDay;
        }
        bothTimeNongliView.setText(lunarText);

// 四柱
        String bz = "四柱: " + AppState.yearPillar + "  " + AppState.monthPillar + "  " + AppState.dayPillar + "  " + AppState.hourPillar;
        bzView.setText(bz);

// 旬空
        String xunKongText = "旬空: " + GanzhiTable.sixtyGroupLabel(AppState.yearPillar) + "  " + GanzhiTable.sixtyGroupLabel(AppState.monthPillar)
                + "  " + GanzhiTable.sixtyGroupLabel(AppState.dayPillar) + "  " + GanzhiTable.sixtyGroupLabel(AppState.hourPillar);
        // Each pillar's label comes from GanzhiTable.sixtyGroupLabel. The same lookup on
        // hourGanZhi drives the 空 markers in updateKongWang.
        xkView.setText(xunKongText);

        // Shown exactly as AppState.beforeQiNote holds it.
        juBeforeQiView.setText(AppState.beforeQiNote);

// 中间竖排八字
        String zhongBz = AppState.yearPillar.substring(0, 1) + "  "
                + AppState.monthPillar.substring(0, 1) + "  "
                + AppState.dayPillar.substring(0, 1) + "  "
                + AppState.hourPillar.substring(0, 1) + "\n"
                + AppState.yearPillar.substring(1, 2) + "  "
                + AppState.monthPillar.substring(1, 2) + "  "
                + AppState.dayPillar.substring(1, 2) + "  "
                + AppState.hourPillar.substring(1, 2);
        // The text has two lines: the first characters of the year, month, day and hour pillars,
        // then their second characters, so each pillar reads downward. Every pillar must be at
        // least two characters long for the substrings.
        zhongBzView.setText(zhongBz);
        // Fake bold is set on this view's own paint, so only the vertical pillar text is
        // thickened.
        TextPaint tp = zhongBzView.getPaint();
        tp.setFakeBoldText(true);

//按钮
        adjustFontView = (TextView) findViewById(R.id.qm_adjust_font_tv);
        // Bound here because changeFontSize scales both buttons.
        noteView = (TextView) findViewById(R.id.qm_note_tv);
        // Both listeners get this activity.
        adjustFontView.setOnClickListener(new AdjustFontListener(this));
        noteView.setOnClickListener(new NoteClickListener(this));

// 阴阳遁几局
        if (chart != null) {
            // dunType 0 gives 阴遁 and 1 gives 阳遁 with juNumber; any other value leaves the label
            // empty.
            String ysStr = "";
            if (chart.dunType == 0) {
                ysStr = "阴遁" + chart.juNumber + "局";
            }
            if (chart.dunType == 1) {
                ysStr = "阳遁" + chart.juNumber + "局";
            }
            juNoteView.setText(ysStr);
        }

// 布地盘
        if (chart != null) {
            int juNum = chart.juNumber;
            // dunType selects which of the two loops below fills diPan; a value other than 0 or 1
            // runs neither loop.
            int ysdun = chart.dunType;

            // Entry n of diPanOrder is placed at a position counted from juNumber, and a remainder
            // of 0 stands for position 9.
            int cCount = QimenChart.diPanOrder.length;
            if (ysdun == 1) {
                for (int n = 0; n < cCount; n++) {
                    // Yang order counts upward. Example with a nine-entry order and juNumber 3: n
                    // = 0 gives position 3; n = 6 gives 9 % 9 = 0, so position 9; n = 7 wraps to
                    // position 1.
                    int pos = (juNum + n) % cCount;
                    if (pos == 0) {
                        pos = 9;
                    }
                    // palaceOf turns the counted position into a palace number. Only results from
                    // 1 to 9 are stored, at index palace minus 1; any other result leaves that
                    // cell as it was.
                    int gongge = chart.palaceOf(pos);
                    if (gongge <= 9) {
                        if (gongge >= 1) {
                            chart.diPan[gongge - 1] = QimenChart.diPanOrder[n];
                        }
                    }
                }
            }
            if (ysdun == 0) {
                for (int n = 0; n < cCount; n++) {
                    // Yin order counts downward. Same example: n = 0 gives 3, n = 1 gives 2, n = 3
                    // gives 0 and so 9, and n = 4 gives 8.
                    int pos = (cCount - n + juNum) % cCount;
                    if (pos == 0) {
                        pos = 9;
                    }

                    int gongge = chart.palaceOf(pos);
                    if (gongge <= 9) {
                        if (gongge >= 1) {
                            chart.diPan[gongge - 1] = QimenChart.diPanOrder[n];
                        }
                    }
                }
            }
            //中五宫的干寄宫
            chart.jiGongGan = chart.diPan[4];

            // All nine diPan entries must be set by now, since each is shown here and later
            // searched with equals.
            dpView1.setText(chart.diPan[0]);
            dpView2.setText(chart.diPan[1]);
            dpView3.setText(chart.diPan[2]);
            dpView4.setText(chart.diPan[3]);
            dpView5.setText(chart.diPan[4]);
            dpView6.setText(chart.diPan[5]);
            dpView7.setText(chart.diPan[6]);
            dpView8.setText(chart.diPan[7]);
            dpView9.setText(chart.diPan[8]);
            // The centre stem appears twice, in palace 5 and in dpjgView3.
            dpjgView3.setText(chart.jiGongGan);

            // Colours each stem by its GanzhiTable group after its text is set.
            setGanMarkText(dpjgView3, chart.jiGongGan);
            setGanMarkText(dpView1, chart.diPan[0]);
            setGanMarkText(dpView2, chart.diPan[1]);
            setGanMarkText(dpView3, chart.diPan[2]);
            setGanMarkText(dpView4, chart.diPan[3]);
            setGanMarkText(dpView5, chart.diPan[4]);
            setGanMarkText(dpView6, chart.diPan[5]);
            setGanMarkText(dpView7, chart.diPan[6]);
            setGanMarkText(dpView8, chart.diPan[7]);
            setGanMarkText(dpView9, chart.diPan[8]);
        }

// 值符 值使 旬首
        boolean zhiFuFound = false;

        //旬首遁干所在宫位
        String xunShouStr = chart.xunShou;
        // The xun head is expected to be three characters long. Any other length leaves zhiFu and
        // zhiShi as the chart already held them, and the three views untouched.
        if (xunShouStr.length() == 3) {
            // The third character is the stem searched on diPan; the first match wins over indexes
            // 0-8.
            String xunGan = xunShouStr.substring(2, 3);
            int pos = -1;
            for (int n = 0; n < chart.diPan.length; n++) {
                if (chart.diPan[n].equals(xunGan)) {
                    pos = n;
                    break;
                }
            }
            //中5宫按坤宫走
            if (pos == 4) {
                // A match in the centre palace, index 4, is read from index 2 instead, so the duty
                // star and door come from that index.
                pos = 2;
            }
            if (pos >= 0) {
                // zhiFu and zhiShi are written into the chart here; baShen, jiuXing, baMen and
                // yinGan all search for them later.
                chart.zhiFu = chart.palaceStars[pos];
                chart.zhiShi = chart.palaceDoors[pos];

                zhiFuFound = true;
            }
        }
        if (zhiFuFound == true) {
            zhifuView.setText(chart.zhiFu);
            zhishiView.setText(chart.zhiShi);
            xunshouView.setText(chart.xunShou);
        }

        //八神
        int zhiFuPos = chart.zhiFuIndex();
        // arrangeBaShen is called only for a non-negative zhiFuIndex, with true for a yang chart
        // and false otherwise. Its result decides whether the nine views are filled.
        boolean stateBaShen = false;
        if (zhiFuPos >= 0) {
            if (chart.dunType == 1) {
                stateBaShen = chart.arrangeBaShen(zhiFuPos, true);
            } else {
                stateBaShen = chart.arrangeBaShen(zhiFuPos, false);
            }
        }
        if (stateBaShen == true) {
            bashenView1.setText(chart.baShen[0]);
            bashenView2.setText(chart.baShen[1]);
            bashenView3.setText(chart.baShen[2]);
            bashenView4.setText(chart.baShen[3]);
            bashenView5.setText(chart.baShen[4]);
            bashenView6.setText(chart.baShen[5]);
            bashenView7.setText(chart.baShen[6]);
            bashenView8.setText(chart.baShen[7]);
            bashenView9.setText(chart.baShen[8]);

            // Colours each baShen entry by godElement after its text is set.
            setBashenMarkText(bashenView1, chart.baShen[0]);
            setBashenMarkText(bashenView2, chart.baShen[1]);
            setBashenMarkText(bashenView3, chart.baShen[2]);
            setBashenMarkText(bashenView4, chart.baShen[3]);
            setBashenMarkText(bashenView5, chart.baShen[4]);
            setBashenMarkText(bashenView6, chart.baShen[5]);
            setBashenMarkText(bashenView7, chart.baShen[6]);
            setBashenMarkText(bashenView8, chart.baShen[7]);
            setBashenMarkText(bashenView9, chart.baShen[8]);
        }

//九星：值符星随值符所在宫转动
        boolean stateJiuXing = false;
        // Recomputed after arrangeBaShen and used as a 0-8 palace index, which is matched against
        // the ringPalaces entries.
        int zhiFuPos2 = chart.zhiFuIndex();  // 值符 所在

        // An index outside 0-8 skips the star layout and leaves the nine star views as they are.
        if (zhiFuPos2 >= 0 && zhiFuPos2 < 9) {
            int zhiFuSlot = -1;
            // The duty palace must be one of the eight ring slots. An index not found in
            // ringPalaces gives no layout.
            for (int t = 0; t < 8; t++) {
                if (chart.ringPalaces[t] == zhiFuPos2) {
                    zhiFuSlot = t;
                    break;
                }
            }
            if (zhiFuSlot >= 0) {
                int posStar;
                // The loop body is empty: posStar stops at the first of the eight starNames equal
                // to zhiFu, or at 8 when none is equal.
                for (posStar = 0; posStar < 8 && !QimenChart.starNames[posStar].equals(chart.zhiFu); posStar++) {
                }
                if (posStar < 8) {
                    // Rotates the stars round the ring so the duty star lands on the duty palace
                    // and the others keep their order. Example: with zhiFuSlot 2 and posStar 5,
                    // ring slot 2 gets star 5, slot 3 gets star 6 and slot 5 gets star 0. The
                    // palace off the ring keeps whatever jiuXing already held.
                    for (int t = 0; t < 8; t++) {
                        int pos = (t + zhiFuSlot) % 8;
                        int palace = chart.ringPalaces[pos];
                        chart.jiuXing[palace] = QimenChart.starNames[(t + posStar) % 8];
                    }
                    // Marks success so the nine star views are filled and coloured below.
                    stateJiuXing = true;
                }
            }
        }
        if (stateJiuXing == true) {
            jiuxingView1.setText(chart.jiuXing[0]);
            jiuxingView2.setText(chart.jiuXing[1]);
            jiuxingView3.setText(chart.jiuXing[2]);
            jiuxingView4.setText(chart.jiuXing[3]);
            jiuxingView5.setText(chart.jiuXing[4]);
            jiuxingView6.setText(chart.jiuXing[5]);
            jiuxingView7.setText(chart.jiuXing[6]);
            jiuxingView8.setText(chart.jiuXing[7]);
            jiuxingView9.setText(chart.jiuXing[8]);

            setJiuxingMarkText(jiuxingView1, chart.jiuXing[0]);
            setJiuxingMarkText(jiuxingView2, chart.jiuXing[1]);
            setJiuxingMarkText(jiuxingView3, chart.jiuXing[2]);
            setJiuxingMarkText(jiuxingView4, chart.jiuXing[3]);
            setJiuxingMarkText(jiuxingView5, chart.jiuXing[4]);
            setJiuxingMarkText(jiuxingView6, chart.jiuXing[5]);
            setJiuxingMarkText(jiuxingView7, chart.jiuXing[6]);
            setJiuxingMarkText(jiuxingView8, chart.jiuXing[7]);
            setJiuxingMarkText(jiuxingView9, chart.jiuXing[8]);
        }

        // updateTianGan precedes bindTgZhiShi, which reads tianPan. updateBamen precedes
        // updateYingan, which searches baMen for zhiShi. bindJuyanViews precedes markEyePalace,
        // which writes into those views.
        updateTianGan();
        updateBamen();
        updateYingan();
        updateMaxing();
        updateKongWang();
        bindJuyanViews();

        // The two chart analyses run after the plates and doors are placed, and before the display
        // calls below that read chart results such as juYanText, the 刑/迫/墓 flags and eyePalace.
        chart.analyzePalaces();
        chart.analyzeJuYan();

        updateGejuJuyan();
        updateSiHai();
        // This must come before markEyePalace, because markPalaceBorder restrokes the
        // GradientDrawable this call sets on the palace layouts.
        updatePalaceBackgrounds();
        // The duty star and door frames are applied only after jiuXing and baMen are final.
        highlightJiuXing();
        highlightBaMen();
        markEyePalace();
        // Both branch-status passes bind their labels and fill them in one call, from tianPan and
        // diPan respectively.
        bindTgZhiShi();
        bindDpZhiShi();
        updateYuejiang();
        updateNianSha();
        updateGuiren();
        // Binds the hidden-stem setting views that changeFontSize scales, so it comes before the
        // stored scale is loaded and applied.
        bindYinganSetButton();

//初始化存储的字号
        FontScale.scale = FontScale.loadQmScale(this);

//字号复原
        changeFontSize(0);
    }

    //隐干设置入口及说明
    public final void bindYinganSetButton() {
        // Wires the hidden-stem setting button to YinganSetListener and describes the current
        // yinganType in the note view. Types 1, 2 and 3 each have a text; any other value leaves
        // the layout's text.
        yinganSetView = (TextView) findViewById(R.id.qm_yingan_set_tv);
        yinganSetView.setOnClickListener(new YinganSetListener(this));
        yinganSetNoteView = (TextView) findViewById(R.id.qm_yingan_set_note_tv);
        if (yinganType == 1) {
            yinganSetNoteView.setText("隐干旋转布局(顺时针)");
        }

        if (yinganType == 2) {
            yinganSetNoteView.setText("隐干飞星布局(阳顺阴逆)");
        }

        if (yinganType == 3) {
            yinganSetNoteView.setText("隐干旋转布局(阳顺阴逆)");
        }
    }

    //重新排盘
    public final void reloadActivity() {

        //重新开启活动
        Intent intent = new Intent(this, QmActivity.class);
        // Restarts this screen with the same beforeqi value, so onCreate reads the settings again
        // and rebuilds the chart from AppState. finish() then drops the old instance.
        intent.putExtra("beforeqi", beforeQi);
        startActivity(intent);

        //关闭当前
        finish();
    }

    public final void startNoteForm() {
        // The note type is a static value, set just before NoteForm is started.
        ChartSettings.noteType = "type_qimengua";
        startActivity(new Intent(QmActivity.this, NoteForm.class));
    }

    public final void openSettings() {
        // layoutChanged is raised so that onResume, on return, checks whether QmSetActivity
        // reported a change.
        startActivity(new Intent(QmActivity.this, QmSetActivity.class));
        layoutChanged = true;
    }

    public void showChoicePopup() {
        // A fresh ChoicePopup each time, wired to the shared menuClickListener.
        choicePopup = new ChoicePopup(this, menuClickListener);
        choicePopup.show();
    }

    //月将
    public final void updateYuejiang() {
        // Chooses one branch for the month general by jianYueType, then lays the twelve
        // yueJiangNames round the cells starting at the hour branch. If no branch is found, or
        // either branch has no zhiIndex, the method returns before any view changes.
        String yuejiangStr = "";
        // Type 1 takes the first branch that isSixPairEitherOrder pairs with the month branch.
        if (chart.jianYueType == 1) {
            for (int n = 0; n < 12; n++) {
                if (GanzhiTable.isSixPairEitherOrder(chart.monthZhi, QimenChart.zhiNames[n])) {
                    yuejiangStr = QimenChart.zhiNames[n];
                    break;
                }
            }
        }
        // Type 2 first maps the term name in chart.jieQi to a branch, then runs the same pairing
        // search on that branch. Only the twelve names below set monthStr.
        if (chart.jianYueType == 2) {
            //按中气取月将
            String monthStr = "";
            if (chart.jieQi.equals("雨水")) {
                monthStr = "寅";
            }
            if (chart.jieQi.equals("春分")) {
                monthStr = "卯";
            }
            if (chart.jieQi.equals("谷雨")) {
                monthStr = "辰";
            }
            if (chart.jieQi.equals("小满")) {
                monthStr = "巳";
            }
            if (chart.jieQi.equals("夏至")) {
                monthStr = "午";
            }
            if (chart.jieQi.equals("大暑")) {
                monthStr = "未";
            }
            if (chart.jieQi.equals("处暑")) {
                monthStr = "申";
            }
            if (chart.jieQi.equals("秋分")) {
                monthStr = "酉";
            }
            if (chart.jieQi.equals("霜降")) {
                monthStr = "戌";
            }
            if (chart.jieQi.equals("小雪")) {
                monthStr = "亥";
            }
            if (chart.jieQi.equals("冬至")) {
                monthStr = "子";
            }
            if (chart.jieQi.equals("大寒")) {
                monthStr = "丑";
            }
            String matched = "";
            for (int n = 0; n < 12; n++) {
                if (GanzhiTable.isSixPairEitherOrder(monthStr, QimenChart.zhiNames[n])) {
                    matched = QimenChart.zhiNames[n];
                    break;
                }
            }
            // With a type other than 1 or 2, yuejiangStr stays empty and the method ends at the
            // check below.
            yuejiangStr = matched;
        }

        // Logs the chosen type and branch at verbose level.
        Log.v("test", "_jianYueSetType " + chart.jianYueType + " " + yuejiangStr);
        boolean yuejiangFound = false;
        int yuejiangPos = -1;
        int hourPos = -1;

        // Both lookups must succeed: the general's branch and the hour branch each need an index
        // from zhiIndex.
        if (yuejiangStr.length() >= 1) {
            yuejiangPos = chart.zhiIndex(yuejiangStr);   //月将
            if (yuejiangPos >= 0) {
                hourPos = chart.zhiIndex(chart.hourZhi);   //月将加在时支上
                if (hourPos >= 0) {
                    yuejiangFound = true;
                }
            }
        }
        if (yuejiangFound == true) {
            for (int u = 0; u < 12; u++) {
                // cell starts at the hour branch's cell, and the name index starts at yuejiangPos
                // + 5. Example: hourPos 2 and yuejiangPos 7 put name (7+5)%12 = 0 in cell 2 and
                // name 1 in cell 3; with u = 11, name 11 goes to cell 1.
                int cell = (hourPos + u) % 12;
                int nameIndex = (yuejiangPos + u + 5) % 12;

                String name = chart.yueJiangNames[nameIndex];
                //左右两侧竖排显示
                if (cell == 3 || cell == 4 || cell == 5 || cell == 9 || cell == 10 || cell == 11) {
                    // Cells 3-5 and 9-11 are shown in the 申/酉/戌 and 寅/卯/辰 views. There,
                    // two-character names are split onto two lines.
                    if (name.length() == 2) {
                        name = name.substring(0, 1) + "\n" + name.substring(1, 2);
                    }
                }
                chart.yueJiang[cell] = name;
            }
        }
        // The views are touched only after a complete layout, so a failed search leaves the
        // layout's text.
        if (yuejiangFound == false) {
            return;
        }

        // Cell n goes to the view for the nth branch counted from 巳: cell 0 to 巳, 7 to 子 and 11 to
        // 辰.
        yuejiangSiView.setText(chart.yueJiang[0]);
        yuejiangWuView.setText(chart.yueJiang[1]);
        yuejiangWeiView.setText(chart.yueJiang[2]);
        yuejiangShenView.setText(chart.yueJiang[3]);
        yuejiangYouView.setText(chart.yueJiang[4]);
        yuejiangXuView.setText(chart.yueJiang[5]);
        yuejiangHaiView.setText(chart.yueJiang[6]);
        yuejiangZiView.setText(chart.yueJiang[7]);
        yuejiangChouView.setText(chart.yueJiang[8]);
        yuejiangYinView.setText(chart.yueJiang[9]);
        yuejiangMaoView.setText(chart.yueJiang[10]);
        yuejiangChenView.setText(chart.yueJiang[11]);

        setYuejiangMarkText(yuejiangSiView, chart.yueJiang[0]);
        setYuejiangMarkText(yuejiangWuView, chart.yueJiang[1]);
        setYuejiangMarkText(yuejiangWeiView, chart.yueJiang[2]);
        setYuejiangMarkText(yuejiangShenView, chart.yueJiang[3]);
        setYuejiangMarkText(yuejiangYouView, chart.yueJiang[4]);
        setYuejiangMarkText(yuejiangXuView, chart.yueJiang[5]);
        setYuejiangMarkText(yuejiangHaiView, chart.yueJiang[6]);
        setYuejiangMarkText(yuejiangZiView, chart.yueJiang[7]);
        setYuejiangMarkText(yuejiangChouView, chart.yueJiang[8]);
        setYuejiangMarkText(yuejiangYinView, chart.yueJiang[9]);
        setYuejiangMarkText(yuejiangMaoView, chart.yueJiang[10]);
        setYuejiangMarkText(yuejiangChenView, chart.yueJiang[11]);
    }

    public final void setYuejiangMarkText(TextView tv, String name) {
        // yueJiangElement gives an element name; an empty result leaves the text colour unchanged.
        String colorMarkStr = chart.yueJiangElement(name);  //五行，按五行着色
        if (colorMarkStr.length() < 1) {
            return;
        }
        colorByElement(tv, colorMarkStr);
    }

    //马星
    public final void updateMaxing() {
        // Every bound 马 view is cleared first, so at most one marker is shown.
        maxingView1.setText("");
        maxingView3.setText("");
        maxingView7.setText("");
        maxingView8.setText("");
        maxingView9.setText("");

        int maxingPalace = -1;
        // Hour branches fall into four groups of three, and each group sends 马 to one palace:
        // 巳/酉/丑 to 9, 亥/卯/未 to 1, 申/子/辰 to 7, 寅/午/戌 to 3. Example: hour 午 marks palace 3.
        String hourZhi = chart.hourZhi; //时支

        if (hourZhi.equals("巳")
                || hourZhi.equals("酉")
                || hourZhi.equals("丑")
        ) {
            maxingPalace = 9;
        }

        if (hourZhi.equals("亥")
                || hourZhi.equals("卯")
                || hourZhi.equals("未")
        ) {
            maxingPalace = 1;
        }
        if (hourZhi.equals("申")
                || hourZhi.equals("子")
                || hourZhi.equals("辰")
        ) {
            maxingPalace = 7;
        }

        if (hourZhi.equals("寅")
                || hourZhi.equals("午")
                || hourZhi.equals("戌")
        ) {
            maxingPalace = 3;
        }

        // An hour branch in none of the groups leaves every marker blank.
        if (maxingPalace <= 0) {
            return;
        }

        // Only palaces 1, 3, 7 and 9 can receive the marker.
        if (maxingPalace == 1) {
            maxingView1.setText("马");
            applyRedStrokeBadge(maxingView1);
        }

        if (maxingPalace == 3) {
            maxingView3.setText("马");
            applyRedStrokeBadge(maxingView3);
        }

        if (maxingPalace == 7) {
            maxingView7.setText("马");
            applyRedStrokeBadge(maxingView7);
        }

        if (maxingPalace == 9) {
            maxingView9.setText("马");
            applyRedStrokeBadge(maxingView9);
        }
    }

    //格局与局眼说明
    public final void updateGejuJuyan() {

        // These views are bound here rather than in onCreate. This call must precede
        // changeFontSize, which scales gejuView, juyanTextView and their labels.
        LinearLayout jugeLL = (LinearLayout) findViewById(R.id.qm_geju_ll);
        gejuView = (TextView) findViewById(R.id.qm_geju_tv);
        gejuLabelView = (TextView) findViewById(R.id.qm_geju_tv_lab);
        LinearLayout juyanLL = (LinearLayout) findViewById(R.id.qm_juyan_ll);
        juyanTextView = (TextView) findViewById(R.id.qm_juyan_tv);
        juyanLabelView = (TextView) findViewById(R.id.qm_juyan_tv_lab);

        String jugeStr = "";

        // && binds tighter than ||, so each day-stem pair goes with its own hour pillar or
        // pillars. Example: day 乙 with hour 甲申 matches; day 乙 with hour 甲子 does not.
        if ((chart.dayGan.equals("甲") || chart.dayGan.equals("己"))
                && (chart.hourGanZhi.equals("甲子") || chart.hourGanZhi.equals("甲戌")) ||
                (chart.dayGan.equals("乙") || chart.dayGan.equals("庚"))
                        && (chart.hourGanZhi.equals("甲申")) ||
                (chart.dayGan.equals("丙") || chart.dayGan.equals("辛"))
                        && (chart.hourGanZhi.equals("甲午")) ||
                (chart.dayGan.equals("丁") || chart.dayGan.equals("壬"))
                        && (chart.hourGanZhi.equals("甲辰")) ||
                (chart.dayGan.equals("戊") || chart.dayGan.equals("癸"))
                        && (chart.hourGanZhi.equals("甲寅"))
        ) {
            jugeStr = "天显时格";
        }

        // Ten exact day-stem and hour-pillar pairs. Example: day 戊 with hour 甲寅 matches here and
        // also above, which gives "天显时格 五不遇时".
        if ((chart.dayGan.equals("甲")
                && chart.hourGanZhi.equals("庚午")) ||
                (chart.dayGan.equals("乙")
                        && chart.hourGanZhi.equals("辛巳")) ||
                (chart.dayGan.equals("丙")
                        && chart.hourGanZhi.equals("壬辰")) ||
                (chart.dayGan.equals("丁")
                        && chart.hourGanZhi.equals("癸卯")) ||
                (chart.dayGan.equals("戊")
                        && chart.hourGanZhi.equals("甲寅")) ||
                (chart.dayGan.equals("己")
                        && chart.hourGanZhi.equals("乙丑")) ||
                (chart.dayGan.equals("庚")
                        && chart.hourGanZhi.equals("丙子")) ||
                (chart.dayGan.equals("辛")
                        && chart.hourGanZhi.equals("丁酉")) ||
                (chart.dayGan.equals("壬")
                        && chart.hourGanZhi.equals("戊申")) ||
                (chart.dayGan.equals("癸")
                        && chart.hourGanZhi.equals("己未"))
        ) {

            // A space separates the two names only when both apply.
            if (jugeStr.length() > 0) {
                jugeStr = jugeStr + " 五不遇时";
            } else {
                jugeStr = jugeStr + "五不遇时";
            }
        }

        if (jugeStr.length() > 0) {
            gejuView.setText(jugeStr);
        } else {
            // When neither pattern matches, the whole row is hidden rather than shown empty.
            jugeLL.setVisibility(View.GONE);
        }

        // juYanText is read from the chart after its analysis; when it is empty, its row is
        // hidden.
        if (chart.juYanText.length() > 0) {
            juyanTextView.setText(chart.juYanText);
        } else {
            juyanLL.setVisibility(View.GONE);
        }
    }

    //九宫局眼标记
    public final void bindJuyanViews() {
        // Binding only; markEyePalace writes 眼 into these later, so this must run first.
        juyanView1 = (TextView) findViewById(R.id.qm_juyan_tv1);
        juyanView2 = (TextView) findViewById(R.id.qm_juyan_tv2);
        juyanView3 = (TextView) findViewById(R.id.qm_juyan_tv3);
        juyanView4 = (TextView) findViewById(R.id.qm_juyan_tv4);
        juyanView5 = (TextView) findViewById(R.id.qm_juyan_tv5);
        juyanView6 = (TextView) findViewById(R.id.qm_juyan_tv6);
        juyanView7 = (TextView) findViewById(R.id.qm_juyan_tv7);
        juyanView8 = (TextView) findViewById(R.id.qm_juyan_tv8);
        juyanView9 = (TextView) findViewById(R.id.qm_juyan_tv9);
    }

    //时柱空亡
    public final void updateKongWang() {

        // All twelve markers start hidden; only branches named by the hour pillar's label are
        // shown again.
        kongwangZiView.setVisibility(View.GONE);
        kongwangChouView.setVisibility(View.GONE);
        kongwangYinView.setVisibility(View.GONE);
        kongwangMaoView.setVisibility(View.GONE);
        kongwangChenView.setVisibility(View.GONE);
        kongwangSiView.setVisibility(View.GONE);
        kongwangWuView.setVisibility(View.GONE);
        kongwangWeiView.setVisibility(View.GONE);
        kongwangShenView.setVisibility(View.GONE);
        kongwangYouView.setVisibility(View.GONE);
        kongwangXuView.setVisibility(View.GONE);
        kongwangHaiView.setVisibility(View.GONE);

        // A null label leaves every marker hidden. A non-null label must be at least two
        // characters long, and its first two characters are the branches marked.
        String kongWangStr = GanzhiTable.sixtyGroupLabel(chart.hourGanZhi);
        if (kongWangStr == null) {
            return;
        }

        //分别取两个空亡地支
        String kong0 = kongWangStr.substring(0, 1);
        String kong1 = kongWangStr.substring(1, 2);

        // A branch view shows 空 on a red badge when it matches either character. Example: a label
        // of 戌 and 亥 shows only those two views.
        if (kong0.equals("子") || kong1.equals("子")) {
            kongwangZiView.setText("空");
            applyRedBadge(kongwangZiView);
            kongwangZiView.setVisibility(View.VISIBLE);
        }
        if (kong0.equals("丑") || kong1.equals("丑")) {
            kongwangChouView.setText("空");
            applyRedBadge(kongwangChouView);
            kongwangChouView.setVisibility(View.VISIBLE);
        }
        if (kong0.equals("寅") || kong1.equals("寅")) {
            kongwangYinView.setText("空");
            applyRedBadge(kongwangYinView);
            kongwangYinView.setVisibility(View.VISIBLE);
        }
        if (kong0.equals("卯") || kong1.equals("卯")) {
            kongwangMaoView.setText("空");
            applyRedBadge(kongwangMaoView);
            kongwangMaoView.setVisibility(View.VISIBLE);
        }

        if (kong0.equals("辰") || kong1.equals("辰")) {
            kongwangChenView.setText("空");
            applyRedBadge(kongwangChenView);
            kongwangChenView.setVisibility(View.VISIBLE);
        }

        if (kong0.equals("巳") || kong1.equals("巳")) {
            kongwangSiView.setText("空");
            applyRedBadge(kongwangSiView);
            kongwangSiView.setVisibility(View.VISIBLE);
        }

        if (kong0.equals("午") || kong1.equals("午")) {
            kongwangWuView.setText("空");
            applyRedBadge(kongwangWuView);
            kongwangWuView.setVisibility(View.VISIBLE);
        }

        if (kong0.equals("未") || kong1.equals("未")) {
            kongwangWeiView.setText("空");
            applyRedBadge(kongwangWeiView);
            kongwangWeiView.setVisibility(View.VISIBLE);
        }

        if (kong0.equals("申") || kong1.equals("申")) {
            kongwangShenView.setText("空");
            applyRedBadge(kongwangShenView);
            kongwangShenView.setVisibility(View.VISIBLE);
        }
        if (kong0.equals("酉") || kong1.equals("酉")) {
            kongwangYouView.setText("空");
            applyRedBadge(kongwangYouView);
            kongwangYouView.setVisibility(View.VISIBLE);
        }
        if (kong0.equals("戌") || kong1.equals("戌")) {
            kongwangXuView.setText("空");
            applyRedBadge(kongwangXuView);
            kongwangXuView.setVisibility(View.VISIBLE);
        }
        if (kong0.equals("亥") || kong1.equals("亥")) {
            kongwangHaiView.setText("空");
            applyRedBadge(kongwangHaiView);
            kongwangHaiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Round red badge with near-white text for the 空 markers; unlike applyRedStrokeBadge, it sets
     * no stroke.
     */
    public final void applyRedBadge(TextView tv) {
        //空亡标红
        int fillColor = Color.parseColor("#FF0000");

        GradientDrawable badge = new GradientDrawable();
        badge.setColor(fillColor);
        // A radius of 360 is far larger than these small views, so the corners round into a circle
        // or pill.
        badge.setCornerRadius(360);
        tv.setBackground(badge);
        tv.setTextColor(Color.rgb(254, 253, 252));
    }

    //四害：刑、迫、墓
    public final void updateSiHai() {
        // Palace 5 is not filled. The eight outer palaces are cleared, then refilled from the
        // chart's flags.
        sihaiView1.setText("");
        sihaiView2.setText("");
        sihaiView3.setText("");
        sihaiView4.setText("");
        sihaiView6.setText("");
        sihaiView7.setText("");
        sihaiView8.setText("");
        sihaiView9.setText("");

        // The view for palace N passes index N-1.
        setSiHaiText(sihaiView1, 0);
        setSiHaiText(sihaiView2, 1);
        setSiHaiText(sihaiView3, 2);
        setSiHaiText(sihaiView4, 3);
        setSiHaiText(sihaiView6, 5);
        setSiHaiText(sihaiView7, 6);
        setSiHaiText(sihaiView8, 7);
        setSiHaiText(sihaiView9, 8);
    }

    /**
     * Builds one palace's text from three boolean arrays, one flag per line in the order 刑, 迫, 墓.
     * Example: xing and mu set for index 2 give "刑\n墓"; with no flag set, the text is empty.
     */
    public final void setSiHaiText(TextView tv, int gongIndex) {

        // Without a chart the view keeps the empty text set by updateSiHai.
        if (chart == null) {
            return;
        }

        String retStr = "";

        if (chart.xingFlags[gongIndex]) {
            retStr = "刑";
        }

        if (chart.poFlags[gongIndex] == true) {
            // A newline is added only after earlier text, so the first flag never starts with a
            // blank line.
            if (retStr.length() > 0) {
                retStr = retStr + "\n迫";
            } else {
                retStr = "迫";
            }
        }
        if (chart.muFlags[gongIndex] == true) {
            if (retStr.length() > 0) {
                retStr = retStr + "\n墓";
            } else {
                retStr = "墓";
            }
        }

        // An empty string is written too, so a palace without flags shows nothing.
        tv.setText(retStr);
    }

    /**
     * Static entry points that take the activity, so other classes can call the instance methods
     * on it.
     */
    public static void openNoteFormStatic(QmActivity activity) {
        activity.startNoteForm();
    }

    public static void openSettingsStatic(QmActivity activity) {
        activity.openSettings();
    }

    /**
     * Same effect as the instance reloadActivity, on the given activity.
     */
    public static void reloadActivity(QmActivity activity) {
        activity.reloadActivity();
    }

    /**
     * Closes the given activity.
     */
    public static void closeActivity(QmActivity activity) {
        activity.finish();
    }

    /**
     * Forwards mode 0, 1 or 2 to changeFontSize.
     */
    public static void changeFontSizeOf(QmActivity activity, int changeSizeType) {
        activity.changeFontSize(changeSizeType);
    }

    //1: 放大  2: 缩小  0: 按存储的比例显示
    public final void changeFontSize(int addFontSizeScale) {

        // Modes 1 and 2 read the stored scale again, change it by a factor of 0.95, save it under
        // qm_font_scale_dt in the app_font preferences and set FontScale.scale. Mode 0 keeps the
        // loaded value. Each view is then passed to FontScale.apply with the same mode, so the
        // views must already be bound.
        FontScale.scale = FontScale.loadQmScale(this);

        if (addFontSizeScale == 1) {
            // Dividing by 0.95 undoes one shrink step. Example: 1.0 / 0.95 ≈ 1.0526, and one
            // shrink step then gives 1.0526 × 0.95 ≈ 1.0, up to float rounding.
            float newScale = FontScale.loadQmScale(this) / 0.95F;
            SharedPreferences.Editor editor = getSharedPreferences("app_font", Context.MODE_PRIVATE).edit();
            editor.putFloat("qm_font_scale_dt", newScale);
            // commit() writes synchronously before the new scale is used.
            editor.commit();
            FontScale.scale = newScale;

            Log.v("test", "addFontSizeScale " + FontScale.scale);
        }
        if (addFontSizeScale == 2) {
            // Shrink step: each call multiplies the stored scale by 0.95, so 1.0 becomes 0.95 and
            // then 0.9025.
            float newScale = FontScale.loadQmScale(this) * 0.95F;
            SharedPreferences.Editor editor = getSharedPreferences("app_font", Context.MODE_PRIVATE).edit();
            editor.putFloat("qm_font_scale_dt", newScale);
            editor.commit();

            FontScale.scale = newScale;
            Log.v("test", "subFontSizeScale " + FontScale.scale);
        }
        // Header and setting views come first, then the palace views by kind, then the
        // twelve-branch rings and the branch-status labels.
        FontScale.apply(adjustFontView, addFontSizeScale);
        FontScale.apply(noteView, addFontSizeScale);
        FontScale.apply(bothTimeYangliView, addFontSizeScale);
        FontScale.apply(bothTimeNongliView, addFontSizeScale);
        FontScale.apply(bzView, addFontSizeScale);
        FontScale.apply(zhongBzView, addFontSizeScale);
        FontScale.apply(xkView, addFontSizeScale);
        FontScale.apply(juBeforeQiView, addFontSizeScale);
        FontScale.apply(juNoteView, addFontSizeScale);
        FontScale.apply(zhifuView, addFontSizeScale);
        FontScale.apply(zhishiView, addFontSizeScale);
        FontScale.apply(xunshouView, addFontSizeScale);
        FontScale.apply(zhifuLabelView, addFontSizeScale);
        FontScale.apply(zhishiLabelView, addFontSizeScale);
        FontScale.apply(xunshouLabelView, addFontSizeScale);
        FontScale.apply(gejuView, addFontSizeScale);
        FontScale.apply(gejuLabelView, addFontSizeScale);
        FontScale.apply(juyanTextView, addFontSizeScale);
        FontScale.apply(juyanLabelView, addFontSizeScale);
        FontScale.apply(yinganSetView, addFontSizeScale);
        FontScale.apply(yinganSetNoteView, addFontSizeScale);

        // The centre palace's lodged stem dpjgView3 is scaled along with the nine diPan views.
        FontScale.apply(dpView1, addFontSizeScale);
        FontScale.apply(dpView2, addFontSizeScale);
        FontScale.apply(dpView3, addFontSizeScale);
        FontScale.apply(dpView4, addFontSizeScale);
        FontScale.apply(dpView5, addFontSizeScale);
        FontScale.apply(dpView6, addFontSizeScale);
        FontScale.apply(dpView7, addFontSizeScale);
        FontScale.apply(dpView8, addFontSizeScale);
        FontScale.apply(dpView9, addFontSizeScale);
        FontScale.apply(dpjgView3, addFontSizeScale);

        FontScale.apply(jiuxingView1, addFontSizeScale);
        FontScale.apply(jiuxingView2, addFontSizeScale);
        FontScale.apply(jiuxingView3, addFontSizeScale);
        FontScale.apply(jiuxingView4, addFontSizeScale);
        FontScale.apply(jiuxingView5, addFontSizeScale);
        FontScale.apply(jiuxingView6, addFontSizeScale);
        FontScale.apply(jiuxingView7, addFontSizeScale);
        FontScale.apply(jiuxingView8, addFontSizeScale);
        FontScale.apply(jiuxingView9, addFontSizeScale);

        FontScale.apply(tiangan1View, addFontSizeScale);
        FontScale.apply(tiangan2View, addFontSizeScale);
        FontScale.apply(tiangan3View, addFontSizeScale);
        FontScale.apply(tiangan4View, addFontSizeScale);
        FontScale.apply(tiangan5View, addFontSizeScale);
        FontScale.apply(tiangan6View, addFontSizeScale);
        FontScale.apply(tiangan7View, addFontSizeScale);
        FontScale.apply(tiangan8View, addFontSizeScale);
        FontScale.apply(tiangan9View, addFontSizeScale);
        FontScale.apply(tianganJgView1, addFontSizeScale);
        FontScale.apply(tianganJgView2, addFontSizeScale);
        FontScale.apply(tianganJgView3, addFontSizeScale);
        FontScale.apply(tianganJgView4, addFontSizeScale);
        FontScale.apply(tianganJgView6, addFontSizeScale);
        FontScale.apply(tianganJgView7, addFontSizeScale);
        FontScale.apply(tianganJgView8, addFontSizeScale);
        FontScale.apply(tianganJgView9, addFontSizeScale);

        FontScale.apply(yinganView1, addFontSizeScale);
        FontScale.apply(yinganView2, addFontSizeScale);
        FontScale.apply(yinganView3, addFontSizeScale);
        FontScale.apply(yinganView4, addFontSizeScale);
        FontScale.apply(yinganView5, addFontSizeScale);
        FontScale.apply(yinganView6, addFontSizeScale);
        FontScale.apply(yinganView7, addFontSizeScale);
        FontScale.apply(yinganView8, addFontSizeScale);
        FontScale.apply(yinganView9, addFontSizeScale);

        FontScale.apply(bashenView1, addFontSizeScale);
        FontScale.apply(bashenView2, addFontSizeScale);
        FontScale.apply(bashenView3, addFontSizeScale);
        FontScale.apply(bashenView4, addFontSizeScale);
        FontScale.apply(bashenView5, addFontSizeScale);
        FontScale.apply(bashenView6, addFontSizeScale);
        FontScale.apply(bashenView7, addFontSizeScale);
        FontScale.apply(bashenView8, addFontSizeScale);
        FontScale.apply(bashenView9, addFontSizeScale);

        FontScale.apply(bamenView1, addFontSizeScale);
        FontScale.apply(bamenView2, addFontSizeScale);
        FontScale.apply(bamenView3, addFontSizeScale);
        FontScale.apply(bamenView4, addFontSizeScale);
        FontScale.apply(bamenView5, addFontSizeScale);
        FontScale.apply(bamenView6, addFontSizeScale);
        FontScale.apply(bamenView7, addFontSizeScale);
        FontScale.apply(bamenView8, addFontSizeScale);
        FontScale.apply(bamenView9, addFontSizeScale);

        FontScale.apply(maxingView1, addFontSizeScale);
        FontScale.apply(maxingView3, addFontSizeScale);
        FontScale.apply(maxingView5, addFontSizeScale);
        FontScale.apply(maxingView7, addFontSizeScale);
        FontScale.apply(maxingView8, addFontSizeScale);
        FontScale.apply(maxingView9, addFontSizeScale);

        FontScale.apply(juyanView1, addFontSizeScale);
        FontScale.apply(juyanView2, addFontSizeScale);
        FontScale.apply(juyanView3, addFontSizeScale);
        FontScale.apply(juyanView4, addFontSizeScale);
        FontScale.apply(juyanView5, addFontSizeScale);
        FontScale.apply(juyanView6, addFontSizeScale);
        FontScale.apply(juyanView7, addFontSizeScale);
        FontScale.apply(juyanView8, addFontSizeScale);
        FontScale.apply(juyanView9, addFontSizeScale);

        FontScale.apply(sihaiView1, addFontSizeScale);
        FontScale.apply(sihaiView2, addFontSizeScale);
        FontScale.apply(sihaiView3, addFontSizeScale);
        FontScale.apply(sihaiView4, addFontSizeScale);
        FontScale.apply(sihaiView5, addFontSizeScale);
        FontScale.apply(sihaiView6, addFontSizeScale);
        FontScale.apply(sihaiView7, addFontSizeScale);
        FontScale.apply(sihaiView8, addFontSizeScale);
        FontScale.apply(sihaiView9, addFontSizeScale);

        FontScale.apply(kongwangZiView, addFontSizeScale);
        FontScale.apply(kongwangChouView, addFontSizeScale);
        FontScale.apply(kongwangYinView, addFontSizeScale);
        FontScale.apply(kongwangMaoView, addFontSizeScale);
        FontScale.apply(kongwangChenView, addFontSizeScale);
        FontScale.apply(kongwangSiView, addFontSizeScale);
        FontScale.apply(kongwangWuView, addFontSizeScale);
        FontScale.apply(kongwangWeiView, addFontSizeScale);
        FontScale.apply(kongwangShenView, addFontSizeScale);
        FontScale.apply(kongwangYouView, addFontSizeScale);
        FontScale.apply(kongwangXuView, addFontSizeScale);
        FontScale.apply(kongwangHaiView, addFontSizeScale);

        FontScale.apply(yuejiangZiView, addFontSizeScale);
        FontScale.apply(yuejiangChouView, addFontSizeScale);
        FontScale.apply(yuejiangYinView, addFontSizeScale);
        FontScale.apply(yuejiangMaoView, addFontSizeScale);
        FontScale.apply(yuejiangChenView, addFontSizeScale);
        FontScale.apply(yuejiangSiView, addFontSizeScale);
        FontScale.apply(yuejiangWuView, addFontSizeScale);
        FontScale.apply(yuejiangWeiView, addFontSizeScale);
        FontScale.apply(yuejiangShenView, addFontSizeScale);
        FontScale.apply(yuejiangYouView, addFontSizeScale);
        FontScale.apply(yuejiangXuView, addFontSizeScale);
        FontScale.apply(yuejiangHaiView, addFontSizeScale);

        FontScale.apply(nianshaZiView, addFontSizeScale);
        FontScale.apply(nianshaChouView, addFontSizeScale);
        FontScale.apply(nianshaYinView, addFontSizeScale);
        FontScale.apply(nianshaMaoView, addFontSizeScale);
        FontScale.apply(nianshaChenView, addFontSizeScale);
        FontScale.apply(nianshaSiView, addFontSizeScale);
        FontScale.apply(nianshaWuView, addFontSizeScale);
        FontScale.apply(nianshaWeiView, addFontSizeScale);
        FontScale.apply(nianshaShenView, addFontSizeScale);
        FontScale.apply(nianshaYouView, addFontSizeScale);
        FontScale.apply(nianshaXuView, addFontSizeScale);
        FontScale.apply(nianshaHaiView, addFontSizeScale);

        FontScale.apply(guirenZiView, addFontSizeScale);
        FontScale.apply(guirenChouView, addFontSizeScale);
        FontScale.apply(guirenYinView, addFontSizeScale);
        FontScale.apply(guirenMaoView, addFontSizeScale);
        FontScale.apply(guirenChenView, addFontSizeScale);
        FontScale.apply(guirenSiView, addFontSizeScale);
        FontScale.apply(guirenWuView, addFontSizeScale);
        FontScale.apply(guirenWeiView, addFontSizeScale);
        FontScale.apply(guirenShenView, addFontSizeScale);
        FontScale.apply(guirenYouView, addFontSizeScale);
        FontScale.apply(guirenXuView, addFontSizeScale);
        FontScale.apply(guirenHaiView, addFontSizeScale);

        FontScale.apply(tgZhiShi1View1, addFontSizeScale);
        FontScale.apply(tgZhiShi1View2, addFontSizeScale);
        FontScale.apply(tgZhiShi2View1, addFontSizeScale);
        FontScale.apply(tgZhiShi2View2, addFontSizeScale);
        FontScale.apply(tgZhiShi3View1, addFontSizeScale);
        FontScale.apply(tgZhiShi3View2, addFontSizeScale);
        FontScale.apply(tgZhiShi4View1, addFontSizeScale);
        FontScale.apply(tgZhiShi4View2, addFontSizeScale);
        FontScale.apply(tgZhiShi6View1, addFontSizeScale);
        FontScale.apply(tgZhiShi6View2, addFontSizeScale);
        FontScale.apply(tgZhiShi7View1, addFontSizeScale);
        FontScale.apply(tgZhiShi7View2, addFontSizeScale);
        FontScale.apply(tgZhiShi8View1, addFontSizeScale);
        FontScale.apply(tgZhiShi8View2, addFontSizeScale);
        FontScale.apply(tgZhiShi9View1, addFontSizeScale);
        FontScale.apply(tgZhiShi9View2, addFontSizeScale);

        FontScale.apply(dp1ZhiShi1View, addFontSizeScale);
        FontScale.apply(dp1ZhiShi2View, addFontSizeScale);
        FontScale.apply(dp2ZhiShi1View, addFontSizeScale);
        FontScale.apply(dp2ZhiShi2View, addFontSizeScale);
        FontScale.apply(dp3ZhiShi1View, addFontSizeScale);
        FontScale.apply(dp3ZhiShi2View, addFontSizeScale);
        FontScale.apply(dp4ZhiShi1View, addFontSizeScale);
        FontScale.apply(dp4ZhiShi2View, addFontSizeScale);
        FontScale.apply(dp6ZhiShi1View, addFontSizeScale);
        FontScale.apply(dp6ZhiShi2View, addFontSizeScale);
        FontScale.apply(dp7ZhiShi1View, addFontSizeScale);
        FontScale.apply(dp7ZhiShi2View, addFontSizeScale);
        FontScale.apply(dp8ZhiShi1View, addFontSizeScale);
        FontScale.apply(dp8ZhiShi2View, addFontSizeScale);
        FontScale.apply(dp9ZhiShi1View, addFontSizeScale);
        FontScale.apply(dp9ZhiShi2View, addFontSizeScale);
    }

    //字号复原
    public static void resetFontScale(QmActivity activity) {
        // Saves 1.0 under the same key the size buttons write, then recreates the activity, so
        // onCreate runs again and ends with changeFontSize(0).
        SharedPreferences.Editor fontEditor = activity.getSharedPreferences("app_font", Context.MODE_PRIVATE).edit();
        fontEditor.putFloat("qm_font_scale_dt", 1.0F);
        fontEditor.commit();

        activity.recreate();
    }

    /**
     * Asks whether to rebuild only when this screen opened the settings screen and that screen set
     * QmSetActivity.settingsChanged. Choosing 是 goes to a ReloadConfirmListener holding this
     * activity; 否 only closes the dialog.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (QmActivity.layoutChanged == true) {
            if (QmSetActivity.settingsChanged == true) {
                // Cleared before the dialog, so one change prompts only once.
                QmSetActivity.settingsChanged = false;

                AlertDialog.Builder dialog = new AlertDialog.Builder(QmActivity.this);
                dialog.setMessage("隐干布局设置已经改变，是否重排")
                        .setNegativeButton("否", null)
                        .setPositiveButton("是", new ReloadConfirmListener(this))
                        .show();
            }
            // Reset whether or not a prompt was shown, so a later resume from another screen does
            // not check again.
            QmActivity.layoutChanged = false;
        }
    }

    //贵人
    public final void updateGuiren() {

        //亥至辰时用一组排法，其余时辰用另一组
        boolean nightHour = false;
        // Picks one branch for the day stem, then lays the twelve guiRenNames round the cells from
        // that branch's cell and shows them with element colours. A day stem outside the five
        // groups, or a branch zhiIndex can't place, returns before any view changes.
        String hourZhiStr = chart.hourZhi;
        if (hourZhiStr.equals("亥")
                || hourZhiStr.equals("子")
                || hourZhiStr.equals("丑")
                || hourZhiStr.equals("寅")
                || hourZhiStr.equals("卯")
                || hourZhiStr.equals("辰")) {
            nightHour = true;
        }

        // Stays empty unless a day-stem group below picks a branch.
        String _diZhiStr = "";
        // Each day-stem group has two candidate branches. The first hour group takes the first
        // candidate that isNightZhi accepts, and the other group takes the first one it rejects. If
        // neither candidate fits, nothing is placed.
        if (chart.dayGan.equals("甲") || chart.dayGan.equals("戊") || chart.dayGan.equals("庚")) {
            // Example: day 甲 in the first hour group takes 丑 if isNightZhi("丑") is true, otherwise
            // 未 if isNightZhi("未") is. The second group uses the same candidates with the tests
            // reversed.
            if (nightHour == true) {
                if (chart.isNightZhi("丑")) {
                    _diZhiStr = "丑";
                } else if (chart.isNightZhi("未")) {
                    _diZhiStr = "未";
                }
            } else {
                if (chart.isNightZhi("丑") == false) {
                    _diZhiStr = "丑";
                } else if (chart.isNightZhi("未") == false) {
                    _diZhiStr = "未";
                }
            }
        }
        // 乙 and 己 use 子, then 申.
        if (chart.dayGan.equals("乙") || chart.dayGan.equals("己")) {
            if (nightHour == true) {
                if (chart.isNightZhi("子")) {
                    _diZhiStr = "子";
                } else if (chart.isNightZhi("申")) {
                    _diZhiStr = "申";
                }
            } else {
                if (chart.isNightZhi("子") == false) {
                    _diZhiStr = "子";
                } else if (chart.isNightZhi("申") == false) {
                    _diZhiStr = "申";
                }
            }
        }
        // 丙 and 丁 use 亥, then 酉.
        if (chart.dayGan.equals("丙") || chart.dayGan.equals("丁")) {
            if (nightHour == true) {
                if (chart.isNightZhi("亥")) {
                    _diZhiStr = "亥";
                } else if (chart.isNightZhi("酉")) {
                    _diZhiStr = "酉";
                }
            } else {
                if (chart.isNightZhi("亥") == false) {
                    _diZhiStr = "亥";
                } else if (chart.isNightZhi("酉") == false) {
                    _diZhiStr = "酉";
                }
            }
        }
        // 壬 and 癸 use 卯, then 巳.
        if (chart.dayGan.equals("壬") || chart.dayGan.equals("癸")) {
            if (nightHour == true) {
                if (chart.isNightZhi("卯")) {
                    _diZhiStr = "卯";
                } else if (chart.isNightZhi("巳")) {
                    _diZhiStr = "巳";
                }
            } else {
                if (chart.isNightZhi("卯") == false) {
                    _diZhiStr = "卯";
                } else if (chart.isNightZhi("巳") == false) {
                    _diZhiStr = "巳";
                }
            }
        }
        // 辛 is the only single-stem group and uses 寅, then 午.
        if (chart.dayGan.equals("辛")) {
            if (nightHour == true) {
                if (chart.isNightZhi("寅")) {
                    _diZhiStr = "寅";
                } else if (chart.isNightZhi("午")) {
                    _diZhiStr = "午";
                }
            } else {
                if (chart.isNightZhi("寅") == false) {
                    _diZhiStr = "寅";
                } else if (chart.isNightZhi("午") == false) {
                    _diZhiStr = "午";
                }
            }
        }

        int startCell = -1;
        // No chosen branch, or a branch that zhiIndex cannot place, ends the method with the views
        // unchanged.
        if (_diZhiStr.length() >= 1) {
            startCell = chart.zhiIndex(_diZhiStr);
            if (startCell < 0) {
                return;
            }
        } else {
            return;
        }

        // The first hour group lays the names forward from the chosen branch's cell, and the other
        // lays them backward. Example with startCell 7: going forward, name 1 goes to cell 8; going
        // backward, name 1 goes to cell 6 and name 8 to cell 11.
        for (int n = 0; n < 12; n++) {
            // Name n is always taken in guiRenNames order; only the cell it lands in depends on
            // the direction.
            String name = chart.guiRenNames[n];
            if (nightHour == true) {
                int cell = (n + startCell) % 12;

                // Same side-cell rule as the month-general ring: two-character names in cells 3-5
                // and 9-11 are split onto two lines.
                if (cell == 3 || cell == 4 ||
                        cell == 5 || cell == 9 ||
                        cell == 10 || cell == 11) {
                    if (name.length() == 2) {
                        name = name.substring(0, 1) + "\n" + name.substring(1, 2);
                    }
                }

                chart.guiRen[cell] = name;
            } else {

                //逆序排布
                int cell = (12 - n + startCell) % 12;

                if (cell == 3 || cell == 4 ||
                        cell == 5 || cell == 9 ||
                        cell == 10 || cell == 11) {
                    if (name.length() == 2) {
                        name = name.substring(0, 1) + "\n" + name.substring(1, 2);
                    }
                }

                chart.guiRen[cell] = name;
            }
        }

        // Shown in the same cell-to-view order as the month-general ring, then coloured by
        // guiRenElement.
        guirenSiView.setText(chart.guiRen[0]);
        guirenWuView.setText(chart.guiRen[1]);
        guirenWeiView.setText(chart.guiRen[2]);
        guirenShenView.setText(chart.guiRen[3]);
        guirenYouView.setText(chart.guiRen[4]);
        guirenXuView.setText(chart.guiRen[5]);
        guirenHaiView.setText(chart.guiRen[6]);
        guirenZiView.setText(chart.guiRen[7]);
        guirenChouView.setText(chart.guiRen[8]);
        guirenYinView.setText(chart.guiRen[9]);
        guirenMaoView.setText(chart.guiRen[10]);
        guirenChenView.setText(chart.guiRen[11]);

        setGuirenMarkText(guirenSiView, chart.guiRen[0]);
        setGuirenMarkText(guirenWuView, chart.guiRen[1]);
        setGuirenMarkText(guirenWeiView, chart.guiRen[2]);
        setGuirenMarkText(guirenShenView, chart.guiRen[3]);
        setGuirenMarkText(guirenYouView, chart.guiRen[4]);
        setGuirenMarkText(guirenXuView, chart.guiRen[5]);
        setGuirenMarkText(guirenHaiView, chart.guiRen[6]);
        setGuirenMarkText(guirenZiView, chart.guiRen[7]);
        setGuirenMarkText(guirenChouView, chart.guiRen[8]);
        setGuirenMarkText(guirenYinView, chart.guiRen[9]);
        setGuirenMarkText(guirenMaoView, chart.guiRen[10]);
        setGuirenMarkText(guirenChenView, chart.guiRen[11]);
    }

    /**
     * Colours by guiRenElement; an empty element leaves the colour unchanged.
     */
    public final void setGuirenMarkText(TextView tv, String name) {
        String colorMarkStr = chart.guiRenElement(name);
        if (colorMarkStr.length() < 1) {
            return;
        }

        colorByElement(tv, colorMarkStr);
    }

    //天盘
    public final void updateTianGan() {

        // The chart computes tianPan; this method only shows it, plus jiGongGan in the palace
        // chosen by jiGongIndex.
        chart.computeTianPan();

        tiangan1View.setText(chart.tianPan[0]);
        tiangan2View.setText(chart.tianPan[1]);
        tiangan3View.setText(chart.tianPan[2]);
        tiangan4View.setText(chart.tianPan[3]);
        tiangan5View.setText(chart.tianPan[4]);
        tiangan6View.setText(chart.tianPan[5]);
        tiangan7View.setText(chart.tianPan[6]);
        tiangan8View.setText(chart.tianPan[7]);
        tiangan9View.setText(chart.tianPan[8]);

        // Each palace stem is coloured through setGanMarkText after its text is set.
        setGanMarkText(tiangan1View, chart.tianPan[0]);
        setGanMarkText(tiangan2View, chart.tianPan[1]);
        setGanMarkText(tiangan3View, chart.tianPan[2]);
        setGanMarkText(tiangan4View, chart.tianPan[3]);
        setGanMarkText(tiangan5View, chart.tianPan[4]);
        setGanMarkText(tiangan6View, chart.tianPan[5]);
        setGanMarkText(tiangan7View, chart.tianPan[6]);
        setGanMarkText(tiangan8View, chart.tianPan[7]);
        setGanMarkText(tiangan9View, chart.tianPan[8]);

        //寄宫的干显示在所在宫
        if (chart.jiGongIndex == 0) {
            // Index 0 is palace 1. Index 4 has no lodging view, and only the matching view is made
            // visible; the others keep their layout visibility.
            tianganJgView1.setText(chart.jiGongGan);
            setGanMarkText(tianganJgView1, chart.jiGongGan);
            tianganJgView1.setVisibility(View.VISIBLE);
        }

        if (chart.jiGongIndex == 1) {
            tianganJgView2.setText(chart.jiGongGan);
            setGanMarkText(tianganJgView2, chart.jiGongGan);
            tianganJgView2.setVisibility(View.VISIBLE);
        }

        if (chart.jiGongIndex == 2) {
            tianganJgView3.setText(chart.jiGongGan);
            setGanMarkText(tianganJgView3, chart.jiGongGan);
            tianganJgView3.setVisibility(View.VISIBLE);
        }

        if (chart.jiGongIndex == 3) {
            tianganJgView4.setText(chart.jiGongGan);
            setGanMarkText(tianganJgView4, chart.jiGongGan);
            tianganJgView4.setVisibility(View.VISIBLE);
        }

        if (chart.jiGongIndex == 5) {
            tianganJgView6.setText(chart.jiGongGan);
            setGanMarkText(tianganJgView6, chart.jiGongGan);
            tianganJgView6.setVisibility(View.VISIBLE);
        }

        if (chart.jiGongIndex == 6) {
            tianganJgView7.setText(chart.jiGongGan);
            setGanMarkText(tianganJgView7, chart.jiGongGan);
            tianganJgView7.setVisibility(View.VISIBLE);
        }

        if (chart.jiGongIndex == 7) {
            tianganJgView8.setText(chart.jiGongGan);
            setGanMarkText(tianganJgView8, chart.jiGongGan);
            tianganJgView8.setVisibility(View.VISIBLE);
        }

        if (chart.jiGongIndex == 8) {
            tianganJgView9.setText(chart.jiGongGan);
            setGanMarkText(tianganJgView9, chart.jiGongGan);
            tianganJgView9.setVisibility(View.VISIBLE);
        }
    }

    //天盘干在各宫地支上的状态
    public final void bindTgZhiShi() {
        // Binds the labels, then pairs each outer palace's tianPan stem with that palace's
        // branches through GanzhiTable.pairLabel. Corner palaces get two branches, side palaces
        // one, and the centre none. This must run after updateTianGan has filled tianPan.
        tgZhiShi1View1 = (TextView) findViewById(R.id.qm_tg1_zs1);
        tgZhiShi1View2 = (TextView) findViewById(R.id.qm_tg1_zs2);
        tgZhiShi2View1 = (TextView) findViewById(R.id.qm_tg2_zs1);
        tgZhiShi2View2 = (TextView) findViewById(R.id.qm_tg2_zs2);
        tgZhiShi3View1 = (TextView) findViewById(R.id.qm_tg3_zs1);
        tgZhiShi3View2 = (TextView) findViewById(R.id.qm_tg3_zs2);
        tgZhiShi4View1 = (TextView) findViewById(R.id.qm_tg4_zs1);
        tgZhiShi4View2 = (TextView) findViewById(R.id.qm_tg4_zs2);
        tgZhiShi6View1 = (TextView) findViewById(R.id.qm_tg6_zs1);
        tgZhiShi6View2 = (TextView) findViewById(R.id.qm_tg6_zs2);
        tgZhiShi7View1 = (TextView) findViewById(R.id.qm_tg7_zs1);
        tgZhiShi7View2 = (TextView) findViewById(R.id.qm_tg7_zs2);
        tgZhiShi8View1 = (TextView) findViewById(R.id.qm_tg8_zs1);
        tgZhiShi8View2 = (TextView) findViewById(R.id.qm_tg8_zs2);
        tgZhiShi9View1 = (TextView) findViewById(R.id.qm_tg9_zs1);
        tgZhiShi9View2 = (TextView) findViewById(R.id.qm_tg9_zs2);

        String zuoZS = chart.tianPan[0];
        // Palace 1, index 0, pairs with 巳 and 辰.
        String _zs1 = GanzhiTable.pairLabel(zuoZS, "巳");
        String _zs2 = GanzhiTable.pairLabel(zuoZS, "辰");
        tgZhiShi1View1.setText(_zs1);
        tgZhiShi1View2.setText(_zs2);

        _zs1 = GanzhiTable.pairLabel(chart.tianPan[1], "午");
        // Side palaces blank the first label and put their single result in the second.
        tgZhiShi2View1.setText("");
        tgZhiShi2View2.setText(_zs1);

        // Palace 3 pairs with 未 and 申; below, palace 7 pairs with 寅 and 丑, and palace 9 with 戌 and
        // 亥.
        String juYangZS = chart.tianPan[2];
        _zs1 = GanzhiTable.pairLabel(juYangZS, "未");
        _zs2 = GanzhiTable.pairLabel(juYangZS, "申");
        tgZhiShi3View1.setText(_zs1);
        tgZhiShi3View2.setText(_zs2);

        _zs1 = GanzhiTable.pairLabel(chart.tianPan[3], "卯");
        tgZhiShi4View1.setText("");
        tgZhiShi4View2.setText(_zs1);

        _zs1 = GanzhiTable.pairLabel(chart.tianPan[5], "酉");
        tgZhiShi6View1.setText("");
        tgZhiShi6View2.setText(_zs1);

        String xhZS = chart.tianPan[6];
        _zs1 = GanzhiTable.pairLabel(xhZS, "寅");
        _zs2 = GanzhiTable.pairLabel(xhZS, "丑");
        tgZhiShi7View1.setText(_zs1);
        tgZhiShi7View2.setText(_zs2);

        _zs1 = GanzhiTable.pairLabel(chart.tianPan[7], "子");
        tgZhiShi8View1.setText("");
        tgZhiShi8View2.setText(_zs1);

        String xyzs = chart.tianPan[8];
        _zs1 = GanzhiTable.pairLabel(xyzs, "戌");
        _zs2 = GanzhiTable.pairLabel(xyzs, "亥");
        tgZhiShi9View1.setText(_zs1);
        tgZhiShi9View2.setText(_zs2);
    }

    //地盘干在各宫地支上的状态
    public final void bindDpZhiShi() {
        // Same palace-to-branch pairing as bindTgZhiShi, applied to diPan, which onCreate filled
        // before this call.
        dp1ZhiShi1View = (TextView) findViewById(R.id.qm_dp1_zs1);
        dp1ZhiShi2View = (TextView) findViewById(R.id.qm_dp1_zs2);
        dp2ZhiShi1View = (TextView) findViewById(R.id.qm_dp2_zs1);
        dp2ZhiShi2View = (TextView) findViewById(R.id.qm_dp2_zs2);
        dp3ZhiShi1View = (TextView) findViewById(R.id.qm_dp3_zs1);
        dp3ZhiShi2View = (TextView) findViewById(R.id.qm_dp3_zs2);
        dp4ZhiShi1View = (TextView) findViewById(R.id.qm_dp4_zs1);
        dp4ZhiShi2View = (TextView) findViewById(R.id.qm_dp4_zs2);
        dp6ZhiShi1View = (TextView) findViewById(R.id.qm_dp6_zs1);
        dp6ZhiShi2View = (TextView) findViewById(R.id.qm_dp6_zs2);
        dp7ZhiShi1View = (TextView) findViewById(R.id.qm_dp7_zs1);
        dp7ZhiShi2View = (TextView) findViewById(R.id.qm_dp7_zs2);
        dp8ZhiShi1View = (TextView) findViewById(R.id.qm_dp8_zs1);
        dp8ZhiShi2View = (TextView) findViewById(R.id.qm_dp8_zs2);
        dp9ZhiShi1View = (TextView) findViewById(R.id.qm_dp9_zs1);
        dp9ZhiShi2View = (TextView) findViewById(R.id.qm_dp9_zs2);

        String zuoZS = chart.diPan[0];
        String _zs1 = GanzhiTable.pairLabel(zuoZS, "巳");
        String _zs2 = GanzhiTable.pairLabel(zuoZS, "辰");
        dp1ZhiShi1View.setText(_zs1);
        dp1ZhiShi2View.setText(_zs2);

        _zs1 = GanzhiTable.pairLabel(chart.diPan[1], "午");
        dp2ZhiShi1View.setText("");
        dp2ZhiShi2View.setText(_zs1);

        String juYangZS = chart.diPan[2];
        _zs1 = GanzhiTable.pairLabel(juYangZS, "未");
        _zs2 = GanzhiTable.pairLabel(juYangZS, "申");
        dp3ZhiShi1View.setText(_zs1);
        dp3ZhiShi2View.setText(_zs2);

        _zs1 = GanzhiTable.pairLabel(chart.diPan[3], "卯");
        dp4ZhiShi1View.setText("");
        dp4ZhiShi2View.setText(_zs1);

        _zs1 = GanzhiTable.pairLabel(chart.diPan[5], "酉");
        dp6ZhiShi1View.setText("");
        dp6ZhiShi2View.setText(_zs1);

        String xhZS = chart.diPan[6];
        _zs1 = GanzhiTable.pairLabel(xhZS, "寅");
        _zs2 = GanzhiTable.pairLabel(xhZS, "丑");
        dp7ZhiShi1View.setText(_zs1);
        dp7ZhiShi2View.setText(_zs2);

        _zs1 = GanzhiTable.pairLabel(chart.diPan[7], "子");
        dp8ZhiShi1View.setText("");
        dp8ZhiShi2View.setText(_zs1);

        String xyzs = chart.diPan[8];
        _zs1 = GanzhiTable.pairLabel(xyzs, "戌");
        _zs2 = GanzhiTable.pairLabel(xyzs, "亥");
        dp9ZhiShi1View.setText(_zs1);
        dp9ZhiShi2View.setText(_zs2);
    }

    /**
     * Colours by starElement; an empty element leaves the colour unchanged.
     */
    public final void setJiuxingMarkText(TextView tv, String xing) {
        String colorMarkStr = chart.starElement(xing);  //九星的五行
        if (colorMarkStr.length() < 1) {
            return;
        }

        colorByElement(tv, colorMarkStr);
    }

    //八门：值使门随时支移宫
    public final void updateBamen() {
        // Lays the eight doors round the ring so that zhiShi sits in the palace reached by
        // stepping from the xun stem's palace once per branch, from the xun branch to the hour
        // branch. Any failed lookup returns early, leaving baMen and the door views as they were;
        // updateYingan searches that array afterwards.
        int doorPalace;
        if (chart.xunShou.length() == 3) {
            // The third character of the xun head is located on diPan, and its index n becomes a
            // palace number through numberOf(n + 1).
            String xunGan = chart.xunShou.substring(2, 3);
            int n;
            // The loop body is empty: n stops at the first match, or at 9.
            for (n = 0; n < 9 && !chart.diPan[n].equals(xunGan); n++) {
            }
            if (n < 9) {
                doorPalace = chart.numberOf(n + 1);
            } else {
                doorPalace = -1;
            }
        } else {
            doorPalace = -1;
        }

        boolean stateBaMen = false;
        // Only a positive palace number goes on to the branch count.
        if (doorPalace > 0) {
            int xunZhiPos;
            if (chart.xunShou.length() == 3) {
                // The second character of the xun head is the branch counted from.
                String xunZhi = chart.xunShou.substring(1, 2);
                // The loop body is empty and searches the twelve zhiNames; 12 means not found and
                // becomes -1.
                for (xunZhiPos = 0; xunZhiPos < 12 && !QimenChart.zhiNames[xunZhiPos].equals(xunZhi); xunZhiPos++) {
                }
                if (xunZhiPos >= 12) {
                    xunZhiPos = -1;
                }
            } else {
                xunZhiPos = -1;
            }
            if (xunZhiPos >= 0) {
                // yang decides the stepping direction: forward for a yang chart, backward
                // otherwise.
                boolean yang = chart.dunType == 1;
                String hourZhi = chart.hourZhi;
                //从旬首地支数到时支，阳顺阴逆移动宫位
                findPalace:
                {
                    if (xunZhiPos >= 0 && xunZhiPos <= 12) {
                        // When the hour branch is the xun branch itself, the loop is skipped and
                        // doorPalace stays where it is.
                        if (!QimenChart.zhiNames[xunZhiPos].equals(hourZhi)) {
                            // Each step moves one branch and one palace. Example: doorPalace 4
                            // with the hour branch three entries after the xun branch gives
                            // (4+3)%9 = 7 for yang and (9-3+4)%9 = 1 for yin. A remainder of 0
                            // means palace 9, as in a yang step of one from 8.
                            for (int step = 1; step <= 12; step++) {
                                int palace;
                                if (yang) {
                                    palace = (doorPalace + step) % 9;
                                    if (palace == 0) {
                                        palace = 9;
                                    }
                                } else {
                                    palace = (9 - step + doorPalace) % 9;
                                    if (palace == 0) {
                                        palace = 9;
                                    }
                                }
                                if (QimenChart.zhiNames[(xunZhiPos + step) % 12].equals(hourZhi)) {
                                    doorPalace = palace;
                                    break findPalace;
                                }
                            }
                            // No match within twelve steps marks failure.
                            doorPalace = -1;
                        }
                    } else {
                        doorPalace = -1;
                    }
                }
                if (doorPalace >= 0) {
                    //中五宫寄坤二宫
                    int target = chart.palaceOf(doorPalace == 5 ? 2 : doorPalace);
                    // The palace number from palaceOf, minus one, must appear in ringPalaces for
                    // the doors to be placed.
                    if (target > 0) {
                        int ringPos = -1;
                        for (int n = 0; n < 8; n++) {
                            if (chart.ringPalaces[n] == target - 1) {
                                ringPos = n;
                                break;
                            }
                        }
                        if (ringPos >= 0) {
                            int doorPos;
                            // The loop body is empty: it finds zhiShi among the eight doorNames,
                            // stopping at 8 when absent.
                            for (doorPos = 0; doorPos < 8 && !QimenChart.doorNames[doorPos].equals(chart.zhiShi); doorPos++) {
                            }
                            if (doorPos < 8) {
                                // Rotates the doors. Ring slot ringPos gets zhiShi, and later
                                // slots get the following doors. Example: ringPos 3 and doorPos 6
                                // put door 6 at slot 3, door 7 at slot 4 and door 0 at slot 5.
                                for (int n = 0; n < 8; n++) {
                                    int palaceIndex = chart.ringPalaces[(n + ringPos) % 8];
                                    chart.baMen[palaceIndex] = QimenChart.doorNames[(doorPos + n) % 8];
                                }
                                stateBaMen = true;
                            }
                        }
                    }
                }
            }
        }
        // Any failure above leaves the door views as the layout set them.
        if (!stateBaMen) {
            return;
        }

        bamenView1.setText(chart.baMen[0]);
        bamenView2.setText(chart.baMen[1]);
        bamenView3.setText(chart.baMen[2]);
        bamenView4.setText(chart.baMen[3]);
        bamenView5.setText(chart.baMen[4]);
        bamenView6.setText(chart.baMen[5]);
        bamenView7.setText(chart.baMen[6]);
        bamenView8.setText(chart.baMen[7]);
        bamenView9.setText(chart.baMen[8]);

        // Each door is coloured by doorElement after its text is set.
        setBamenMarkText(bamenView1, chart.baMen[0]);
        setBamenMarkText(bamenView2, chart.baMen[1]);
        setBamenMarkText(bamenView3, chart.baMen[2]);
        setBamenMarkText(bamenView4, chart.baMen[3]);
        setBamenMarkText(bamenView5, chart.baMen[4]);
        setBamenMarkText(bamenView6, chart.baMen[5]);
        setBamenMarkText(bamenView7, chart.baMen[6]);
        setBamenMarkText(bamenView8, chart.baMen[7]);
        setBamenMarkText(bamenView9, chart.baMen[8]);
    }

    //阴干
    public final void updateYingan() {
        // Fills yinGan through the chart's arrangeYinGan or, for types 1 and 3, rotates the ring
        // of diPan stems so the hour stem's entry lands on the duty door's palace. The rotation is
        // skipped when the hour stem is 甲 or sits in the centre. It reads baMen, so updateBamen
        // must run first; a failed lookup leaves the views unchanged.
        boolean stateYinGan;
        int type = chart.yinGanType;
        // Types other than 1 and 3 go straight to arrangeYinGan(false).
        if (type != 1 && type != 3) {
            stateYinGan = chart.arrangeYinGan(false);
        } else {
            String hourGan = chart.hourGan;
            // An hour stem of 甲 also uses arrangeYinGan(false).
            if (hourGan.equals("甲")) {
                stateYinGan = chart.arrangeYinGan(false);
            } else {
                //值使门所在宫
                int doorPos;
                // The loop body is empty: it finds the palace index whose door equals zhiShi, or
                // stops at 9.
                for (doorPos = 0; doorPos < 9 && !chart.baMen[doorPos].equals(chart.zhiShi); doorPos++) {
                }
                if (doorPos >= 0 && doorPos < 9) {
                    //时干在地盘的宫位
                    int ganPos;
                    // Same kind of search for the hour stem on diPan.
                    for (ganPos = 0; ganPos < 9 && !chart.diPan[ganPos].equals(hourGan); ganPos++) {
                    }
                    if (ganPos >= 0 && ganPos < 9) {
                        // An hour stem in the centre palace uses arrangeYinGan(true).
                        if (ganPos == 4) {
                            stateYinGan = chart.arrangeYinGan(true);
                        } else {
                            int start;
                            // start is the ringGan slot that will hold diPan[ganPos]: grid indexes
                            // 0, 1, 2, 5, 8, 7, 6, 3 map to slots 0-7, matching the ringGan
                            // assignments below. Example: ganPos 5 gives start 3, where diPan[5]
                            // is stored.
                            switch (ganPos) {
                                case 0:
                                    start = 0;
                                    break;
                                case 1:
                                    start = 1;
                                    break;
                                case 2:
                                    start = 2;
                                    break;
                                case 3:
                                    start = 7;
                                    break;
                                case 5:
                                    start = 3;
                                    break;
                                case 6:
                                    start = 6;
                                    break;
                                case 7:
                                    start = 5;
                                    break;
                                case 8:
                                    start = 4;
                                    break;
                                default:
                                    start = -1;
                                    break;
                            }
                            if (start >= 0) {
                                //地盘干按环形顺序排列，中宫干随坤宫
                                chart.ringGan[0] = chart.diPan[0];
                                chart.ringGan[1] = chart.diPan[1];
                                // Slot 2 holds index 2's stem, with the centre stem under it on a
                                // second line.
                                chart.ringGan[2] = chart.diPan[2] + "\n" + chart.diPan[4];
                                chart.ringGan[3] = chart.diPan[5];
                                chart.ringGan[4] = chart.diPan[8];
                                chart.ringGan[5] = chart.diPan[7];
                                chart.ringGan[6] = chart.diPan[6];
                                chart.ringGan[7] = chart.diPan[3];
                                int ringPos;
                                // The loop body is empty: it finds the duty door's palace among
                                // the ring slots, and 8 means not found.
                                for (ringPos = 0; ringPos < 8 && chart.ringPalaces[ringPos] != doorPos; ringPos++) {
                                }
                                if (ringPos >= 0 && ringPos < 8) {
                                    for (int n = 0; n < 8; n++) {
                                        // Type 3 in a chart that is not yang walks the ring
                                        // backward; otherwise it walks forward. Example with
                                        // ringPos 2 and start 3: forward puts ringGan[3] at slot 2
                                        // and ringGan[4] at slot 3; backward puts ringGan[4] at
                                        // (8-1+2)%8 = slot 1.
                                        int pos = (chart.yinGanType == 3 && chart.dunType != 1 ? 8 - n + ringPos : ringPos + n) % 8;
                                        int palace = chart.ringPalaces[pos];
                                        String gan = chart.ringGan[(start + n) % 8];
                                        // A two-character entry is split onto two lines.
                                        if (gan.length() == 2) {
                                            gan = gan.substring(0, 1) + "\n" + gan.substring(1, 2);
                                        }
                                        chart.yinGan[palace] = gan;
                                    }
                                    stateYinGan = true;
                                } else {
                                    stateYinGan = false;
                                }
                            } else {
                                stateYinGan = false;
                            }
                        }
                    } else {
                        stateYinGan = false;
                    }
                } else {
                    stateYinGan = false;
                }
            }
        }
        // Views are written only when one of the paths above reported success.
        if (stateYinGan) {
            yinganView1.setText(chart.yinGan[0]);
            yinganView2.setText(chart.yinGan[1]);
            yinganView3.setText(chart.yinGan[2]);
            yinganView4.setText(chart.yinGan[3]);
            yinganView5.setText(chart.yinGan[4]);
            yinganView6.setText(chart.yinGan[5]);
            yinganView7.setText(chart.yinGan[6]);
            yinganView8.setText(chart.yinGan[7]);
            yinganView9.setText(chart.yinGan[8]);

            setYinganMarkText(yinganView1, chart.yinGan[0]);
            setYinganMarkText(yinganView2, chart.yinGan[1]);
            setYinganMarkText(yinganView3, chart.yinGan[2]);
            setYinganMarkText(yinganView4, chart.yinGan[3]);
            setYinganMarkText(yinganView5, chart.yinGan[4]);
            setYinganMarkText(yinganView6, chart.yinGan[5]);
            setYinganMarkText(yinganView7, chart.yinGan[6]);
            setYinganMarkText(yinganView8, chart.yinGan[7]);
            setYinganMarkText(yinganView9, chart.yinGan[8]);
        }
    }

    //宫位背景
    public final void updatePalaceBackgrounds() {
        // Gives the first four palaces listed in grayPalaces a light grey rounded background, and
        // the first four in whitePalaces a white one. getPalaceLayout returns null for numbers
        // outside 1-9, and those are skipped. A palace in neither list keeps its layout
        // background, which markPalaceBorder later casts to GradientDrawable.
        if (chart == null) {
            return;
        }
        for (int n = 0; n < 4; n++) {
            RelativeLayout layout = getPalaceLayout(chart.grayPalaces[n]);
            if (layout != null) {
                // Fill and stroke share one colour, so the one-pixel stroke shows no border until
                // markPalaceBorder replaces it.
                int strokeColor = Color.parseColor("#ECEDF1");
                int fillColor = Color.parseColor("#ECEDF1");
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(fillColor);
                drawable.setCornerRadius(8);
                drawable.setStroke(1, strokeColor);
                layout.setBackground(drawable);
            }
        }
        for (int n = 0; n < 4; n++) {
            RelativeLayout layout = getPalaceLayout(chart.whitePalaces[n]);
            if (layout != null) {
                int strokeColor = Color.parseColor("#FFFFFF");
                int fillColor = Color.parseColor("#FFFFFF");
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(fillColor);
                drawable.setCornerRadius(8);
                drawable.setStroke(1, strokeColor);
                layout.setBackground(drawable);
            }
        }
    }

    //年煞
    public final void updateNianSha() {
        // Lays nianShaNames in order, starting at the year branch's cell. An unknown year branch
        // returns with nothing changed. Example: yearPos 7 puts name 0 in cell 7, name 1 in cell 8
        // and name 5 in cell 0.
        int yearPos = chart.zhiIndex(chart.yearZhi);
        if (yearPos < 0) {
            return;
        }
        for (int n = 0; n < 12; n++) {
            chart.nianSha[(yearPos + n) % 12] = chart.nianShaNames[n];
        }

        // Same cell-to-view order as the other rings; this ring gets no two-line split and no
        // colour.
        nianshaSiView.setText(chart.nianSha[0]);
        nianshaWuView.setText(chart.nianSha[1]);
        nianshaWeiView.setText(chart.nianSha[2]);
        nianshaShenView.setText(chart.nianSha[3]);
        nianshaYouView.setText(chart.nianSha[4]);
        nianshaXuView.setText(chart.nianSha[5]);
        nianshaHaiView.setText(chart.nianSha[6]);
        nianshaZiView.setText(chart.nianSha[7]);
        nianshaChouView.setText(chart.nianSha[8]);
        nianshaYinView.setText(chart.nianSha[9]);
        nianshaMaoView.setText(chart.nianSha[10]);
        nianshaChenView.setText(chart.nianSha[11]);
    }

    //值符星加框
    public final void highlightJiuXing() {
        // Frames every palace whose star equals zhiFu. Each jiuXing entry must be non-null for
        // these equals calls.
        if (chart.jiuXing[0].equals(chart.zhiFu)) {
            applyVioletFrame(jiuxingView1);
        }
        if (chart.jiuXing[1].equals(chart.zhiFu)) {
            applyVioletFrame(jiuxingView2);
        }
        if (chart.jiuXing[2].equals(chart.zhiFu)) {
            applyVioletFrame(jiuxingView3);
        }
        if (chart.jiuXing[3].equals(chart.zhiFu)) {
            applyVioletFrame(jiuxingView4);
        }
        if (chart.jiuXing[4].equals(chart.zhiFu)) {
            applyVioletFrame(jiuxingView5);
        }
        if (chart.jiuXing[5].equals(chart.zhiFu)) {
            applyVioletFrame(jiuxingView6);
        }
        if (chart.jiuXing[6].equals(chart.zhiFu)) {
            applyVioletFrame(jiuxingView7);
        }
        if (chart.jiuXing[7].equals(chart.zhiFu)) {
            applyVioletFrame(jiuxingView8);
        }
        if (chart.jiuXing[8].equals(chart.zhiFu)) {
            applyVioletFrame(jiuxingView9);
        }
    }

    //值使门加框
    public final void highlightBaMen() {
        // Frames every palace whose door equals zhiShi. Each baMen entry must be non-null, and
        // baMen must already hold the final doors.
        if (chart.baMen[0].equals(chart.zhiShi)) {
            applyVioletFrame(bamenView1);
        }
        if (chart.baMen[1].equals(chart.zhiShi)) {
            applyVioletFrame(bamenView2);
        }
        if (chart.baMen[2].equals(chart.zhiShi)) {
            applyVioletFrame(bamenView3);
        }
        if (chart.baMen[3].equals(chart.zhiShi)) {
            applyVioletFrame(bamenView4);
        }
        if (chart.baMen[4].equals(chart.zhiShi)) {
            applyVioletFrame(bamenView5);
        }
        if (chart.baMen[5].equals(chart.zhiShi)) {
            applyVioletFrame(bamenView6);
        }
        if (chart.baMen[6].equals(chart.zhiShi)) {
            applyVioletFrame(bamenView7);
        }
        if (chart.baMen[7].equals(chart.zhiShi)) {
            applyVioletFrame(bamenView8);
        }
        if (chart.baMen[8].equals(chart.zhiShi)) {
            applyVioletFrame(bamenView9);
        }
    }

    //局眼所在宫
    public final void markEyePalace() {
        // Only eyePalace values 1-9 mark a palace, with a 眼 badge and a red border on its layout.
        if (chart.eyePalace == 1) {
            juyanView1.setText("眼");
            applyPinkBadge(juyanView1);
            markPalaceBorder(palaceLayout1);
        }
        if (chart.eyePalace == 2) {
            juyanView2.setText("眼");
            applyPinkBadge(juyanView2);
            markPalaceBorder(palaceLayout2);
        }
        if (chart.eyePalace == 3) {
            juyanView3.setText("眼");
            applyPinkBadge(juyanView3);
            markPalaceBorder(palaceLayout3);
        }
        if (chart.eyePalace == 4) {
            juyanView4.setText("眼");
            applyPinkBadge(juyanView4);
            markPalaceBorder(palaceLayout4);
        }
        if (chart.eyePalace == 5) {
            juyanView5.setText("眼");
            applyPinkBadge(juyanView5);
            markPalaceBorder(palaceLayout5);
        }
        if (chart.eyePalace == 6) {
            juyanView6.setText("眼");
            applyPinkBadge(juyanView6);
            markPalaceBorder(palaceLayout6);
        }
        if (chart.eyePalace == 7) {
            juyanView7.setText("眼");
            applyPinkBadge(juyanView7);
            markPalaceBorder(palaceLayout7);
        }
        if (chart.eyePalace == 8) {
            juyanView8.setText("眼");
            applyPinkBadge(juyanView8);
            markPalaceBorder(palaceLayout8);
        }
        if (chart.eyePalace == 9) {
            juyanView9.setText("眼");
            applyPinkBadge(juyanView9);
            markPalaceBorder(palaceLayout9);
        }
    }

    /**
     * Maps palace numbers 1-9 to their layouts; any other number gives null, which callers skip.
     */
    public final RelativeLayout getPalaceLayout(int palace) {
        if (palace == 1) {
            return palaceLayout1;
        }
        if (palace == 2) {
            return palaceLayout2;
        }
        if (palace == 3) {
            return palaceLayout3;
        }
        if (palace == 4) {
            return palaceLayout4;
        }
        if (palace == 5) {
            return palaceLayout5;
        }
        if (palace == 6) {
            return palaceLayout6;
        }
        if (palace == 7) {
            return palaceLayout7;
        }
        if (palace == 8) {
            return palaceLayout8;
        }
        if (palace == 9) {
            return palaceLayout9;
        }
        return null;
    }

    /**
     * Edits the drawable already on the layout, widening its stroke to 3 in red while keeping its
     * fill and radius. The layout must carry a GradientDrawable, as updatePalaceBackgrounds sets.
     */
    public final void markPalaceBorder(RelativeLayout layout) {
        int strokeColor = Color.parseColor("#FE0000");
        GradientDrawable background = (GradientDrawable) layout.getBackground();
        background.setStroke(3, strokeColor);
        layout.setBackground(background);
    }

    /**
     * Round pink badge with near-white text for the 眼 marker.
     */
    public final void applyPinkBadge(TextView tv) {
        int strokeColor = Color.parseColor("#FF1493");
        int fillColor = Color.parseColor("#FF1493");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(360);
        drawable.setStroke(1, strokeColor);
        tv.setBackground(drawable);
        tv.setTextColor(Color.rgb(253, 252, 252));
    }

    /**
     * Round red badge with a three-pixel stroke in the same colour, used for the 马 marker.
     */
    public final void applyRedStrokeBadge(TextView tv) {
        int strokeColor = Color.parseColor("#FF0000");
        int fillColor = Color.parseColor("#FF0000");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(360);
        drawable.setStroke(3, strokeColor);
        tv.setBackground(drawable);
        tv.setTextColor(Color.rgb(254, 253, 252));
    }

    /**
     * Violet filled frame with small corners, picking out the duty star and door. The text colour
     * is left as the element colouring set it.
     */
    public final void applyVioletFrame(TextView tv) {
        int strokeColor = Color.parseColor("#EE82EE");
        int fillColor = Color.parseColor("#EE82EE");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(2);
        drawable.setStroke(3, strokeColor);
        tv.setBackground(drawable);
    }

    //按五行设置文字颜色
    public final void colorByElement(TextView tv, String element) {
        // Maps the five element names to text colours. Any other string returns without changing
        // the colour, so the dark starting value is never applied.
        int color = Color.rgb(8, 8, 8);
        if (element.equals("木")) {
            color = Color.rgb(34, 160, 54);
        } else if (element.equals("火")) {
            color = Color.rgb(230, 10, 10);
        } else if (element.equals("土")) {
            color = Color.rgb(199, 97, 20);
        } else if (element.equals("金")) {
            color = Color.rgb(0, 0, 205);
        } else if (element.equals("水")) {
            color = Color.rgb(10, 10, 10);
        } else {
            return;
        }
        tv.setTextColor(color);
    }

    /**
     * Colours by doorElement; an empty element leaves the colour unchanged.
     */
    public final void setBamenMarkText(TextView tv, String men) {
        String colorMarkStr = chart.doorElement(men);
        if (colorMarkStr.length() < 1) {
            return;
        }
        colorByElement(tv, colorMarkStr);
    }

    /**
     * Colours by godElement; an empty element leaves the colour unchanged.
     */
    public final void setBashenMarkText(TextView tv, String shen) {
        String colorMarkStr = chart.godElement(shen);
        if (colorMarkStr.length() < 1) {
            return;
        }
        colorByElement(tv, colorMarkStr);
    }

    /**
     * Shared by the diPan, tianPan, lodged-stem and hidden-stem views.
     */
    public final void setGanMarkText(TextView tv, String gan) {
        // stemGroup is checked for null, while the other element lookups here are checked for an
        // empty string.
        String colorMarkStr = GanzhiTable.stemGroup(gan);
        if (colorMarkStr == null) {
            return;
        }
        colorByElement(tv, colorMarkStr);
    }

    //阴干可能是两个干，按第一个着色
    public final void setYinganMarkText(TextView tv, String gan) {
        // Skips null, empty and single-space entries. Longer entries are coloured by their first
        // character, so a split "乙\n丁" takes 乙's colour.
        if (gan != null && gan.length() >= 1 && !gan.equals(" ")) {
            setGanMarkText(tv, gan.length() > 1 ? gan.substring(0, 1) : gan);
        }
    }
}
