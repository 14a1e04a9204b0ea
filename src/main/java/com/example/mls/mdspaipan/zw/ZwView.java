/*
 * Builds an interactive Ziwei chart screen from the birth data in AppState and the mode settings
 * in ChartSettings. onCreate fixes the year stem and branch, the month, day and hour branch, and
 * the 命宫 and 身宫. It then asks ChartTables for every star base and writes each of the twelve board
 * cells. Two BaseAdapters show daXianList and liuNianList. The static select and clear methods
 * change selectedDecade and selectedYear, redraw the ring labels and four-transformation badges,
 * and move the grey triad highlight. All methods share the activity's fields, so onCreate's order
 * matters: lookups before values built from them, stems before decades, tianCaiBranch before
 * bindAllPalaces.
 */
package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import paipan.app.core.shared.ChoicePopup;
import app.almanac.ganzhi.GanzhiTable;
import app.mds.core.lib.main.AppState;
import app.paipan.core.base.ziwei.BackClickListener;
import app.net.api.ChartSettings;
import app.paipan.core.base.ziwei.ChartTables;
import app.paipan.core.base.ziwei.ChenClickListener;
import app.paipan.core.base.ziwei.ChouClickListener;
import app.paipan.core.base.ziwei.DxItemClickListener;
import paipan.app.core.shared.qimen.FontScale;
import app.paipan.core.base.ziwei.HaiClickListener;
import app.paipan.core.base.ziwei.LyItemClickListener;
import app.paipan.core.base.ziwei.MaoClickListener;
import app.paipan.core.base.ziwei.PopupClickListener;
import app.paipan.core.base.ziwei.RestartClickListener;
import app.paipan.core.base.ziwei.SetClickListener;
import app.paipan.core.base.ziwei.SetFontClickListener;
import app.paipan.core.base.ziwei.SetOrgClickListener;
import app.paipan.core.base.ziwei.ShenClickListener;
import app.paipan.core.base.ziwei.SiClickListener;
import app.paipan.core.base.ziwei.WeiClickListener;
import app.paipan.core.base.ziwei.WuClickListener;
import app.paipan.core.base.ziwei.XuClickListener;
import app.paipan.core.base.ziwei.YinClickListener;
import app.paipan.core.base.ziwei.YouClickListener;
import app.paipan.core.base.ziwei.ZiClickListener;
import app.base.util.text.TextUtil;
import com.example.mls.mdspaipan.R;

import java.util.ArrayList;

/**
 * One Activity draws the whole chart. View fields with a numeric suffix are board cells: 0 巳, 1 午,
 * 2 未, 3 申, 4 辰, 7 酉, 8 卯, 11 戌, 12 寅, 13 丑, 14 子, 15 亥; suffixes 5, 6, 9 and 10 are not used.
 * Arrays indexed by branchIndex (decadeRing, yearRing, xiaoXianAges) run clockwise from 巳 instead.
 * palaceStars0–11 number the used cells in suffix order.
 */
public class ZwView extends Activity
{
    /**
     * YearAdapter is built over this same list object, so buildLiuNianList clears and refills it
     * in place rather than replacing it. The grid only shows the new years after
     * notifyDataSetChanged.
     */
    public ArrayList<LiuNianYear> liuNianList;   // 当前可见流年列表
    /**
     * A new ChoicePopup replaces this one on every showPopup call, built with popupListener.
     */
    public ChoicePopup popup;
    /**
     * Created in onCreate before any base lookup. colorizeStarElement returns without colouring
     * anything while this is still null.
     */
    public ChartTables chartTables = null;

    // ===== 基础 UI 控件 =====
    public TextView titleTv = null;

    // ===== 十二地支常量（固定顺序） =====
    public String siBranch  = "巳";
    public String wuBranch  = "午";
    public String weiBranch = "未";
    public String shenBranch= "申";
    public String chenBranch= "辰";
    public String youBranch = "酉";
    public String maoBranch = "卯";
    public String xuBranch  = "戌";
    public String yinBranch = "寅";
    public String chouBranch= "丑";
    public String ziBranch  = "子";
    public String haiBranch = "亥";

    /**
     * Each stem is filled in onCreate from withElementPrefix, and keeps "" when that lookup fails.
     */
    public String siStem = "";
    public String wuStem = "";
    public String weiStem= "";
    public String shenStem="";
    public String chenStem="";
    public String youStem= "";
    public String maoStem= "";
    public String xuStem = "";
    public String yinStem= "";
    public String chouStem="";
    public String ziStem = "";
    public String haiStem= "";

    // ===== 星曜容器（每宫一行） =====
    public LinearLayout starRow0  = null;
    public LinearLayout starRow1  = null;
    public LinearLayout starRow2  = null;
    public LinearLayout starRow3  = null;
    public LinearLayout starRow4  = null;
    public LinearLayout starRow7  = null;
    public LinearLayout starRow8  = null;
    public LinearLayout starRow11 = null;
    public LinearLayout starRow12 = null;
    public LinearLayout starRow13 = null;
    public LinearLayout starRow14 = null;
    public LinearLayout starRow15 = null;

    // ===== 宫名 =====
    public TextView palaceNameTv0  = null;
    public TextView palaceNameTv1  = null;
    public TextView palaceNameTv2  = null;
    public TextView palaceNameTv3  = null;
    public TextView palaceNameTv4  = null;
    public TextView palaceNameTv7  = null;
    public TextView palaceNameTv8  = null;
    public TextView palaceNameTv11 = null;
    public TextView palaceNameTv12 = null;
    public TextView palaceNameTv13 = null;
    public TextView palaceNameTv14 = null;
    public TextView palaceNameTv15 = null;

    // ===== 大限所落宫位 =====
    public TextView palaceDxTv0  = null;
    /**
     * These decade range views show the same text that each Decade parses. hideDecadeLabels and
     * showDecadeLabels switch them between INVISIBLE and VISIBLE, so each cell keeps its space
     * while they are hidden.
     */
    public TextView palaceDxTv1  = null;
    public TextView palaceDxTv2  = null;
    public TextView palaceDxTv3  = null;
    public TextView palaceDxTv4  = null;
    public TextView palaceDxTv7  = null;
    public TextView palaceDxTv8  = null;
    public TextView palaceDxTv11 = null;
    public TextView palaceDxTv12 = null;
    public TextView palaceDxTv13 = null;
    public TextView palaceDxTv14 = null;
    public TextView palaceDxTv15 = null;

    // ===== 天干 =====
    public TextView stemTv0  = null;
    public TextView stemTv1  = null;
    public TextView stemTv2  = null;
    public TextView stemTv3  = null;
    public TextView stemTv4  = null;
    public TextView stemTv7  = null;
    public TextView stemTv8  = null;
    public TextView stemTv11 = null;
    public TextView stemTv12 = null;
    public TextView stemTv13 = null;
    public TextView stemTv14 = null;
    public TextView stemTv15 = null;

    // ===== 地支 =====
    public TextView branchTv0  = null; // 巳
    public TextView branchTv1  = null; // 午
    public TextView branchTv2  = null;
    public TextView branchTv3  = null;
    public TextView branchTv4  = null;
    public TextView branchTv7  = null;
    public TextView branchTv8  = null;
    public TextView branchTv11 = null;
    public TextView branchTv12 = null;
    public TextView branchTv13 = null;
    public TextView branchTv14 = null;
    public TextView branchTv15 = null;

    // ===== 长生 =====
    public TextView zsTv0  = null;
    public TextView zsTv1  = null;
    public TextView zsTv2  = null;
    public TextView zsTv3  = null;
    public TextView zsTv4  = null;
    public TextView zsTv7  = null;
    public TextView zsTv8  = null;
    public TextView zsTv11 = null;
    public TextView zsTv12 = null;
    public TextView zsTv13 = null;
    public TextView zsTv14 = null;
    public TextView zsTv15 = null;

    // ===== 身宫标识 =====
    public TextView shengongTv0  = null;
    /**
     * These fields skip suffix 12. onCreate keeps the cell-12 view in a local instead. A cell
     * shows the 身 badge only when its branch equals shenPalace.
     */
    public TextView shengongTv1  = null;
    public TextView shengongTv2  = null;
    public TextView shengongTv3  = null;
    public TextView shengongTv4  = null;
    public TextView shengongTv7  = null;
    public TextView shengongTv8  = null;
    public TextView shengongTv11 = null;
    public TextView shengongTv13 = null;
    public TextView shengongTv14 = null;
    public TextView shengongTv15 = null;

    // ===== 神煞 =====
    public TextView shenshaTv0  = null;
    public TextView shenshaTv1  = null;
    public TextView shenshaTv2  = null;
    public TextView shenshaTv3  = null;
    public TextView shenshaTv4  = null;
    public TextView shenshaTv7  = null;
    public TextView shenshaTv8  = null;
    public TextView shenshaTv11 = null;
    public TextView shenshaTv12 = null;
    public TextView shenshaTv13 = null;
    public TextView shenshaTv14 = null;
    public TextView shenshaTv15 = null;

    // ===== 博士 =====
    public TextView bsTv0  = null;
    public TextView bsTv1  = null;
    public TextView bsTv2  = null;
    public TextView bsTv3  = null;
    public TextView bsTv4  = null;
    public TextView bsTv7  = null;
    public TextView bsTv8  = null;
    public TextView bsTv11 = null;
    public TextView bsTv12 = null;
    public TextView bsTv13 = null;
    public TextView bsTv14 = null;
    public TextView bsTv15 = null;

    // ===== 大限宫名格子 =====
    public TextView dxgongTv0  = null;
    /**
     * The dxgong views receive decadeRing through the slot-to-cell mapping in selectDecade, and
     * clearDecadeLabels empties them.
     */
    public TextView dxgongTv1  = null;
    public TextView dxgongTv2  = null;
    public TextView dxgongTv3  = null;
    public TextView dxgongTv4  = null;
    public TextView dxgongTv7  = null;
    public TextView dxgongTv8  = null;
    public TextView dxgongTv11 = null;
    public TextView dxgongTv12 = null;
    public TextView dxgongTv13 = null;
    public TextView dxgongTv14 = null;
    public TextView dxgongTv15 = null;

    // ===== 流年宫名格子 =====
    public TextView lygongTv0  = null;
    /**
     * The lygong views receive yearRing the same way in selectYear, and clearYearLabels empties
     * them.
     */
    public TextView lygongTv1  = null;
    public TextView lygongTv2  = null;
    public TextView lygongTv3  = null;
    public TextView lygongTv4  = null;
    public TextView lygongTv7  = null;
    public TextView lygongTv8  = null;
    public TextView lygongTv11 = null;
    public TextView lygongTv12 = null;
    public TextView lygongTv13 = null;
    public TextView lygongTv14 = null;
    public TextView lygongTv15 = null;

    // ===== 小限岁数格子 =====
    public TextView liuyearTv0  = null;
    /**
     * The liuyear views show xiaoXianAges. bindXiaoXianAges writes them once, and afterwards they
     * are only hidden or shown.
     */
    public TextView liuyearTv1  = null;
    public TextView liuyearTv2  = null;
    public TextView liuyearTv3  = null;
    public TextView liuyearTv4  = null;
    public TextView liuyearTv7  = null;
    public TextView liuyearTv8  = null;
    public TextView liuyearTv11 = null;
    public TextView liuyearTv12 = null;
    public TextView liuyearTv13 = null;
    public TextView liuyearTv14 = null;
    public TextView liuyearTv15 = null;

    // ===== 宫布局容器 =====
    public RelativeLayout siRl   = null;
    /**
     * Each palace container gets its own click listener in onCreate. Afterwards only its
     * background drawable changes: white through setPalaceWhiteBorder, or grey through
     * setPalaceGreyBorder.
     */
    public RelativeLayout wuRl   = null;
    public RelativeLayout weiRl  = null;
    public RelativeLayout shenRl = null;
    public RelativeLayout youRl  = null;
    public RelativeLayout xuRl   = null;
    public RelativeLayout haiRl  = null;
    public RelativeLayout ziRl   = null;
    public RelativeLayout chouRl = null;
    public RelativeLayout yinRl  = null;
    public RelativeLayout maoRl  = null;
    public RelativeLayout chenRl = null;

    // ===== 大限相关 =====
    public GridView dxGrid = null;

    // ===== 设置按钮 =====
    public TextView setBtnTv = null;
    public TextView setOrgBtnTv = null;
    public TextView setFontBtnTv = null;

    // ===== 头部说明 =====
    public TextView ppNoteTv   = null;
    public TextView bothTimeTv = null;
    public TextView noteTv     = null;

    // ===== 中宫 =====
    public TextView centerNameTv = null;
    public TextView centerSsTv   = null;
    public TextView centerBzTv   = null;

    /**
     * Both labels stay null until initDecadeGrid and initLiuNianGrid look them up. onCreate runs
     * those two before applyFontScale reads them.
     */
    public TextView dxNameLabTv = null;
    public TextView lyNameLabTv = null;

    // ===== 时间信息 =====
    public String yearGanZhi  = "";
    public String yearStem    = "";
    public String yearBranch  = "";
    public String hourBranch  = "";
    public String mingGanZhi  = "";
    public String shenGanZhi  = "";
    public String mingStem    = "";
    public String mingPalace  = "";
    public String shenPalace  = "";

    /**
     * Lunar date from AppState. computeDate may raise month by one for a leap month, and the 节气
     * path replaces month and day with the solar-term values.
     */
    public int year  = 0;
    public int month = 0;
    public int day   = 0;
    /**
     * Birth year. Every Decade uses it as birthYear, and it is the first year of the 大限前 list.
     */
    public int startYear = 0;

    // ===== 三方自定义 view =====
    public SanFangSiZhengShape sanFangView = null;

    // ===== 12宫星曜容器 =====
    public ArrayList<StarCell> palaceStars0  = null;
    public ArrayList<StarCell> palaceStars1  = null;
    public ArrayList<StarCell> palaceStars2  = null;
    public ArrayList<StarCell> palaceStars3  = null;
    public ArrayList<StarCell> palaceStars4  = null;
    public ArrayList<StarCell> palaceStars5  = null;
    public ArrayList<StarCell> palaceStars6  = null;
    public ArrayList<StarCell> palaceStars7  = null;
    public ArrayList<StarCell> palaceStars8  = null;
    public ArrayList<StarCell> palaceStars9  = null;
    public ArrayList<StarCell> palaceStars10 = null;
    public ArrayList<StarCell> palaceStars11 = null;

    // ===== 大限列表 =====
    public ArrayList<Decade> daXianList = null;

    // ===== 排盘设置状态 =====
    public String ppMode  = "";   // "nl_pp" 或 "jq_pp"
    public String leapMode= "";   // "this" / "next" / "half"

    // ===== 命盘核心信息 =====
    public String juName      = "";   // 几局
    public String ziweiPalace = "";   // 紫微落宫
    public String mingZhu     = "";   // 命主
    public String shenZhu     = "";   // 身主
    public String ziDouPalace = "";   // 子斗

    // ===== 顺逆与星曜基准 =====
    public Boolean forwardFlag = false;   // 大限是否顺行
    public int gender = 1;                // 性别：1乾 / 0坤

    /**
     * Branches where 左辅, 右弼, 文昌 and 文曲 fall. collectStars compares each palace branch against
     * them, and sanTai through tianGui are derived from them in onCreate.
     */
    public String zuoFuBranch     = "";   // 左辅所在宫
    public String youBiBranch     = "";   // 右弼所在宫
    public String wenChangBranch  = "";   // 文昌所在宫
    public String wenQuBranch     = "";   // 文曲所在宫

    /**
     * Branches for 三台, 八座, 恩光 and 天贵. Each comes from one of the four branches above together with
     * the day, and collectAuxStars adds the star to the palace that matches.
     */
    public String sanTai       = "";      // 三台
    public String baZuo        = "";      // 八座
    public String enGuang      = "";      // 恩光
    public String tianGui      = "";      // 天贵

    /**
     * Each base holds a branch from ChartTables. boShiBase marks the 博士 palace in describeBoShi,
     * and the rest place stars in collectStars.
     */
    public String boShiBase        = "";  // 博士
    public String huoXingBase      = "";  // 火星
    public String lingXingBase     = "";  // 铃星
    public String qingYangBase     = "";  // 擎羊
    public String tuoLuoBase       = "";  // 陀罗
    public String tianYueBase      = "";  // 天钺
    public String tianKuiBase      = "";  // 天魁

    /**
     * Both are split from the two-character xunKongOf result. buildShenShaNote writes 旬空 for a
     * palace equal to either one.
     */
    public String xunKongFirst = "";   // 旬空
    public String xunKongSecond = "";   // 旬空

    /**
     * boShiList builds this from boShiBase and forwardFlag. It is passed back to boShiName for
     * every palace other than the base.
     */
    public ArrayList<String> boShiNames = null;

    /**
     * siHuaSummary goes only into the centre text. tianCaiPalace is a palace name, and
     * tianCaiBranch is the branch onCreate finds for it.
     */
    public String siHuaSummary      = "";   // 四化信息
    public String tianCaiBranch     = "";   // 天才所在宫
    public String tianShouStar      = "";   // 天寿
    public String jieKongStar       = "";   // 截空
    public String tianCaiPalace     = "";   // 天才所在宫名

    // ===== 星曜名 =====
    public String qingYangStar  = "擎羊";
    public String tuoLuoStar    = "陀罗";
    public String wenChangStar  = "文昌";
    public String wenQuStar     = "文曲";
    public String huoXingStar   = "火星";
    public String lingXingStar  = "铃星";
    public String zuoFuStar     = "左辅";
    public String youBiStar     = "右弼";
    public String tianYueStar   = "天钺";
    public String tianKuiStar   = "天魁";

    /**
     * Branch whose triad is currently grey. It is empty until the first highlightPalace call,
     * which therefore finds no earlier triad to whiten.
     */
    public String highlightedPalace = "";

    // ===== 大限适配器 =====
    public DecadeAdapter daXianAdapter = null;

    // ===== 大限数据 =====
    class Decade
    {
        /**
         * Parsed age range for one palace. startAge and firstYear stay 0 when the range has no
         * usable dash.
         */
        public String ageText   = "";
        public int    startAge  = 0;
        public int    firstYear = 0;
        public String stemChar  = "";
        public String branchName= "";

        public Decade(String stemC, String branchC, int birthYear, String ageRange)
        {
            // The stem and branch are stored even when ageRange is null or empty, so such a Decade
            // still appears in the grid, with empty age text.
            stemChar = stemC;
            branchName = branchC;

            if(ageRange==null) return;

            int len = ageRange.length();
            if(len<1) return;

            ageText = ageRange;

            // 找“-”
            int cut = 0;
            // The loop stops at the first dash, and with no dash cut ends equal to len. For
            // "6-15", cut is 1, s1 is "6" and s2 is "15".
            for(cut=0; cut<len; cut++)
            {
                String ch = ageRange.substring(cut, cut+1);
                if(ch.equals("-")) break;
            }

            // A missing dash or a leading dash stops here. ageText keeps the raw string, while
            // startAge and firstYear stay 0.
            if(cut<1 || cut>=len) return;

            String s1 = ageRange.substring(0, cut);
            String s2 = ageRange.substring(cut+1);

            // startAge comes from the part before the dash. A non-numeric part on either side
            // throws NumberFormatException, which leaves the constructor and onCreate.
            startAge = Integer.parseInt(s1);
            Integer.parseInt(s2);

            // firstYear is the calendar year in which startAge is reached, counting the birth year
            // as age 1. For example, birthYear 1990 with "6-15" gives 1990+6-1 = 1995.
            // buildLiuNianList uses this value as the first year of the decade.
            firstYear = birthYear + startAge - 1;
        }
    }

    // ===== 流年大格子数据 =====
    class LiuNianYear
    {
        /**
         * label is the age shown and year the calendar year. stem and branch come from cycle60 and
         * stay empty for years before 1864.
         */
        public int    label  = 0;
        public int    year   = 0;
        public String stem   = "";
        public String branch = "";

        public LiuNianYear() {}
    }

    // ===== 大限格子适配器 =====
    class DecadeAdapter extends BaseAdapter
    {
        /**
         * activity supplies the layout inflater. decades is the same list object as daXianList, so
         * entries added by addDecade appear after notifyDataSetChanged.
         */
        public Activity activity = null;
        public ArrayList<Decade> decades = null;

        public DecadeAdapter(Activity ac, ArrayList<Decade> ds)
        {
            activity = ac;
            decades  = ds;
        }

        @Override
        public int getCount()
        {
            // With no list there are no cells. Otherwise the extra cell at position 0 is 大限前, so
            // position i shows daXianList entry i-1.
            if(decades==null) return 0;
            return decades.size()+1; // +1 是“大限前”格子
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent)
        {
            TextView tv = null;
            // Every call inflates a new item without a parent and passes its text through
            // FontScale.apply with mode 0. This is how the scale set in applyFontScale reaches
            // grid text when the grid is redrawn.
            View v = activity.getLayoutInflater().inflate(R.layout.zw_dxly_gv_item, null);

            if(v!=null)
            {
                tv = (TextView)v.findViewById(R.id.zw_dxly_item_name_tv);
                FontScale.apply(tv, 0);
            }

            if(i==0)
            {
                if(tv!=null) tv.setText("大限前");
            }
            else
            {
                if(tv!=null)
                {
                    Decade decade = decades.get(i-1);

                    // The cell shows the age text, a newline, then the stem and branch in
                    // brackets: "6-15" on the first line, then "(" + stemChar + branchName + ")".
                    String text = TextUtil.appendAndBuild(new StringBuilder().append(decade.ageText).append("\n(").append(decade.stemChar), decade.branchName, ")");
                    tv.setText(text);
                }
            }

            // selectedDecade uses the same positions as the grid, with 0 being 大限前. The chosen
            // cell turns red and every other cell near-black. A missing text view returns the item
            // unstyled.
            if(i==selectedDecade)
            {
                if(tv==null) return v;
                tv.setTextColor(Color.rgb(255,0,0));
            }
            else
            {
                if(tv==null) return v;
                tv.setTextColor(Color.rgb(8,8,8));
            }
            return v;
        }
    }

    // ===== 流年大格子适配器 =====
    class YearAdapter extends BaseAdapter
    {
        /**
         * Unlike DecadeAdapter, positions map one to one onto liuNianList entries, with no fixed
         * leading cell.
         */
        public Activity activity = null;
        public ArrayList<LiuNianYear> entries = null;

        public YearAdapter(Activity ac, ArrayList<LiuNianYear> ys)
        {
            activity = ac;
            entries  = ys;
        }

        @Override
        public int getCount()
        {
            if(entries==null) return 0;
            return entries.size();
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent)
        {
            TextView tv = null;
            View v = activity.getLayoutInflater().inflate(R.layout.zw_dxly_gv_item, null);

            if(v!=null)
            {
                tv = (TextView)v.findViewById(R.id.zw_dxly_item_name_tv);
                FontScale.apply(tv, 0);
            }

            if(tv!=null)
            {
                LiuNianYear y = entries.get(i);
                // Each cell shows the age label, a newline, then the year followed by its stem and
                // branch in brackets. For example, label 6 sits above "(1995" plus the two
                // characters and ")".
                TextUtil.appendPairToView(new StringBuilder().append(y.label).append("\n(").append(y.year).append(y.stem), y.branch, ")", tv);
            }

            // selectedYear indexes liuNianList directly, so the red cell is the entry whose ring
            // selectYear drew.
            if(i==selectedYear)
            {
                if(tv==null) return v;
                tv.setTextColor(Color.rgb(255,0,0));
            }
            else
            {
                if(tv==null) return v;
                tv.setTextColor(Color.rgb(8,8,8));
            }
            return v;
        }
    }

    // ===== 流年/小限相关 =====
    public YearAdapter  liuNianAdapter = null;  // 流年大格子适配器
    /**
     * Holds the year grid. It starts with the layout's own visibility; selectDecade makes it
     * VISIBLE and clearSelection sets it GONE.
     */
    public LinearLayout liuNianLayout = null;   // 流年格子容器

    // ===== 大限环形示意 =====
    public String[] decadeRing = { " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " " };

    // ===== 流年环形示意 =====
    public String[] yearRing   = { " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " " };

    // ===== 小限岁数串（放在每个宫格里） =====
    public String[] xiaoXianAges = { "", "", "", "", "", "", "", "", "", "", "", "" };

    // ===== 大限/流年选中位置 =====
    public int selectedDecade = -1;   // 当前选中的大限（-1为未选）
    /**
     * clearSelection resets both values to -1. Any change of decade also resets selectedYear.
     */
    public int selectedYear   = -1;   // 当前选中的流年（-1为未选）

    /**
     * Built during field initialisation with this activity and handed to each new ChoicePopup.
     */
    public View.OnClickListener popupListener = new PopupClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below. Each view field stays null until
        // its own lookup line runs.
        setContentView(R.layout.activity_zw_view);

        // ===== 初始化核心表与容器 =====
        new GanzhiTable();
        // chartTables must exist before the base lookups further down, and before bindAllPalaces
        // first reaches colorizeStarElement.
        chartTables = new ChartTables();

        // These lists are created before addDecade and bindAllPalaces add to them. The adapters
        // built later wrap these same objects.
        daXianList  = new ArrayList<Decade>();
        liuNianList = new ArrayList<LiuNianYear>();

        palaceStars0  = new ArrayList<StarCell>();
        palaceStars1  = new ArrayList<StarCell>();
        palaceStars2  = new ArrayList<StarCell>();
        palaceStars3  = new ArrayList<StarCell>();
        palaceStars4  = new ArrayList<StarCell>();
        palaceStars5  = new ArrayList<StarCell>();
        palaceStars6  = new ArrayList<StarCell>();
        palaceStars7  = new ArrayList<StarCell>();
        palaceStars8  = new ArrayList<StarCell>();
        palaceStars9  = new ArrayList<StarCell>();
        palaceStars10 = new ArrayList<StarCell>();
        palaceStars11 = new ArrayList<StarCell>();

        // ===== 顶部标题/按钮事件 =====
        ImageView backIv = (ImageView)findViewById(R.id.srg_view_title_back_iv);
        // Each title button gets a listener object that receives this activity.
        backIv.setOnClickListener(new BackClickListener(this));

        setBtnTv = (TextView)findViewById(R.id.srg_view_pp_set_tv);
        setOrgBtnTv = (TextView)findViewById(R.id.srg_view_pp_set_org_tv);
        setFontBtnTv = (TextView)findViewById(R.id.srg_view_pp_set_font_tv);

        setBtnTv.setOnClickListener(new SetClickListener(this));
        setOrgBtnTv.setOnClickListener(new SetOrgClickListener(this));
        setFontBtnTv.setOnClickListener(new SetFontClickListener(this));

        // ===== 设置状态 =====
        year  = AppState.lunarYear;
        // year, month and day start from the lunar date. The leap-month rule in computeDate or the
        // 节气 branch may still change month and day.
        month = AppState.lunarMonth;
        day   = AppState.lunarDay;

        boolean leapFlag = AppState.isRunMonth;
        // startYear is the birth year from AppState. Every Decade and the 大限前 list depend on it.
        startYear = AppState.birthYear;

        // Both modes are read again on each onCreate. onResume compares ChartSettings' old and new
        // values to offer a rebuild when they differ.
        ppMode   = ChartSettings.getPaipanMode(this);
        leapMode = ChartSettings.getLeapMode(this);

        // ===== 排盘逻辑 =====
        if(ppMode.equals("nl_pp") || !ppMode.equals("jq_pp")) computeDate();
        else
        {
            // In 节气 mode the year pillar comes straight from AppState instead of the lunar year.
            // The stem and branch are its first and second characters.
            yearGanZhi  = AppState.yearPillar;
            yearStem    = yearGanZhi.substring(0,1);
            yearBranch  = yearGanZhi.substring(1,2);
            AppState.hourPillar.substring(0,1);
            // As in computeDate, hourBranch is the hour pillar's branch.
            hourBranch = AppState.hourPillar.substring(1,2);

            // fillJieqi fills ChartSettings' solar-term values, so it must run before jieqiMonth
            // and jieqiDay are read.
            ZwSetNote.fillJieqi();
            month = ChartSettings.jieqiMonth;
            // A day above 30 is lowered to 30 in ChartSettings itself. The header line built below
            // therefore shows the same lowered day that the chart used.
            if(ChartSettings.jieqiDay>30) ChartSettings.jieqiDay = 30;
            day = ChartSettings.jieqiDay;

            // A result that is null or not two characters leaves mingStem and mingPalace empty.
            // Every lookup keyed on them then receives empty strings.
            mingGanZhi = ChartTables.mingGanZhiOf(yearStem,month,hourBranch);
            if(mingGanZhi!=null && mingGanZhi.length()==2)
            {
                mingStem   = mingGanZhi.substring(0,1);
                mingPalace = mingGanZhi.substring(1,2);
            }

            // Only the branch of the 身宫 pair is kept, in shenPalace.
            shenGanZhi = ChartTables.shenGanZhiOf(yearStem,month,hourBranch);
            if(shenGanZhi!=null && shenGanZhi.length()==2)
            {
                shenGanZhi.substring(0,1);
                shenPalace = shenGanZhi.substring(1,2);
            }
        }

        // ===== 顶部年月日注释 =====
        bothTimeTv = (TextView)findViewById(R.id.srg_view_bothtime_tv);
        noteTv     = (TextView)findViewById(R.id.srg_view_bz_tv);

        String yearWord = "年";
        String t1;
        // With a known hour, the solar line names the hour and minute, and a daylight-saving note
        // is appended when that correction is on. Otherwise the line ends with 时辰不详.
        if(!AppState.hourUnknown)
        {
            t1 = TextUtil.appendIntAndBuild(TextUtil.builder("阳历").append(AppState.solarYear).append("年").append(AppState.solarMonth).append("月")
                    .append(AppState.solarDay).append("日").append(AppState.hour).append("时"), AppState.minute, "分");
            if(AppState.useXialingshi) t1 = TextUtil.concat(t1, "(夏令时校正)");
        }
        else
        {
            t1 = TextUtil.appendIntAndBuild(TextUtil.builder("阳历").append(AppState.solarYear).append("年").append(AppState.solarMonth).append("月"),
                    AppState.solarDay, "日，时辰不详");
        }

        // A leap month puts 闰 right after 年, ahead of the month text.
        if(AppState.isRunMonth) yearWord = "年闰";

        String t2;
        // The lunar line carries the hour part only when the hour is known.
        if(!AppState.hourUnknown)
        {
            StringBuilder lunar = TextUtil.builder("农历").append(AppState.lunarYear).append(yearWord).append(AppState.lunarMonthText).append("月")
                    .append(AppState.lunarDayText).append(",");
            t2 = TextUtil.buildWithPartAndText(AppState.hourPillar, 1, 2, lunar, "时");
        }
        else
        {
            t2 = TextUtil.builder("农历").append(AppState.lunarYear).append(yearWord).append(AppState.lunarMonthText).append("月").append(AppState.lunarDayText)
                    .toString();
        }

        String playStr = TextUtil.concatThree(t1, "\n", t2);
        // In 节气 mode a third line names the solar term, its month, and the day count after it,
        // using the possibly capped jieqiDay.
        bothTimeTv.setText(ppMode.equals("jq_pp")
                ? TextUtil.appendIntAndBuild(TextUtil.joinBuilder(playStr, "\n").append(ChartSettings.jieqiName).append("(").append(ChartSettings.jieqiMonth)
                .append("月)后第"), ChartSettings.jieqiDay, "日") : playStr);

        // The 八字 block has two rows. The first collects index range 0–1 of the year, month, day
        // and hour pillars, and the second collects index range 1–2. Pieces are separated by two
        // spaces, and 乾 or 坤 follows.
        StringBuilder sz1 = TextUtil.builder("");
        TextUtil.appendSubstring(AppState.yearPillar, 0,1,sz1,"  ");
        TextUtil.appendSubstring(AppState.monthPillar, 0,1,sz1,"  ");
        TextUtil.appendSubstring(AppState.dayPillar, 0,1,sz1,"  ");
        StringBuilder sz2 = TextUtil.builder(TextUtil.concat(TextUtil.buildWithPart(AppState.hourPillar, 0,1,sz1), "\n"));
        TextUtil.appendSubstring(AppState.yearPillar, 1,2,sz2,"  ");
        TextUtil.appendSubstring(AppState.monthPillar, 1,2,sz2,"  ");
        TextUtil.appendSubstring(AppState.dayPillar, 1,2,sz2,"  ");
        String bazi = TextUtil.buildWithPart(AppState.hourPillar, 1,2,sz2);

        StringBuilder sz3;
        String genderWord;
        // A sex of 1 shows 乾; any other value shows 坤.
        if(AppState.sex==1)
        {
            sz3 = TextUtil.builder(bazi);
            genderWord = "  乾";
        }
        else
        {
            sz3 = TextUtil.builder(bazi);
            genderWord = "  坤";
        }

        noteTv.setText(sz3.append(genderWord).toString());

        ppNoteTv = (TextView)findViewById(R.id.srg_view_pp_note_tv);
        // Any mode other than jq_pp is described as lunar-time charting, matching the branch above
        // that computed the chart.
        String ppText = ppMode.equals("jq_pp") ? "以节气时间排盘" : "以农历时间排盘";
        ppNoteTv.setText(ppText);

        // ===== 三方控件 =====
        sanFangView = (SanFangSiZhengShape)findViewById(R.id.seg_gong_sfsz_view);
        // sanFangView is checked for null in refreshSanFang, refreshPalace and highlightPalace, so
        // a layout without it still draws the chart.
        titleTv = (TextView)findViewById(R.id.zwsrg_view_title_title);

        // ===== 宫名文本 =====
        palaceNameTv0  = (TextView)findViewById(R.id.seg_gong_name_tv_0);
        palaceNameTv1  = (TextView)findViewById(R.id.seg_gong_name_tv_1);
        palaceNameTv2  = (TextView)findViewById(R.id.seg_gong_name_tv_2);
        palaceNameTv3  = (TextView)findViewById(R.id.seg_gong_name_tv_3);
        palaceNameTv4  = (TextView)findViewById(R.id.seg_gong_name_tv_4);
        palaceNameTv7  = (TextView)findViewById(R.id.seg_gong_name_tv_7);
        palaceNameTv8  = (TextView)findViewById(R.id.seg_gong_name_tv_8);
        palaceNameTv11 = (TextView)findViewById(R.id.seg_gong_name_tv_11);
        palaceNameTv12 = (TextView)findViewById(R.id.seg_gong_name_tv_12);
        palaceNameTv13 = (TextView)findViewById(R.id.seg_gong_name_tv_13);
        palaceNameTv14 = (TextView)findViewById(R.id.seg_gong_name_tv_14);
        palaceNameTv15 = (TextView)findViewById(R.id.seg_gong_name_tv_15);

        // ===== 大限所落宫 =====
        palaceDxTv0  = (TextView)findViewById(R.id.seg_gong_dx_tv_0);
        palaceDxTv1  = (TextView)findViewById(R.id.seg_gong_dx_tv_1);
        palaceDxTv2  = (TextView)findViewById(R.id.seg_gong_dx_tv_2);
        palaceDxTv3  = (TextView)findViewById(R.id.seg_gong_dx_tv_3);
        palaceDxTv4  = (TextView)findViewById(R.id.seg_gong_dx_tv_4);
        palaceDxTv7  = (TextView)findViewById(R.id.seg_gong_dx_tv_7);
        palaceDxTv8  = (TextView)findViewById(R.id.seg_gong_dx_tv_8);
        palaceDxTv11 = (TextView)findViewById(R.id.seg_gong_dx_tv_11);
        palaceDxTv12 = (TextView)findViewById(R.id.seg_gong_dx_tv_12);
        palaceDxTv13 = (TextView)findViewById(R.id.seg_gong_dx_tv_13);
        palaceDxTv14 = (TextView)findViewById(R.id.seg_gong_dx_tv_14);
        palaceDxTv15 = (TextView)findViewById(R.id.seg_gong_dx_tv_15);

        // ===== 地支/天干/长生等 =====
        branchTv0  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_0);
        branchTv1  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_1);
        branchTv2  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_2);
        branchTv3  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_3);
        branchTv4  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_4);
        branchTv7  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_7);
        branchTv8  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_8);
        branchTv11 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_11);
        branchTv12 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_12);
        branchTv13 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_13);
        branchTv14 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_14);
        branchTv15 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_zhi_15);

        stemTv0  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_0);
        stemTv1  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_1);
        stemTv2  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_2);
        stemTv3  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_3);
        stemTv4  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_4);
        stemTv7  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_7);
        stemTv8  = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_8);
        stemTv11 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_11);
        stemTv12 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_12);
        stemTv13 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_13);
        stemTv14 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_14);
        stemTv15 = (TextView)findViewById(R.id.seg_gong_dizhi_tv_gan_15);

        zsTv0  = (TextView)findViewById(R.id.seg_gong_zs_tv_0);
        zsTv1  = (TextView)findViewById(R.id.seg_gong_zs_tv_1);
        zsTv2  = (TextView)findViewById(R.id.seg_gong_zs_tv_2);
        zsTv3  = (TextView)findViewById(R.id.seg_gong_zs_tv_3);
        zsTv4  = (TextView)findViewById(R.id.seg_gong_zs_tv_4);
        zsTv7  = (TextView)findViewById(R.id.seg_gong_zs_tv_7);
        zsTv8  = (TextView)findViewById(R.id.seg_gong_zs_tv_8);
        zsTv11 = (TextView)findViewById(R.id.seg_gong_zs_tv_11);
        zsTv12 = (TextView)findViewById(R.id.seg_gong_zs_tv_12);
        zsTv13 = (TextView)findViewById(R.id.seg_gong_zs_tv_13);
        zsTv14 = (TextView)findViewById(R.id.seg_gong_zs_tv_14);
        zsTv15 = (TextView)findViewById(R.id.seg_gong_zs_tv_15);

        shengongTv0  = (TextView)findViewById(R.id.seg_gong_shengong_tv_0);
        shengongTv1  = (TextView)findViewById(R.id.seg_gong_shengong_tv_1);
        shengongTv2  = (TextView)findViewById(R.id.seg_gong_shengong_tv_2);
        shengongTv3  = (TextView)findViewById(R.id.seg_gong_shengong_tv_3);
        shengongTv4  = (TextView)findViewById(R.id.seg_gong_shengong_tv_4);
        shengongTv7  = (TextView)findViewById(R.id.seg_gong_shengong_tv_7);
        shengongTv8  = (TextView)findViewById(R.id.seg_gong_shengong_tv_8);
        shengongTv11 = (TextView)findViewById(R.id.seg_gong_shengong_tv_11);
        TextView shengongTv12 = (TextView)findViewById(R.id.seg_gong_shengong_tv_12);
        shengongTv13 = (TextView)findViewById(R.id.seg_gong_shengong_tv_13);
        shengongTv14 = (TextView)findViewById(R.id.seg_gong_shengong_tv_14);
        shengongTv15 = (TextView)findViewById(R.id.seg_gong_shengong_tv_15);

        shenshaTv0  = (TextView)findViewById(R.id.seg_gong_shensha_tv_0);
        shenshaTv1  = (TextView)findViewById(R.id.seg_gong_shensha_tv_1);
        shenshaTv2  = (TextView)findViewById(R.id.seg_gong_shensha_tv_2);
        shenshaTv3  = (TextView)findViewById(R.id.seg_gong_shensha_tv_3);
        shenshaTv4  = (TextView)findViewById(R.id.seg_gong_shensha_tv_4);
        shenshaTv7  = (TextView)findViewById(R.id.seg_gong_shensha_tv_7);
        shenshaTv8  = (TextView)findViewById(R.id.seg_gong_shensha_tv_8);
        shenshaTv11 = (TextView)findViewById(R.id.seg_gong_shensha_tv_11);
        shenshaTv12 = (TextView)findViewById(R.id.seg_gong_shensha_tv_12);
        shenshaTv13 = (TextView)findViewById(R.id.seg_gong_shensha_tv_13);
        shenshaTv14 = (TextView)findViewById(R.id.seg_gong_shensha_tv_14);
        shenshaTv15 = (TextView)findViewById(R.id.seg_gong_shensha_tv_15);

        bsTv0  = (TextView)findViewById(R.id.seg_gong_bs_tv_0);
        bsTv1  = (TextView)findViewById(R.id.seg_gong_bs_tv_1);
        bsTv2  = (TextView)findViewById(R.id.seg_gong_bs_tv_2);
        bsTv3  = (TextView)findViewById(R.id.seg_gong_bs_tv_3);
        bsTv4  = (TextView)findViewById(R.id.seg_gong_bs_tv_4);
        bsTv7  = (TextView)findViewById(R.id.seg_gong_bs_tv_7);
        bsTv8  = (TextView)findViewById(R.id.seg_gong_bs_tv_8);
        bsTv11 = (TextView)findViewById(R.id.seg_gong_bs_tv_11);
        bsTv12 = (TextView)findViewById(R.id.seg_gong_bs_tv_12);
        bsTv13 = (TextView)findViewById(R.id.seg_gong_bs_tv_13);
        bsTv14 = (TextView)findViewById(R.id.seg_gong_bs_tv_14);
        bsTv15 = (TextView)findViewById(R.id.seg_gong_bs_tv_15);

        dxgongTv0  = (TextView)findViewById(R.id.seg_gong_dxgong_tv_0);
        dxgongTv1  = (TextView)findViewById(R.id.seg_gong_dxgong_tv_1);
        dxgongTv2  = (TextView)findViewById(R.id.seg_gong_dxgong_tv_2);
        dxgongTv3  = (TextView)findViewById(R.id.seg_gong_dxgong_tv_3);
        dxgongTv4  = (TextView)findViewById(R.id.seg_gong_dxgong_tv_4);
        dxgongTv7  = (TextView)findViewById(R.id.seg_gong_dxgong_tv_7);
        dxgongTv8  = (TextView)findViewById(R.id.seg_gong_dxgong_tv_8);
        dxgongTv11 = (TextView)findViewById(R.id.seg_gong_dxgong_tv_11);
        dxgongTv12 = (TextView)findViewById(R.id.seg_gong_dxgong_tv_12);
        dxgongTv13 = (TextView)findViewById(R.id.seg_gong_dxgong_tv_13);
        dxgongTv14 = (TextView)findViewById(R.id.seg_gong_dxgong_tv_14);
        dxgongTv15 = (TextView)findViewById(R.id.seg_gong_dxgong_tv_15);

        lygongTv0  = (TextView)findViewById(R.id.seg_gong_lygong_tv_0);
        lygongTv1  = (TextView)findViewById(R.id.seg_gong_lygong_tv_1);
        lygongTv2  = (TextView)findViewById(R.id.seg_gong_lygong_tv_2);
        lygongTv3  = (TextView)findViewById(R.id.seg_gong_lygong_tv_3);
        lygongTv4  = (TextView)findViewById(R.id.seg_gong_lygong_tv_4);
        lygongTv7  = (TextView)findViewById(R.id.seg_gong_lygong_tv_7);
        lygongTv8  = (TextView)findViewById(R.id.seg_gong_lygong_tv_8);
        lygongTv11 = (TextView)findViewById(R.id.seg_gong_lygong_tv_11);
        lygongTv12 = (TextView)findViewById(R.id.seg_gong_lygong_tv_12);
        lygongTv13 = (TextView)findViewById(R.id.seg_gong_lygong_tv_13);
        lygongTv14 = (TextView)findViewById(R.id.seg_gong_lygong_tv_14);
        lygongTv15 = (TextView)findViewById(R.id.seg_gong_lygong_tv_15);

        liuyearTv0  = (TextView)findViewById(R.id.seg_gong_liuyear_tv_0);
        liuyearTv1  = (TextView)findViewById(R.id.seg_gong_liuyear_tv_1);
        liuyearTv2  = (TextView)findViewById(R.id.seg_gong_liuyear_tv_2);
        liuyearTv3  = (TextView)findViewById(R.id.seg_gong_liuyear_tv_3);
        liuyearTv4  = (TextView)findViewById(R.id.seg_gong_liuyear_tv_4);
        liuyearTv7  = (TextView)findViewById(R.id.seg_gong_liuyear_tv_7);
        liuyearTv8  = (TextView)findViewById(R.id.seg_gong_liuyear_tv_8);
        liuyearTv11 = (TextView)findViewById(R.id.seg_gong_liuyear_tv_11);
        liuyearTv12 = (TextView)findViewById(R.id.seg_gong_liuyear_tv_12);
        liuyearTv13 = (TextView)findViewById(R.id.seg_gong_liuyear_tv_13);
        liuyearTv14 = (TextView)findViewById(R.id.seg_gong_liuyear_tv_14);
        liuyearTv15 = (TextView)findViewById(R.id.seg_gong_liuyear_tv_15);

        // ===== 宫容器 =====
        siRl   = (RelativeLayout)findViewById(R.id.seg_gong_si_rl);
        wuRl   = (RelativeLayout)findViewById(R.id.seg_gong_wu_rl);
        weiRl  = (RelativeLayout)findViewById(R.id.seg_gong_wei_rl);
        shenRl = (RelativeLayout)findViewById(R.id.seg_gong_shen_rl);

        youRl  = (RelativeLayout)findViewById(R.id.seg_gong_you_rl);
        xuRl   = (RelativeLayout)findViewById(R.id.seg_gong_xu_rl);
        haiRl  = (RelativeLayout)findViewById(R.id.seg_gong_hai_rl);
        ziRl   = (RelativeLayout)findViewById(R.id.seg_gong_zi_rl);

        chouRl = (RelativeLayout)findViewById(R.id.seg_gong_chou_rl);
        yinRl  = (RelativeLayout)findViewById(R.id.seg_gong_yin_rl);
        maoRl  = (RelativeLayout)findViewById(R.id.seg_gong_mao_rl);
        chenRl = (RelativeLayout)findViewById(R.id.seg_gong_chen_rl);

        // ===== 宫点击事件 =====
        siRl.setOnClickListener(new SiClickListener(this));
        // Each palace container has its own listener class, and each listener receives this
        // activity.
        youRl.setOnClickListener(new YouClickListener(this));
        chouRl.setOnClickListener(new ChouClickListener(this));
        shenRl.setOnClickListener(new ShenClickListener(this));

        ziRl.setOnClickListener(new ZiClickListener(this));
        chenRl.setOnClickListener(new ChenClickListener(this));
        haiRl.setOnClickListener(new HaiClickListener(this));
        maoRl.setOnClickListener(new MaoClickListener(this));

        weiRl.setOnClickListener(new WeiClickListener(this));
        yinRl.setOnClickListener(new YinClickListener(this));
        wuRl.setOnClickListener(new WuClickListener(this));
        xuRl.setOnClickListener(new XuClickListener(this));

        // ===== 星曜行容器 =====
        starRow0  = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_0);
        starRow1  = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_1);
        starRow2  = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_2);
        starRow3  = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_3);
        starRow4  = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_4);
        starRow7  = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_7);
        starRow8  = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_8);
        starRow11 = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_11);
        starRow12 = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_12);
        starRow13 = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_13);
        starRow14 = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_14);
        starRow15 = (LinearLayout)findViewById(R.id.seg_gong_xing_ll_15);

        // ===== 大标题 =====
        if(ppMode.equals("jq_pp")) titleTv.setText("紫微斗数(节气版)");

        // ===== 拿到各类基准 =====
        juName        = chartTables.juOf(mingStem,mingPalace);
        // juName needs mingStem and mingPalace from the date step, and ziweiPalace needs juName,
        // so these lines must keep this order.
        ziweiPalace   = chartTables.ziweiBranchOf(juName,day);
        mingZhu       = chartTables.mingZhuOf(mingPalace);
        shenZhu       = chartTables.shenZhuOf(yearBranch);
        ziDouPalace   = chartTables.ziDouOf(month,hourBranch);
        siHuaSummary  = chartTables.siHuaOf(yearStem);

        // gender replaces its default of 1 with the one stored in AppState.
        gender = AppState.sex;
        // forwardFlag becomes true only for gender 1 with a 阳 year stem, or gender 0 with a 阴 year
        // stem. Every other pairing keeps false. It drives the decade ranges, the 博士 order, the 长生
        // column and fillDecadeRing.
        forwardFlag = false;

        if(gender==1 && GanzhiTable.bandOf(yearStem).equals("阳")) forwardFlag = true;
        if(gender==0 && GanzhiTable.bandOf(yearStem).equals("阴")) forwardFlag = true;

        jieKongStar   = chartTables.jieKongOf(yearStem);
        tianShouStar  = chartTables.tianShouOf(shenPalace,yearBranch);
        tianCaiPalace = chartTables.tianCaiPalaceOf(yearBranch);

        // These four branches must be set before sanTai, baZuo, enGuang and tianGui are derived
        // from them a few lines below.
        zuoFuBranch     = chartTables.zuoFuOf(month);
        youBiBranch     = chartTables.youBiOf(month);
        wenChangBranch  = chartTables.wenChangOf(hourBranch);
        wenQuBranch     = chartTables.wenQuOf(hourBranch);

        boShiBase    = chartTables.boShiOf(yearStem);
        qingYangBase = chartTables.qingYangOf(yearStem);
        tuoLuoBase   = chartTables.tuoLuoOf(yearStem);
        // tianYueBase and tianKuiBase hold the 天钺 and 天魁 branches, and collectStars reads them that
        // way.
        tianYueBase  = chartTables.tianYueOf(yearStem);
        tianKuiBase  = chartTables.tianKuiOf(yearStem);

        // Each star here takes one of the four branches set above together with the day.
        sanTai   = chartTables.sanTaiOf(zuoFuBranch,day);
        baZuo    = chartTables.baZuoOf(youBiBranch,day);
        enGuang  = chartTables.enGuangOf(wenChangBranch,day);
        tianGui  = chartTables.tianGuiOf(wenQuBranch,day);

        // Needs boShiBase and forwardFlag, both set above.
        boShiNames = chartTables.boShiList(boShiBase,forwardFlag.booleanValue());

        // 火星 and 铃星 depend on both the year branch and the hour branch.
        huoXingBase  = chartTables.huoXingOf(yearBranch,hourBranch);
        lingXingBase = chartTables.lingXingOf(yearBranch,hourBranch);

        String pairText = chartTables.xunKongOf(yearStem,yearBranch);
        // If xunKongOf does not return two characters, xunKongFirst and xunKongSecond stay empty and
        // buildShenShaNote marks no palace as 旬空.
        if(pairText!=null && pairText.length()==2)
        {
            xunKongFirst = pairText.substring(0,1);
            xunKongSecond = pairText.substring(1,2);
        }

        // ===== 各宫天干地支 =====

        String gz = GanzhiTable.withElementPrefix(yearStem,siBranch);
        // withElementPrefix gives the two-character stem–branch pair for this palace in this year.
        // The stem is shown, coloured by its element, and kept in siStem for the Decade built
        // later and its decade four-transformations.
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv0.setText(s1);
            branchTv0.setText(s2);
            applyStemColor(stemTv0,s1);
            applyBranchColor(branchTv0,s2);
            siStem = s1;
        }

        // Every cell repeats the same steps. The branch shown is the pair's second character, and
        // the stem field stays "" when the pair is not two characters.
        gz = GanzhiTable.withElementPrefix(yearStem,wuBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv1.setText(s1);
            branchTv1.setText(s2);
            applyStemColor(stemTv1,s1);
            applyBranchColor(branchTv1,s2);
            wuStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,weiBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv2.setText(s1);
            branchTv2.setText(s2);
            applyStemColor(stemTv2,s1);
            applyBranchColor(branchTv2,s2);
            weiStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,shenBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv3.setText(s1);
            branchTv3.setText(s2);
            applyStemColor(stemTv3,s1);
            applyBranchColor(branchTv3,s2);
            shenStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,chenBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv4.setText(s1);
            branchTv4.setText(s2);
            applyStemColor(stemTv4,s1);
            applyBranchColor(branchTv4,s2);
            chenStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,youBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv7.setText(s1);
            branchTv7.setText(s2);
            applyStemColor(stemTv7,s1);
            applyBranchColor(branchTv7,s2);
            youStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,maoBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv8.setText(s1);
            branchTv8.setText(s2);
            applyStemColor(stemTv8,s1);
            applyBranchColor(branchTv8,s2);
            maoStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,xuBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv11.setText(s1);
            branchTv11.setText(s2);
            applyStemColor(stemTv11,s1);
            applyBranchColor(branchTv11,s2);
            xuStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,yinBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv12.setText(s1);
            branchTv12.setText(s2);
            applyStemColor(stemTv12,s1);
            applyBranchColor(branchTv12,s2);
            yinStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,chouBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv13.setText(s1);
            branchTv13.setText(s2);
            applyStemColor(stemTv13,s1);
            applyBranchColor(branchTv13,s2);
            chouStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,ziBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv14.setText(s1);
            branchTv14.setText(s2);
            applyStemColor(stemTv14,s1);
            applyBranchColor(branchTv14,s2);
            ziStem = s1;
        }

        gz = GanzhiTable.withElementPrefix(yearStem,haiBranch);
        if(gz!=null && gz.length()==2)
        {
            String s1 = gz.substring(0,1);
            String s2 = gz.substring(1,2);
            stemTv15.setText(s1);
            branchTv15.setText(s2);
            applyStemColor(stemTv15,s1);
            applyBranchColor(branchTv15,s2);
            haiStem = s1;
        }

        // ===== 布局12宫到盘面 =====
        // Every palace name is relative to the 命宫 branch. tianCaiBranch must be found in this
        // block, before bindAllPalaces, because collectAuxStars places 天才 by it.

        // ----- 宫位 0：巳 -----
        String temp = ChartTables.palaceName(mingPalace,siBranch);
        // palaceName places each name relative to mingPalace, so the cell holding the 命宫 branch is
        // named 命宫.
        palaceNameTv0.setText(temp);
        // tianCaiPalace holds a palace name, so the match is on the name, and the branch is what gets
        // stored.
        if(temp.equals(tianCaiPalace)) tianCaiBranch = siBranch;

        // decadeRange returns this palace's age range text. The cell shows it, and Decade parses
        // it into startAge and firstYear.
        String range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv0.setText(range);

        temp.equals("命宫");
        // addDecade keeps daXianList sorted by startAge, so after all twelve cells the list is in
        // age order, not board order.
        addDecade(new Decade(siStem,siBranch,startYear,range));

        // Only the cell whose branch equals shenPalace gets the red 身 badge; the twelve branches
        // differ, so at most one cell matches.
        if(siBranch.equals(shenPalace))
        {
            shengongTv0.setText("身");
            styleRedBadge(shengongTv0);
        }

        // ----- 宫位 1：午 -----
        temp = ChartTables.palaceName(mingPalace,wuBranch);
        // The same steps for 午: name relative to 命宫, the 天才 check, decade range, Decade, and the 身
        // badge.
        palaceNameTv1.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = wuBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv1.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(wuStem,wuBranch,startYear,range));

        if(wuBranch.equals(shenPalace))
        {
            shengongTv1.setText("身");
            styleRedBadge(shengongTv1);
        }

        // ----- 宫位 2：未 -----
        temp = ChartTables.palaceName(mingPalace,weiBranch);
        palaceNameTv2.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = weiBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv2.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(weiStem,weiBranch,startYear,range));

        if(weiBranch.equals(shenPalace))
        {
            shengongTv2.setText("身");
            styleRedBadge(shengongTv2);
        }

        // ----- 宫位 3：申 -----
        temp = ChartTables.palaceName(mingPalace,shenBranch);
        palaceNameTv3.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = shenBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv3.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(shenStem,shenBranch,startYear,range));

        if(shenBranch.equals(shenPalace))
        {
            shengongTv3.setText("身");
            styleRedBadge(shengongTv3);
        }

        // ----- 宫位 4：辰 -----
        temp = ChartTables.palaceName(mingPalace,chenBranch);
        palaceNameTv4.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = chenBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv4.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(chenStem,chenBranch,startYear,range));

        if(chenBranch.equals(shenPalace))
        {
            shengongTv4.setText("身");
            styleRedBadge(shengongTv4);
        }

        // ----- 宫位 7：酉 -----
        temp = ChartTables.palaceName(mingPalace,youBranch);
        palaceNameTv7.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = youBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv7.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(youStem,youBranch,startYear,range));

        if(youBranch.equals(shenPalace))
        {
            shengongTv7.setText("身");
            styleRedBadge(shengongTv7);
        }

        // ----- 宫位 8：卯 -----
        temp = ChartTables.palaceName(mingPalace,maoBranch);
        palaceNameTv8.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = maoBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv8.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(maoStem,maoBranch,startYear,range));

        if(maoBranch.equals(shenPalace))
        {
            shengongTv8.setText("身");
            styleRedBadge(shengongTv8);
        }

        // ----- 宫位 11：戌 -----
        temp = ChartTables.palaceName(mingPalace,xuBranch);
        palaceNameTv11.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = xuBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv11.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(xuStem,xuBranch,startYear,range));

        if(xuBranch.equals(shenPalace))
        {
            shengongTv11.setText("身");
            styleRedBadge(shengongTv11);
        }

        // ----- 宫位 12：寅 -----
        temp = ChartTables.palaceName(mingPalace,yinBranch);
        palaceNameTv12.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = yinBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv12.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(yinStem,yinBranch,startYear,range));

        if(yinBranch.equals(shenPalace))
        {
            // shengongTv12 here is the local looked up in the view block, because the class has no
            // field for cell 12.
            shengongTv12.setText("身");
            styleRedBadge(shengongTv12);
        }

        // ----- 宫位 13：丑 -----
        temp = ChartTables.palaceName(mingPalace,chouBranch);
        palaceNameTv13.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = chouBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv13.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(chouStem,chouBranch,startYear,range));

        if(chouBranch.equals(shenPalace))
        {
            shengongTv13.setText("身");
            styleRedBadge(shengongTv13);
        }

        // ----- 宫位 14：子 -----
        temp = ChartTables.palaceName(mingPalace,ziBranch);
        palaceNameTv14.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = ziBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv14.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(ziStem,ziBranch,startYear,range));

        if(ziBranch.equals(shenPalace))
        {
            shengongTv14.setText("身");
            styleRedBadge(shengongTv14);
        }

        // ----- 宫位 15：亥 -----
        temp = ChartTables.palaceName(mingPalace,haiBranch);
        // After this last cell, daXianList holds twelve Decade objects and tianCaiBranch is final
        // for collectAuxStars.
        palaceNameTv15.setText(temp);
        if(temp.equals(tianCaiPalace)) tianCaiBranch = haiBranch;

        range = chartTables.decadeRange(juName,forwardFlag.booleanValue(),temp);
        palaceDxTv15.setText(range);

        temp.equals("命宫");
        addDecade(new Decade(haiStem,haiBranch,startYear,range));

        if(haiBranch.equals(shenPalace))
        {
            shengongTv15.setText("身");
            styleRedBadge(shengongTv15);
        }

        // ===== 排布12宫星曜到盘面 =====
        bindAllPalaces();

        // ===== 中宫说明 =====
        bindCenterText();

        // ===== 三方四正样式 =====
        resetPalaceBorders();

        // ===== 刷新三方 =====
        refreshSanFang();

        // ===== 大限格子初始化 =====
        initDecadeGrid();

        // ===== 流年格子初始化 =====
        initLiuNianGrid();

        // ===== 小限岁数 =====
        bindXiaoXianAges();

        // ===== 字体缩放 =====
        FontScale.prepare(this);
        // Font scaling runs last because it walks every text field and every StarCell. The calls
        // above also depend on their order. bindAllPalaces creates the StarCells, and
        // bindCenterText and the grid initialisers look up views that scaling reads.
        // resetPalaceBorders whitens every cell before refreshSanFang greys the 命宫 triad.
        applyFontScale(0);
    }

    // =========================
    // 把星曜放到某一宫容器中
    // =========================
    public final void addStarViews(LinearLayout row, ArrayList<StarInfo> stars, ArrayList<StarCell> keep)
    {
        // Each star gets its own inflated item, appended to row. If inflation returns null, the
        // remaining stars of this call are dropped.
        for(int i=0; i<stars.size(); i++)
        {
            LinearLayout starItem = (LinearLayout)getLayoutInflater().inflate(R.layout.zw_xing_item, null);
            if(starItem==null) return;

            StarInfo starInfo = stars.get(i);

            TextView starName  = (TextView)starItem.findViewById(R.id.zw_xing_name_tv);
            TextView starLevel = (TextView)starItem.findViewById(R.id.zw_xing_level_tv);
            TextView sihuaTv   = (TextView)starItem.findViewById(R.id.zw_xing_sihua_tv);
            TextView dxSihuaTv = (TextView)starItem.findViewById(R.id.zw_xing_dx_sihua_tv);
            TextView lySihuaTv = (TextView)starItem.findViewById(R.id.zw_xing_ly_sihua_tv);

            // When keep is not null, a StarCell stores the item's views so that updateStarCells,
            // clearStarCellText and applyFontToCells can reach them later. Passing null still
            // draws the stars but leaves them out of those updates.
            if(keep!=null)
            {
                StarCell cell = new StarCell();

                cell.name        = starInfo.name;
                cell.nameView    = starName;
                cell.levelView   = starLevel;
                cell.sihuaView   = sihuaTv;
                cell.dxSihuaView = dxSihuaTv;
                cell.lySihuaView = lySihuaTv;

                keep.add(cell);
            }

            if(starName!=null)
            {
                // Only one- or two-character names are written, so a longer name leaves the item's
                // default text. Its colour is still set from its element on the next line.
                if(starInfo.name.length()==2 || starInfo.name.length()==1)
                    starName.setText(starInfo.name);

                colorizeStarElement(starName, starInfo.name);
            }

            if(starLevel!=null)
            {
                starLevel.setText(starInfo.level);
                // The level text is set even when empty, but the grey colour is applied only to a
                // non-empty level.
                if(starInfo.level.length()>0)
                    starLevel.setTextColor(Color.rgb(105, 105, 105));
            }

            // The natal four-transformation gets a filled, rounded red badge. The decade and year
            // badge views stay as inflated until updateStarCells fills them.
            if(sihuaTv!=null && starInfo.sihua.length()>0)
            {
                sihuaTv.setText(starInfo.sihua);

                int strokeColor = Color.parseColor("#FF0000");
                int fillColor   = Color.parseColor("#FF0000");
                GradientDrawable border = new GradientDrawable();

                border.setColor(fillColor);
                border.setCornerRadius(10);
                border.setStroke(3, strokeColor);

                sihuaTv.setBackground(border);
                sihuaTv.setTextColor(Color.rgb(254,253,252));
            }

            // 加到当前宫的星列表
            row.addView(starItem);
        }
    }

    // =========================
    // 切换高亮宫：还原旧三方四正，再高亮新宫
    // =========================
    public final void highlightPalace(String palaceBranch)
    {
        if(highlightedPalace.length()<0)
            updatePalaceBorders(mingPalace);
        else
        {
            // Selecting the branch already highlighted returns at once. refreshPalace and
            // refreshSanFang have already passed it to sanFangView before calling here.
            if(highlightedPalace.equals(palaceBranch)) return;

            // The old branch's triad and opposite palace go back to white before the new ones are
            // greyed. For example, moving from 巳 to 午 whitens 巳, 酉, 丑 and 亥, then greys 午, 寅, 戌
            // and 子.
            String hi = highlightedPalace;

            if(hi.equals("巳") || hi.equals("酉") || hi.equals("丑"))
            {
                setPalaceWhiteBorder(siRl);
                setPalaceWhiteBorder(youRl);
                setPalaceWhiteBorder(chouRl);
            }

            if(hi.equals("申") || hi.equals("子") || hi.equals("辰"))
            {
                setPalaceWhiteBorder(shenRl);
                setPalaceWhiteBorder(ziRl);
                setPalaceWhiteBorder(chenRl);
            }

            if(hi.equals("亥") || hi.equals("卯") || hi.equals("未"))
            {
                setPalaceWhiteBorder(haiRl);
                setPalaceWhiteBorder(maoRl);
                setPalaceWhiteBorder(weiRl);
            }

            if(hi.equals("寅") || hi.equals("午") || hi.equals("戌"))
            {
                setPalaceWhiteBorder(yinRl);
                setPalaceWhiteBorder(wuRl);
                setPalaceWhiteBorder(xuRl);
            }

            RelativeLayout opposite = oppositePalaceLayout(hi);
            if(opposite!=null) setPalaceWhiteBorder(opposite);

            updatePalaceBorders(palaceBranch);

            // sanFangView receives the new branch here as well as in refreshPalace or
            // refreshSanFang.
            if(sanFangView!=null) sanFangView.setSanFang(palaceBranch);
        }
        // The branch is stored after drawing, so the next call knows which triad to whiten.
        highlightedPalace = palaceBranch;
    }

    // =========================
    // 绑定小限岁数到每宫
    // =========================
    public final void bindXiaoXianAges()
    {
        // xiaoXianAges is appended to here, never reset, so this must run once per activity
        // instance. It also needs yearBranch and gender to be set first.
        String startBranch = "";

        int startIdx = 0;
        int palaceIdx = 0;

        boolean ok   = true;

        // The start cell depends on the triad of the year branch: 寅午戌 start at 辰, 申子辰 at 戌, 巳酉丑 at
        // 未, and 亥卯未 at 丑. Any other yearBranch leaves startBranch empty.
        if(yearBranch.equals("寅") || yearBranch.equals("午") || yearBranch.equals("戌"))
            startBranch = "辰";

        if(yearBranch.equals("申") || yearBranch.equals("子") || yearBranch.equals("辰"))
            startBranch = "戌";

        if(yearBranch.equals("巳") || yearBranch.equals("酉") || yearBranch.equals("丑"))
            startBranch = "未";

        if(yearBranch.equals("亥") || yearBranch.equals("卯") || yearBranch.equals("未"))
            startBranch = "丑";

        // An empty start becomes -1, and the method then returns without touching any view.
        if(startBranch.length()<1)
            startIdx = -1;
        else
            startIdx = branchIndex(startBranch);

        if(startIdx<0)
            ok = false;
        else
        {
            // Ages 1 to 72 are laid around the ring, six per cell. Gender 1 steps clockwise from
            // the start, and any other gender steps counter-clockwise. With yearBranch 子 the start
            // is 戌 (index 5). Age 1 goes to 戌, and age 2 goes to 亥 for gender 1 or to 酉 otherwise.
            // 戌 ends up with 1,13,25,37,49,61 either way.
            for(int k=0; k<72; k++)
            {
                if(gender==1)
                {
                    palaceIdx = (startIdx+k)%12;
                    xiaoXianAges[palaceIdx] = xiaoXianAges[palaceIdx]+(k+1)+",";
                }
                else
                {
                    // Adding 12 before the modulo keeps the index non-negative. With startIdx 5
                    // and k 1 it is (12-1+5)%12 = 4.
                    palaceIdx = (12-k%12+startIdx)%12;
                    xiaoXianAges[palaceIdx] = xiaoXianAges[palaceIdx]+(k+1)+",";
                }
            }

            for(int k=0; k<12; k++)
            {
                String cell = xiaoXianAges[k];
                int len = cell.length();

                // 去掉末尾逗号
                if(len>0)
                {
                    // After the loop every filled cell ends with a comma, which is dropped here.
                    int last = len-1;
                    if(cell.substring(last,len).equals(","))
                        cell = cell.substring(0,last);
                }

                // 较长时从中间断为两行
                int len2 = cell.length();
                int cut;
                // Strings of four or more characters break at half their length.
                // "1,13,25,37,49,61" has 16 characters, so cut is 8, giving "1,13,25," and
                // "37,49,61". Shorter strings keep cut 0 and get no break.
                if(len2>=4)
                    cut = len2/2;
                else
                    cut = 0;

                StringBuilder sb = new StringBuilder();
                TextUtil.appendSubstring(cell,0,cut,sb,"\n");
                xiaoXianAges[k] = TextUtil.buildWithPart(cell,cut,len2,sb);
            }
        }

        if(ok==false) return;

        // xiaoXianAges is in branchIndex order, but the views are numbered by board cell. Hence
        // 4→Tv7 (酉), 5→Tv11 (戌), 6→Tv15 (亥), 7→Tv14 (子), 8→Tv13 (丑), 9→Tv12 (寅), 10→Tv8 (卯),
        // 11→Tv4 (辰).
        liuyearTv0.setText(xiaoXianAges[0]);
        liuyearTv1.setText(xiaoXianAges[1]);
        liuyearTv2.setText(xiaoXianAges[2]);
        liuyearTv3.setText(xiaoXianAges[3]);

        liuyearTv7.setText(xiaoXianAges[4]);
        liuyearTv11.setText(xiaoXianAges[5]);
        liuyearTv15.setText(xiaoXianAges[6]);
        liuyearTv14.setText(xiaoXianAges[7]);

        liuyearTv13.setText(xiaoXianAges[8]);
        liuyearTv12.setText(xiaoXianAges[9]);
        liuyearTv8.setText(xiaoXianAges[10]);
        liuyearTv4.setText(xiaoXianAges[11]);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // openNote sets settingsOpened, so this check runs only when returning from the settings
        // page.
        if(ChartSettings.settingsOpened)
        {
            // Either mode differing between old and new counts as a change and offers a rebuild.
            // The positive button hands off to RestartClickListener.
            boolean changed = !(ChartSettings.newPaipanMode.equals(ChartSettings.oldPaipanMode)
                    && ChartSettings.newLeapMode.equals(ChartSettings.oldLeapMode));

            if(changed)
            {
                TextUtil.buildDialog(this, "排盘设置已改变，是否重排？").setPositiveButton("重排", new RestartClickListener(this)).setNegativeButton("取消",null).show();
            }

            // The flag is cleared whether or not anything changed, so the dialog is offered at
            // most once per visit.
            ChartSettings.settingsOpened = false;
        }
    }

    // 某宫的旬空与神煞说明
    public final String buildShenShaNote(String palaceBranch)
    {
        // TextBuffer.append skips null and empty pieces and puts each remaining piece on its own
        // line. 旬空, the 神煞 and the extra 神煞 therefore appear in that order.
        TextBuffer buf = new TextBuffer();

        if(palaceBranch.equals(xunKongFirst) || palaceBranch.equals(xunKongSecond))
            buf.append("旬空");

        buf.append(chartTables.shenShaOf(yearBranch,palaceBranch));
        buf.append(chartTables.extraShenShaOf(yearBranch,palaceBranch));

        return buf.text;
    }

    // 某宫的主星与辅星
    public final ArrayList<StarInfo> collectStars(String palaceBranch)
    {
        // Main stars come from the 紫微 branch. 紫微 itself is put first when it sits in this palace,
        // and the other placed stars are appended in the fixed order below, 文昌 through 陀罗.
        ArrayList<String> rawStars = chartTables.mainStarsIn(ziweiPalace,palaceBranch);

        if(palaceBranch.equals(ziweiPalace))
            rawStars.add(0,"紫微");

        if(palaceBranch.equals(wenChangBranch))
            rawStars.add(wenChangStar);

        if(palaceBranch.equals(wenQuBranch))
            rawStars.add(wenQuStar);

        if(palaceBranch.equals(zuoFuBranch))
            rawStars.add(zuoFuStar);

        if(palaceBranch.equals(youBiBranch))
            rawStars.add(youBiStar);

        if(palaceBranch.equals(tianYueBase))
            rawStars.add(tianYueStar);

        if(palaceBranch.equals(tianKuiBase))
            rawStars.add(tianKuiStar);

        if(huoXingBase.equals(palaceBranch))
            rawStars.add(huoXingStar);

        if(lingXingBase.equals(palaceBranch))
            rawStars.add(lingXingStar);

        if(palaceBranch.equals(qingYangBase))
            rawStars.add(qingYangStar);

        if(palaceBranch.equals(tuoLuoBase))
            rawStars.add(tuoLuoStar);

        ArrayList<StarInfo> result = new ArrayList<StarInfo>();

        for(int k=0; k<rawStars.size(); k++)
        {
            String name = rawStars.get(k);

            StarInfo starInfo = new StarInfo();
            starInfo.name = name;

            // Brightness comes per star and palace. The natal four-transformation comes per star
            // under the year stem.
            String lv = chartTables.brightnessOf(palaceBranch,name);
            String sihua = chartTables.siHuaOfStar(yearStem,name);

            if(lv!=null && lv.length()>0) starInfo.level = lv;
            // Only a two-character result is used, and only its second character. Anything else
            // leaves sihua empty, so addStarViews shows no badge.
            if(sihua!=null && sihua.length()==2) starInfo.sihua = sihua.substring(1,2);

            result.add(starInfo);
        }

        // The list from mainStarsIn is emptied once its names have been copied into StarInfo
        // objects.
        rawStars.clear();
        return result;
    }

    // 生成流年列表：0 为大限前各年，其余为所选大限的十年
    public final void buildLiuNianList(int decadeIndex)
    {
        // decadeIndex uses the decade grid's positions: 0 for 大限前, and i for daXianList entry i-1.
        // An index out of range, or an empty daXianList for 0, leaves liuNianList as it was.
        if(decadeIndex==0)
        {
            if(daXianList!=null && daXianList.size()>=1)
            {
                liuNianList.clear();

                // The first decade in age order bounds the pre-decade years. An entry whose range
                // did not parse sorts first with firstYear 0, which gives an empty list.
                int endY = daXianList.get(0).firstYear;
                int age = 0;

                // This lists the years from the birth year up to, but not including, the first
                // decade's start year. For example, startYear 1990 with a firstYear of 1995
                // gives 1990–1994, labelled ages 1–5. If firstYear is not after startYear, the list
                // ends up empty.
                for(int y=startYear; y<endY; y++)
                {
                    LiuNianYear ln = new LiuNianYear();

                    age = age + 1;
                    ln.label = age;
                    ln.year = y;

                    String gz;
                    // cycle60 is indexed by years since 1864, so 1995 uses index (1995-1864)%60 =
                    // 11. Earlier years get no stem or branch, which also stops selectYear from
                    // drawing a year ring for them.
                    if(ln.year<1864)
                        gz = "";
                    else
                        gz = GanzhiTable.cycle60[(ln.year-1864)%60];

                    if(gz!=null && gz.length()==2)
                    {
                        ln.stem = gz.substring(0,1);
                        ln.branch = gz.substring(1,2);
                    }

                    liuNianList.add(ln);
                }
            }
        }
        else if(decadeIndex>0)
        {
            if(daXianList!=null && decadeIndex<=daXianList.size())
            {
                // Unlike the 大限前 case, the list here is cleared only after the index passes the
                // size check.
                liuNianList.clear();

                Decade ds = daXianList.get(decadeIndex-1);

                // A decade always has exactly ten years, starting at its firstYear. For example,
                // startAge 6 with firstYear 1995 gives ages 6–15 for the years 1995–2004.
                for(int k=0; k<10; k++)
                {
                    LiuNianYear ln = new LiuNianYear();

                    ln.label = ds.startAge + k;
                    ln.year = ds.firstYear + k;

                    String gz;
                    if(ln.year<1864)
                        gz = "";
                    else
                        gz = GanzhiTable.cycle60[(ln.year-1864)%60];

                    if(gz!=null && gz.length()==2)
                    {
                        ln.stem = gz.substring(0,1);
                        ln.branch = gz.substring(1,2);
                    }

                    liuNianList.add(ln);
                }
            }
        }
    }

    // 查某宫的长生十二神
    public final String findChangSheng(String palaceBranch)
    {
        // stageColumn chooses a column of stageTable from the 局 and the direction. The row whose
        // entry in that column equals the palace branch supplies the name from column 0. A
        // negative column or no matching row returns an empty string.
        int col = chartTables.stageColumn(juName,forwardFlag.booleanValue());

        String result = "";

        if(col>=0)
        {
            for(int i=0; i<12; i++)
            {
                if(ChartTables.stageTable[i][col].equals(palaceBranch))
                    return ChartTables.stageTable[i][0];
            }
            return result;
        }
        return result;
    }

    // 调整字体缩放：0 仅应用，1 放大，2 缩小
    public final void applyFontScale(int mode)
    {
        // Every mode first reloads the stored scale. Mode 1 divides it by 0.95 and mode 2
        // multiplies it by 0.95. From 1.0, one step up gives about 1.0526, and one step down then
        // returns 1.0.
        FontScale.scale = FontScale.loadZwScale(this);

        if(mode==1)
        {
            float scale = FontScale.loadZwScale(this)/0.95F;

            // The new value is committed under zw_font_scale_dt in app_font, the key
            // resetFontScale also writes. commit writes synchronously, so the value is stored
            // before the views are rescaled.
            SharedPreferences.Editor editor = getSharedPreferences("app_font", MODE_PRIVATE).edit();
            editor.putFloat("zw_font_scale_dt", scale);
            editor.commit();

            FontScale.scale = scale;
            Log.v("test", TextUtil.builder("addFontSizeScale ").append(FontScale.scale).toString());
        }

        if(mode==2)
        {
            float scale = FontScale.loadZwScale(this)*0.95F;

            SharedPreferences.Editor editor = getSharedPreferences("app_font", MODE_PRIVATE).edit();
            editor.putFloat("zw_font_scale_dt", scale);
            editor.commit();

            FontScale.scale = scale;
            Log.v("test", TextUtil.builder("subFontSizeScale ").append(FontScale.scale).toString());
        }

        // Every header, cell and centre TextView is gathered here, which is why this must not run
        // before their lookups. Views not listed, such as the 身 badges and titleTv, keep their
        // size.
        TextView[] plainTexts = {
            palaceNameTv0, palaceNameTv1, palaceNameTv2, palaceNameTv3,
            palaceNameTv4, palaceNameTv7, palaceNameTv8, palaceNameTv11,
            palaceNameTv12, palaceNameTv13, palaceNameTv14, palaceNameTv15,

            palaceDxTv0, palaceDxTv1, palaceDxTv2, palaceDxTv3,
            palaceDxTv4, palaceDxTv7, palaceDxTv8, palaceDxTv11,
            palaceDxTv12, palaceDxTv13, palaceDxTv14, palaceDxTv15,

            stemTv0, stemTv1, stemTv2, stemTv3,
            stemTv4, stemTv7, stemTv8, stemTv11,
            stemTv12, stemTv13, stemTv14, stemTv15,

            branchTv0, branchTv1, branchTv2, branchTv3,
            branchTv4, branchTv7, branchTv8, branchTv11,
            branchTv12, branchTv13, branchTv14, branchTv15,

            zsTv0, zsTv1, zsTv2, zsTv3,
            zsTv4, zsTv7, zsTv8, zsTv11,
            zsTv12, zsTv13, zsTv14, zsTv15,

            shenshaTv0, shenshaTv1, shenshaTv2, shenshaTv3,
            shenshaTv4, shenshaTv7, shenshaTv8, shenshaTv11,
            shenshaTv12, shenshaTv13, shenshaTv14, shenshaTv15,

            bsTv0, bsTv1, bsTv2, bsTv3,
            bsTv4, bsTv7, bsTv8, bsTv11,
            bsTv12, bsTv13, bsTv14, bsTv15,

            dxgongTv0, dxgongTv1, dxgongTv2, dxgongTv3,
            dxgongTv4, dxgongTv7, dxgongTv8, dxgongTv11,
            dxgongTv12, dxgongTv13, dxgongTv14, dxgongTv15,

            lygongTv0, lygongTv1, lygongTv2, lygongTv3,
            lygongTv4, lygongTv7, lygongTv8, lygongTv11,
            lygongTv12, lygongTv13, lygongTv14, lygongTv15,

            liuyearTv0, liuyearTv1, liuyearTv2, liuyearTv3,
            liuyearTv4, liuyearTv7, liuyearTv8, liuyearTv11,
            liuyearTv12, liuyearTv13, liuyearTv14, liuyearTv15,

            setBtnTv, setOrgBtnTv, setFontBtnTv,
            ppNoteTv, bothTimeTv, noteTv,
            centerNameTv, centerSsTv, centerBzTv,
            dxNameLabTv, lyNameLabTv
        };

        for(TextView tv : plainTexts)
            FontScale.apply(tv, mode);

        // The star item views are reached only through the palaceStars lists that addStarViews
        // filled.
        applyFontToCells(palaceStars0,  mode);
        applyFontToCells(palaceStars1,  mode);
        applyFontToCells(palaceStars2,  mode);
        applyFontToCells(palaceStars3,  mode);
        applyFontToCells(palaceStars4,  mode);
        applyFontToCells(palaceStars5,  mode);
        applyFontToCells(palaceStars6,  mode);
        applyFontToCells(palaceStars7,  mode);
        applyFontToCells(palaceStars8,  mode);
        applyFontToCells(palaceStars9,  mode);
        applyFontToCells(palaceStars10, mode);
        applyFontToCells(palaceStars11, mode);

        // Grid items are rebuilt on redraw, and getView then applies the scale through
        // FontScale.apply.
        if(daXianAdapter!=null) daXianAdapter.notifyDataSetChanged();
        if(liuNianAdapter!=null) liuNianAdapter.notifyDataSetChanged();
    }

    // 某宫的杂曜
    public final ArrayList<StarInfo> collectAuxStars(String palaceBranch)
    {
        // Stars keyed by month, hour, year branch and year stem are merged through addUnique. A
        // name found in two tables appears once, in first-seen order.
        ArrayList<String> a = chartTables.monthStarsIn(month,palaceBranch);
        ArrayList<String> b = chartTables.hourStarsIn(hourBranch,palaceBranch);
        ArrayList<String> c = chartTables.yearBranchStarsIn(yearBranch,palaceBranch);
        ArrayList<String> d = chartTables.yearStemStarsIn(yearStem,palaceBranch);

        TextBuffer bufList = new TextBuffer();
        bufList.appendAll(a);
        bufList.appendAll(b);
        bufList.appendAll(c);
        bufList.appendAll(d);

        // Stars placed by a branch computed in onCreate, or by a ChartTables predicate, are added
        // only if the name is not already in the list.
        if(palaceBranch.equals(sanTai)) bufList.addUnique("三台");
        if(palaceBranch.equals(baZuo)) bufList.addUnique("八座");
        if(palaceBranch.equals(enGuang)) bufList.addUnique("恩光");
        if(palaceBranch.equals(tianGui)) bufList.addUnique("天贵");

        if(chartTables.isTianShang(mingPalace,palaceBranch)) bufList.addUnique("天伤");
        if(chartTables.isTianShi(mingPalace,palaceBranch)) bufList.addUnique("天使");

        if(palaceBranch.equals(tianCaiBranch)) bufList.addUnique("天才");
        if(palaceBranch.equals(tianShouStar)) bufList.addUnique("天寿");
        if(palaceBranch.equals(jieKongStar)) bufList.addUnique("截空");

        // Auxiliary stars get only a name, so addStarViews shows no brightness and no natal badge
        // for them.
        ArrayList<StarInfo> result = new ArrayList<StarInfo>();

        for(int k=0; k<bufList.items.size(); k++)
        {
            StarInfo starInfo = new StarInfo();
            starInfo.name = bufList.items.get(k);
            result.add(starInfo);
        }

        return result;
    }

    // 按星曜五行着色
    public final void colorizeStarElement(TextView tv, String name)
    {
        ChartTables tables = chartTables;
        if(tables==null) return;

        // starElements rows pair a name in column 0 with an element in column 1, and the first row
        // with this name wins.
        int n = tables.starElements.length;

        String element = "";

        for(int k=0; k<n; k++)
        {
            if(tables.starElements[k][0].equals(name))
            {
                element = tables.starElements[k][1];
                break;
            }
        }

        if(element==null) return;
        // A name missing from the table falls back to 水 when ChartTables.isWaterStar accepts it,
        // and to 火 otherwise.
        if(element.length()==0)
        {
            if(ChartTables.isWaterStar(name))
                element = "水";
            else
                element = "火";
        }

        // A two-character element keeps only its first character. applyElementColor leaves the
        // colour unchanged for anything other than the five elements. bindAllPalaces also uses
        // this for the 博士 text.
        applyElementColor(tv, element.length()==2 ? element.substring(0,1) : element);
    }

    class StarInfo
    {
        /**
         * level and sihua stay empty unless collectStars fills them.
         */
        public String name  = "";
        public String level = "";
        public String sihua = "";

        public StarInfo() {}
    }

    // 重新打开本页面
    public final void launchZwView()
    {
        // Opens this screen again through TextUtil. restartView is the static route to it.
        TextUtil.reopenActivity(this, ZwView.class);
    }

    // 某宫的博士十二神
    public final String describeBoShi(String branch)
    {
        // The base branch always reads 博士. Other branches take their name from the ordered list
        // built in onCreate.
        if(branch.equals(boShiBase)) return "博士";
        return chartTables.boShiName(boShiNames,branch);
    }

    // 清空大限宫名
    public final void clearDecadeLabels()
    {
        // Empties every decade palace label, in the same cell order used when writing decadeRing.
        dxgongTv0.setText("");
        dxgongTv1.setText("");
        dxgongTv2.setText("");
        dxgongTv3.setText("");

        dxgongTv7.setText("");
        dxgongTv11.setText("");
        dxgongTv15.setText("");
        dxgongTv14.setText("");

        dxgongTv13.setText("");
        dxgongTv12.setText("");
        dxgongTv8.setText("");
        dxgongTv4.setText("");
    }

    // 宫格白色背景
    public final void setPalaceWhiteBorder(RelativeLayout rl)
    {
        // White fill and stroke, with radius 2 and stroke 2, are the normal cell look.
        // setPalaceGreyBorder draws the highlighted look.
        int stroke = Color.parseColor("#FFFFFF");
        int fill   = Color.parseColor("#FFFFFF");

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(2);
        shape.setStroke(2, stroke);

        rl.setBackground(shape);
    }

    // 大限宫名蓝色
    public final void setTextBlue(TextView tv)
    {
        tv.setTextColor(Color.rgb(30,144,255));
    }

    // 按五行着色
    public final void applyElementColor(TextView tv, String element)
    {
        // An unrecognised element returns before setTextColor, so the view keeps its existing
        // colour. 水 is drawn near-black.
        int c = Color.rgb(8,8,8);

        if(element.equals("木"))
            c = Color.rgb(34,160,54);
        else if(element.equals("火"))
            c = Color.rgb(230,10,10);
        else if(element.equals("土"))
            c = Color.rgb(199,97,20);
        else if(element.equals("金"))
            c = Color.rgb(0,0,205);
        else if(element.equals("水"))
            c = Color.rgb(10,10,10);
        else
            return;

        tv.setTextColor(c);
    }

    // 按起始岁数有序插入大限
    public final void addDecade(Decade ds)
    {
        // Insertion keeps daXianList sorted by startAge. The scan stops at the first entry with a
        // strictly larger age, so equal ages keep their arrival order. k equal to n means none was
        // larger, and the entry goes to the end. With ages 6, 16, 26, a new 16 is placed at index
        // 2.
        int k = 0;

        int n = daXianList.size();

        if(n==0)
            daXianList.add(ds);
        else
        {
            for(k=0; k<n; k++)
            {
                if(daXianList.get(k).startAge>ds.startAge)
                {
                    daXianList.add(k,ds);
                    break;
                }
            }
            if(k==n) daXianList.add(ds);
        }
    }

    class StarCell
    {
        /**
         * name keys the four-transformation lookup, and the five views belong to one inflated star
         * item.
         */
        public String name         = "";
        public TextView nameView   = null;
        public TextView levelView  = null;
        public TextView sihuaView  = null;
        public TextView dxSihuaView= null;
        public TextView lySihuaView= null;

        public StarCell() {}
    }

    // 按某天干刷新各宫大限(1)或流年(2)四化
    public final void updateStarTexts(String boxStem, int boxType)
    {
        // Old badges of the same type are cleared first, so a star with no transformation under
        // the new stem shows none. boxType 1 writes decade badges and 2 writes year badges. All
        // twelve palace lists are visited, in the same order as clearStarCells.
        clearStarCells(boxType);

        updateStarCells(boxStem,palaceStars0,  boxType);
        updateStarCells(boxStem,palaceStars1,  boxType);
        updateStarCells(boxStem,palaceStars2,  boxType);
        updateStarCells(boxStem,palaceStars3,  boxType);
        updateStarCells(boxStem,palaceStars4,  boxType);

        updateStarCells(boxStem,palaceStars5,  boxType);
        updateStarCells(boxStem,palaceStars6,  boxType);
        updateStarCells(boxStem,palaceStars7,  boxType);
        updateStarCells(boxStem,palaceStars8,  boxType);

        updateStarCells(boxStem,palaceStars9,  boxType);
        updateStarCells(boxStem,palaceStars10, boxType);
        updateStarCells(boxStem,palaceStars11, boxType);
    }

    // 大限/流年四化单元
    public final void updateStarCells(String ownerStem, ArrayList<StarCell> cells, int boxType)
    {
        for(int k=0; k<cells.size(); k++)
        {
            StarCell cell = cells.get(k);

            // Each star is looked up under ownerStem. A null or empty result leaves its badge as
            // cleared.
            String sihua = chartTables.siHuaOfStar(ownerStem,cell.name);

            if(sihua!=null && sihua.length()>0)
            {
                if(boxType==1 && cell.dxSihuaView!=null)
                {
                    // A one-character result is shown whole, and a two-character result shows its
                    // second character. Longer results show nothing.
                    if(sihua.length()==1)
                    {
                        cell.dxSihuaView.setText(sihua);
                        cell.dxSihuaView.setVisibility(View.VISIBLE);
                        styleBlueBadge(cell.dxSihuaView);
                    }

                    if(sihua.length()==2)
                    {
                        cell.dxSihuaView.setText(sihua.substring(1,2));
                        cell.dxSihuaView.setVisibility(View.VISIBLE);
                        styleBlueBadge(cell.dxSihuaView);
                    }
                }

                // Year badges use the purple style, so they can be told apart from the blue decade
                // badges in the same item.
                if(boxType==2 && cell.lySihuaView!=null)
                {
                    if(sihua.length()==1)
                    {
                        cell.lySihuaView.setText(sihua);
                        cell.lySihuaView.setVisibility(View.VISIBLE);
                        styleBadgePurple(cell.lySihuaView);
                    }

                    if(sihua.length()==2)
                    {
                        cell.lySihuaView.setText(sihua.substring(1,2));
                        cell.lySihuaView.setVisibility(View.VISIBLE);
                        styleBadgePurple(cell.lySihuaView);
                    }
                }
            }
        }
    }

    // 主星移到列表最前
    public final void moveMainStarsFirst(ArrayList<StarInfo> all)
    {
        int n = all.size();

        // Removing at k and inserting at 0 shifts the earlier items right by one. The next index
        // is therefore still the next unvisited item, and each item is checked once. Main stars
        // end up first in reverse order: [A, M1, B, M2] becomes [M1, A, B, M2] and then [M2, M1,
        // A, B].
        for(int k=0; k<n; k++)
        {
            StarInfo si = all.get(k);
            if(ChartTables.isMainStar(si.name))
            {
                all.remove(k);
                all.add(0,si);
            }
        }
    }

    // 星曜格子字体缩放
    public final void applyFontToCells(ArrayList<StarCell> cells, int mode)
    {
        // A null list is skipped. Each of a StarCell's five views is passed on as stored,
        // including any the item lacked.
        if(cells==null) return;

        for(int k=0; k<cells.size(); k++)
        {
            StarCell sc = cells.get(k);

            FontScale.apply(sc.nameView, mode);
            FontScale.apply(sc.levelView, mode);
            FontScale.apply(sc.sihuaView, mode);
            FontScale.apply(sc.dxSihuaView, mode);
            FontScale.apply(sc.lySihuaView, mode);
        }
    }

    // 清空流年宫名
    public final void clearYearLabels()
    {
        // Empties every year palace label, in the same cell order selectYear writes yearRing.
        lygongTv0.setText("");
        lygongTv1.setText("");
        lygongTv2.setText("");
        lygongTv3.setText("");
        lygongTv7.setText("");
        lygongTv11.setText("");
        lygongTv15.setText("");
        lygongTv14.setText("");
        lygongTv13.setText("");
        lygongTv12.setText("");
        lygongTv8.setText("");
        lygongTv4.setText("");
    }

    // 四化格子清空
    public final void clearStarCells(int boxType)
    {
        // Removes the decade (1) or year (2) badges from all twelve palace lists.
        clearStarCellText(palaceStars0,  boxType);
        clearStarCellText(palaceStars1,  boxType);
        clearStarCellText(palaceStars2,  boxType);
        clearStarCellText(palaceStars3,  boxType);
        clearStarCellText(palaceStars4,  boxType);
        clearStarCellText(palaceStars5,  boxType);
        clearStarCellText(palaceStars6,  boxType);
        clearStarCellText(palaceStars7,  boxType);
        clearStarCellText(palaceStars8,  boxType);
        clearStarCellText(palaceStars9,  boxType);
        clearStarCellText(palaceStars10, boxType);
        clearStarCellText(palaceStars11, boxType);
    }

    // 宫格灰色背景
    public final void setPalaceGreyBorder(RelativeLayout rl)
    {
        // Grey fill and stroke mark the cells of the selected triad and its opposite palace.
        int stroke = Color.parseColor("#ecedf1");
        int fill   = Color.parseColor("#ecedf1");

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(1);
        shape.setStroke(3, stroke);

        rl.setBackground(shape);
    }

    // 大限四化蓝色标记
    public final void styleBlueBadge(TextView tv)
    {
        // Decade badges use a steel-blue fill with light text. Radius 1 keeps them nearly square,
        // unlike the rounded red badges.
        int stroke = Color.parseColor("#4682B4");
        int fill   = Color.parseColor("#4682B4");

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(1);
        shape.setStroke(3, stroke);

        tv.setBackground(shape);
        tv.setTextColor(Color.rgb(255,254,253));
    }

    // 按地支五行着色
    public final void applyBranchColor(TextView tv, String branch)
    {
        // otherStemGroup maps the branch to an element string. null leaves the text colour alone.
        String s = GanzhiTable.otherStemGroup(branch);
        if(s==null) return;

        applyElementColor(tv,s);
    }

    // 清空大限(1)或流年(2)四化单元
    public final void clearStarCellText(ArrayList<StarCell> cells, int boxType)
    {
        for(int k=0; k<cells.size(); k++)
        {
            StarCell cell = cells.get(k);

            // GONE removes a cleared badge from the item's layout, and updateStarCells makes it
            // VISIBLE again.
            if(boxType==1)
                if(cell.dxSihuaView!=null)
                {
                    cell.dxSihuaView.setText("");
                    cell.dxSihuaView.setVisibility(View.GONE);
                }

            if(boxType==2)
                if(cell.lySihuaView!=null)
                {
                    cell.lySihuaView.setText("");
                    cell.lySihuaView.setVisibility(View.GONE);
                }
        }
    }

    // 隐藏各宫大限岁数
    public final void hideDecadeLabels()
    {
        // INVISIBLE keeps the range text's space, so the rest of each cell does not move while a
        // decade is chosen.
        palaceDxTv0.setVisibility(View.INVISIBLE);
        palaceDxTv1.setVisibility(View.INVISIBLE);
        palaceDxTv2.setVisibility(View.INVISIBLE);
        palaceDxTv3.setVisibility(View.INVISIBLE);

        palaceDxTv7.setVisibility(View.INVISIBLE);
        palaceDxTv11.setVisibility(View.INVISIBLE);
        palaceDxTv15.setVisibility(View.INVISIBLE);
        palaceDxTv14.setVisibility(View.INVISIBLE);

        palaceDxTv13.setVisibility(View.INVISIBLE);
        palaceDxTv12.setVisibility(View.INVISIBLE);
        palaceDxTv8.setVisibility(View.INVISIBLE);
        palaceDxTv4.setVisibility(View.INVISIBLE);
    }

    // 流年宫名紫色
    public final void setTextPurple(TextView tv)
    {
        tv.setTextColor(Color.rgb(147,112,219));
    }

    // 按天干五行着色
    public final void applyStemColor(TextView tv, String stem)
    {
        // stemGroup maps the stem to its element. null leaves the colour unchanged.
        String s = GanzhiTable.stemGroup(stem);
        if(s==null) return;

        applyElementColor(tv,s);
    }

    // 流年四化紫色标记
    public final void styleBadgePurple(TextView tv)
    {
        int stroke = Color.parseColor("#9370DB");
        int fill   = Color.parseColor("#9370DB");

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(1);
        shape.setStroke(3, stroke);

        tv.setBackground(shape);
        tv.setTextColor(Color.rgb(255,254,253));
    }

    // 身宫红色标记
    public final void styleRedBadge(TextView tv)
    {
        // The rounded red badge marks the 身 palace here. addStarViews draws the same shape for the
        // natal four-transformation.
        int stroke = Color.parseColor("#FF0000");
        int fill   = Color.parseColor("#FF0000");

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(10);
        shape.setStroke(3, stroke);

        tv.setBackground(shape);
        tv.setTextColor(Color.rgb(254,253,252));
    }

    // 选中大限格子
    public static void selectDecade(ZwView view, int index)
    {
        // index is a decade-grid position: 0 for 大限前, and i for daXianList entry i-1. Choosing the
        // current position again does nothing.
        if(view.selectedDecade!=index)
        {
            // The position is stored before the range check below, so an index beyond daXianList
            // is kept even though nothing is drawn.
            view.selectedDecade = index;

            if(index==0)
            {
                // Going back to 大限前 removes decade badges and ring labels, fills the year grid
                // with the years before the first decade, and clears any year choice.
                view.clearStarCells(1);
                view.clearDecadeLabels();

                view.buildLiuNianList(index);
                LinearLayout layout = view.liuNianLayout;
                if(layout!=null && layout.getVisibility()!=View.VISIBLE)
                    view.liuNianLayout.setVisibility(View.VISIBLE);

                BaseAdapter yearAdapter = view.liuNianAdapter;
                if(yearAdapter!=null)
                    yearAdapter.notifyDataSetChanged();

                view.selectedYear = -1;
                view.clearStarCells(2);
                view.clearYearLabels();
                // The triad returns to the 命宫 branch.
                view.refreshPalace(view.mingPalace);

                BaseAdapter decadeAdapter = view.daXianAdapter;
                if(decadeAdapter!=null) decadeAdapter.notifyDataSetChanged();

                // selectedYear was set to -1 just above, so the age and range labels are shown
                // again for the pre-decade view.
                if(view.selectedYear<0)
                {
                    view.showLiuNianLabels();
                    view.showDecadeLabels();
                }
            }
            else
            {
                int pos = index-1;
                // pos maps the grid position back to daXianList. An index outside the list returns
                // without drawing.
                if(pos<0 || pos>=view.daXianList.size()) return;

                // 根据该大限的地支绘制大限环
                if(view.fillDecadeRing(view.daXianList.get(pos).branchName))
                {
                    // Ring slots follow branchIndex order, so slot 4 (酉) goes to cell 7 and slot 5
                    // (戌) to cell 11, and so on. This is the same mapping bindXiaoXianAges uses.
                    view.dxgongTv0.setText(view.decadeRing[0]);
                    view.dxgongTv1.setText(view.decadeRing[1]);
                    view.dxgongTv2.setText(view.decadeRing[2]);
                    view.dxgongTv3.setText(view.decadeRing[3]);

                    view.dxgongTv7.setText(view.decadeRing[4]);
                    view.dxgongTv11.setText(view.decadeRing[5]);
                    view.dxgongTv15.setText(view.decadeRing[6]);
                    view.dxgongTv14.setText(view.decadeRing[7]);

                    view.dxgongTv13.setText(view.decadeRing[8]);
                    view.dxgongTv12.setText(view.decadeRing[9]);
                    view.dxgongTv8.setText(view.decadeRing[10]);
                    view.dxgongTv4.setText(view.decadeRing[11]);

                    // The labels turn blue only when the ring was drawn.
                    view.setTextBlue(view.dxgongTv0);
                    view.setTextBlue(view.dxgongTv1);
                    view.setTextBlue(view.dxgongTv2);
                    view.setTextBlue(view.dxgongTv3);

                    view.setTextBlue(view.dxgongTv7);
                    view.setTextBlue(view.dxgongTv11);
                    view.setTextBlue(view.dxgongTv15);
                    view.setTextBlue(view.dxgongTv14);

                    view.setTextBlue(view.dxgongTv13);
                    view.setTextBlue(view.dxgongTv12);
                    view.setTextBlue(view.dxgongTv8);
                    view.setTextBlue(view.dxgongTv4);
                }

                // 大限四化
                view.updateStarTexts(view.daXianList.get(pos).stemChar, 1);

                // The grid is redrawn so the new choice turns red.
                BaseAdapter decadeAdapter = view.daXianAdapter;
                if(decadeAdapter!=null) decadeAdapter.notifyDataSetChanged();

                // The year grid then lists this decade's ten years.
                view.buildLiuNianList(index);
                LinearLayout layout = view.liuNianLayout;
                if(layout!=null)
                {
                    if(layout.getVisibility()!=View.VISIBLE)
                        view.liuNianLayout.setVisibility(View.VISIBLE);

                    BaseAdapter yearAdapter = view.liuNianAdapter;
                    if(yearAdapter!=null)
                        yearAdapter.notifyDataSetChanged();
                }

                // 换选大限时，重置流年选择
                view.selectedYear = -1;
                view.clearStarCells(2);
                view.clearYearLabels();

                // 把三方集中到大限所落宫
                view.refreshPalace(view.daXianList.get(pos).branchName);

                // While a real decade is chosen, the small-limit ages and range texts are
                // INVISIBLE. selectDecade(0) and clearSelection show them again.
                view.hideLiuNianLabels();
                view.hideDecadeLabels();
            }
        }
    }

    // 选中流年格子
    public static void selectYear(ZwView view, int index)
    {
        // index is a position in liuNianList. Repeating the current choice does nothing.
        if(view.selectedYear!=index)
        {
            view.selectedYear = index;

            // An index past the list keeps the stored selection but draws nothing.
            if(index<view.liuNianList.size())
            {
                // A year without a branch, such as one before 1864, fails fillYearRing and leaves
                // the year labels as they were. updateStarTexts still runs with its stem.
                if(view.fillYearRing(view.liuNianList.get(index).branch))
                {
                    // Same slot-to-cell mapping as the decade ring, with purple text instead of
                    // blue.
                    view.lygongTv0.setText(view.yearRing[0]);
                    view.lygongTv1.setText(view.yearRing[1]);
                    view.lygongTv2.setText(view.yearRing[2]);
                    view.lygongTv3.setText(view.yearRing[3]);

                    view.lygongTv7.setText(view.yearRing[4]);
                    view.lygongTv11.setText(view.yearRing[5]);
                    view.lygongTv15.setText(view.yearRing[6]);
                    view.lygongTv14.setText(view.yearRing[7]);

                    view.lygongTv13.setText(view.yearRing[8]);
                    view.lygongTv12.setText(view.yearRing[9]);
                    view.lygongTv8.setText(view.yearRing[10]);
                    view.lygongTv4.setText(view.yearRing[11]);

                    view.setTextPurple(view.lygongTv0);
                    view.setTextPurple(view.lygongTv1);
                    view.setTextPurple(view.lygongTv2);
                    view.setTextPurple(view.lygongTv3);

                    view.setTextPurple(view.lygongTv7);
                    view.setTextPurple(view.lygongTv11);
                    view.setTextPurple(view.lygongTv15);
                    view.setTextPurple(view.lygongTv14);

                    view.setTextPurple(view.lygongTv13);
                    view.setTextPurple(view.lygongTv12);
                    view.setTextPurple(view.lygongTv8);
                    view.setTextPurple(view.lygongTv4);
                }

                // 流年四化
                view.updateStarTexts(view.liuNianList.get(index).stem, 2);

                BaseAdapter yearAdapter = view.liuNianAdapter;
                if(yearAdapter!=null) yearAdapter.notifyDataSetChanged();

                // The triad moves to the year's branch.
                view.refreshPalace(view.liuNianList.get(index).branch);

                // In the 大限前 view, selectDecade left the labels visible, so they are hidden here.
                // Under a real decade they are already hidden.
                if(view.selectedDecade==0)
                {
                    view.hideLiuNianLabels();
                    view.hideDecadeLabels();
                }
            }
        }
    }

    // 取消大限与流年选择
    public static void clearSelection(ZwView view)
    {
        // Runs only when a decade or a year is selected. It resets both indices, clears both badge
        // kinds and both rings, hides the year panel with GONE, and returns the triad to the 命宫
        // branch.
        if(view.selectedDecade>=0 || view.selectedYear>=0)
        {
            view.selectedDecade = -1;
            view.selectedYear = -1;

            BaseAdapter decadeAdapter = view.daXianAdapter;
            if(decadeAdapter!=null) decadeAdapter.notifyDataSetChanged();

            BaseAdapter yearAdapter = view.liuNianAdapter;
            if(yearAdapter!=null) yearAdapter.notifyDataSetChanged();

            view.clearStarCells(1);
            view.clearStarCells(2);
            view.clearDecadeLabels();
            view.clearYearLabels();

            LinearLayout layout = view.liuNianLayout;
            if(layout!=null && layout.getVisibility()!=View.GONE)
                view.liuNianLayout.setVisibility(View.GONE);

            view.refreshPalace(view.mingPalace);
            view.showLiuNianLabels();
            view.showDecadeLabels();
        }
    }

    // 恢复默认字体缩放并重建页面
    public static void resetFontScale(ZwView view)
    {
        // The stored scale goes back to 1.0. recreate then rebuilds the activity, so onCreate runs
        // again and ends with applyFontScale(0).
        SharedPreferences.Editor editor = view.getSharedPreferences("app_font", MODE_PRIVATE).edit();
        editor.putFloat("zw_font_scale_dt", 1.0F);
        editor.commit();
        view.recreate();
    }

    public static void closeView(ZwView view)
    {
        view.finish();
    }

    public static void restartView(ZwView view)
    {
        view.launchZwView();
    }

    public static void selectPalace(ZwView view, String palaceBranch)
    {
        view.highlightPalace(palaceBranch);
    }

    public static void openNoteView(ZwView view)
    {
        view.openNote();
    }

    public static void changeFontScale(ZwView view, int mode)
    {
        view.applyFontScale(mode);
    }

    // 中宫说明文字
    public final void bindCenterText()
    {
        // The centre views are looked up here rather than in the view block of onCreate, so this
        // must run before applyFontScale touches them.
        centerNameTv = (TextView)findViewById(R.id.seg_gong_name_tv_mid);
        centerSsTv   = (TextView)findViewById(R.id.seg_gong_ss_tv_mid);
        centerBzTv   = (TextView)findViewById(R.id.seg_gong_bz_tv_mid);

        centerNameTv.setText(TextUtil.builder("紫微在").append(ziweiPalace).toString());

        // Each piece goes on its own line through TextBuffer.append. mingPalace and shenPalace
        // appear empty if their lookups failed.
        TextBuffer t = new TextBuffer();
        t.append(TextUtil.builder("四化：").append(siHuaSummary).toString());
        t.append(juName+"局");
        t.append("子斗在"+ziDouPalace);
        t.append("命宫在"+mingPalace);
        t.append("身宫在"+shenPalace);
        t.append("命主"+mingZhu);
        t.append("身主"+shenZhu);

        centerSsTv.setText(t.text);
    }

    class TextBuffer
    {
        /**
         * text is a newline-joined string filled by append. items is a separate duplicate-free
         * list filled by appendAll and addUnique. buildShenShaNote and bindCenterText use text,
         * and collectAuxStars uses items.
         */
        public String text = "";
        public ArrayList<String> items = null;

        public TextBuffer()
        {
            items = new ArrayList<String>();
        }

        // 按行追加文字
        public void append(String line)
        {
            if(line==null || line.length()<1) return;

            StringBuilder sb;
            String head;
            // The first piece gets no separator and later pieces get a newline. Appending "a" then
            // "b" gives a, then b on the next line.
            if(text.length()<1)
            {
                sb = new StringBuilder();
                head = text;
            }
            else
            {
                sb = new StringBuilder();
                sb.append(text);
                head = "\n";
            }
            text = TextUtil.appendAndBuild(sb,head,line);
        }

        public void appendAll(ArrayList<String> many)
        {
            // A null or empty list adds nothing.
            if(many==null || many.size()<1) return;

            for(int k=0; k<many.size(); k++) addUnique(many.get(k));
        }

        public void addUnique(String item)
        {
            // Null or empty names are ignored, and a name already present is not added twice. The
            // check is a linear scan over items.
            if(item==null || item.length()<1) return;

            int n = items.size();

            for(int k=0; k<n; k++)
                if(item.equals(items.get(k))) return;

            items.add(item);
        }
    }

    // 显示各宫大限岁数
    public final void showDecadeLabels()
    {
        palaceDxTv0.setVisibility(View.VISIBLE);
        palaceDxTv1.setVisibility(View.VISIBLE);
        palaceDxTv2.setVisibility(View.VISIBLE);
        palaceDxTv3.setVisibility(View.VISIBLE);

        palaceDxTv7.setVisibility(View.VISIBLE);
        palaceDxTv11.setVisibility(View.VISIBLE);
        palaceDxTv15.setVisibility(View.VISIBLE);
        palaceDxTv14.setVisibility(View.VISIBLE);

        palaceDxTv13.setVisibility(View.VISIBLE);
        palaceDxTv12.setVisibility(View.VISIBLE);
        palaceDxTv8.setVisibility(View.VISIBLE);
        palaceDxTv4.setVisibility(View.VISIBLE);
    }

    // 打开排盘设置说明页
    public final void openNote()
    {
        // settingsOpened is set after launching, so onResume compares the old and new modes when
        // this screen returns.
        TextUtil.launch(this, ZwSetNote.class);
        ChartSettings.settingsOpened = true;
    }

    // 隐藏小限岁数
    public final void hideLiuNianLabels()
    {
        // Mirrors showLiuNianLabels. INVISIBLE keeps each cell's layout still.
        liuyearTv0.setVisibility(View.INVISIBLE);
        liuyearTv1.setVisibility(View.INVISIBLE);
        liuyearTv2.setVisibility(View.INVISIBLE);
        liuyearTv3.setVisibility(View.INVISIBLE);

        liuyearTv7.setVisibility(View.INVISIBLE);
        liuyearTv11.setVisibility(View.INVISIBLE);
        liuyearTv15.setVisibility(View.INVISIBLE);
        liuyearTv14.setVisibility(View.INVISIBLE);

        liuyearTv13.setVisibility(View.INVISIBLE);
        liuyearTv12.setVisibility(View.INVISIBLE);
        liuyearTv8.setVisibility(View.INVISIBLE);
        liuyearTv4.setVisibility(View.INVISIBLE);
    }

    // 显示小限岁数
    public final void showLiuNianLabels()
    {
        liuyearTv0.setVisibility(View.VISIBLE);
        liuyearTv1.setVisibility(View.VISIBLE);
        liuyearTv2.setVisibility(View.VISIBLE);
        liuyearTv3.setVisibility(View.VISIBLE);

        liuyearTv7.setVisibility(View.VISIBLE);
        liuyearTv11.setVisibility(View.VISIBLE);
        liuyearTv15.setVisibility(View.VISIBLE);
        liuyearTv14.setVisibility(View.VISIBLE);

        liuyearTv13.setVisibility(View.VISIBLE);
        liuyearTv12.setVisibility(View.VISIBLE);
        liuyearTv8.setVisibility(View.VISIBLE);
        liuyearTv4.setVisibility(View.VISIBLE);
    }

    // 按农历时间计算年干支、命宫与身宫，闰月按设置并入下月
    public final void computeDate()
    {
        // Leap-month handling applies only when AppState marks a leap month. "next" always moves
        // to the following month. "half" moves only after the 15th, or on the 15th at hour 23.
        // "this" or any other value keeps the month. For example, leap month 4 on day 16 with
        // "half" becomes month 5.
        if(AppState.isRunMonth)
        {
            if(!leapMode.equals("next"))
            {
                if(!leapMode.equals("this") && leapMode.equals("half"))
                {
                    if(day>15) month = month+1;
                    if(day==15 && AppState.hour==23) month = month+1;
                }
            }
            else
                month = month+1;
        }

        // cycle60 counts from 1864, so 1990 uses index (1990-1864)%60 = 6. A year before 1864 that
        // is not a whole multiple of 60 years earlier gives a negative remainder, and the array
        // access throws.
        int cycleYear = (year-1864)%60;
        yearGanZhi = GanzhiTable.cycle60[cycleYear];

        // A result that is not two characters leaves yearStem and yearBranch empty.
        if(yearGanZhi!=null && yearGanZhi.length()==2)
        {
            yearStem = yearGanZhi.substring(0,1);
            yearBranch = yearGanZhi.substring(1,2);
        }

        AppState.hourPillar.substring(0,1);
        // hourBranch is taken from the second character of AppState.hourPillar. The 命宫/身宫
        // lookups, 子斗, 文昌, 文曲, 火星, 铃星 and hourStarsIn all read it.
        hourBranch = AppState.hourPillar.substring(1,2);

        // mingGanZhiOf and shenGanZhiOf both need the possibly raised month and the hour branch,
        // so they come after both are set.
        mingGanZhi  = ChartTables.mingGanZhiOf(yearStem,month,hourBranch);

        if(mingGanZhi!=null && mingGanZhi.length()==2)
        {
            mingStem   = mingGanZhi.substring(0,1);
            mingPalace = mingGanZhi.substring(1,2);
        }

        shenGanZhi  = ChartTables.shenGanZhiOf(yearStem,month,hourBranch);

        if(shenGanZhi!=null && shenGanZhi.length()==2)
        {
            shenGanZhi.substring(0,1);
            shenPalace = shenGanZhi.substring(1,2);
        }
    }

    // 大限格子初始化
    public final void initDecadeGrid()
    {
        dxNameLabTv = (TextView)findViewById(R.id.seg_dx_name_lab_tv);
        dxGrid = (GridView)findViewById(R.id.seg_dx_gv);

        // The adapter wraps daXianList itself, so it must be built after onCreate has added all
        // twelve decades.
        daXianAdapter = new DecadeAdapter(this, daXianList);
        dxGrid.setAdapter(daXianAdapter);
        dxGrid.setOnItemClickListener(new DxItemClickListener(this));
    }

    // 流年格子初始化
    public final void initLiuNianGrid()
    {
        liuNianLayout = (LinearLayout)findViewById(R.id.seg_dx_ly_liunian_ll);
        lyNameLabTv = (TextView)findViewById(R.id.seg_ly_name_lab_tv);

        GridView lyGrid = (GridView)findViewById(R.id.seg_ly_gv);
        // liuNianList is still empty here, so the year grid stays empty until a decade is
        // selected.
        liuNianAdapter = new YearAdapter(this, liuNianList);
        lyGrid.setAdapter(liuNianAdapter);
        lyGrid.setOnItemClickListener(new LyItemClickListener(this));
    }

    // 以某地支为起点排出大限十二宫名
    public boolean fillDecadeRing(String branch)
    {
        // An unknown branch returns false before anything is cleared. decadeRing then keeps its
        // previous names, and the caller skips writing.
        int start = branchIndex(branch);
        if(start<0) return false;

        for(int k=0; k<12; k++)
            decadeRing[k] = " ";

        // In a forward chart, name k goes k steps clockwise from the decade branch; otherwise it
        // goes k steps counter-clockwise. Starting from 申 (index 3), name 1 lands on 酉 going
        // forward and on 未 going backward.
        for(int k=0; k<12; k++)
        {
            if(forwardFlag)
                decadeRing[(start+k)%12] = ChartTables.decadePalaceNames[k];
            else
                decadeRing[(start+k)%12] = ChartTables.decadePalaceNames[(12-k)%12];
        }
        return true;
    }

    // 以某地支为起点排出流年十二宫名
    public boolean fillYearRing(String branch)
    {
        int start = branchIndex(branch);
        if(start<0) return false;

        for(int k=0; k<12; k++)
            yearRing[k] = " ";

        // Year names always run clockwise from the year branch, whatever forwardFlag holds.
        for(int k=0; k<12; k++)
            yearRing[(start+k)%12] = ChartTables.yearPalaceNames[k];

        return true;
    }

    // 对宫布局
    public final RelativeLayout oppositePalaceLayout(String branch)
    {
        // Each branch maps to the cell six places round the ring. Anything else gives null, and
        // the callers skip it.
        if(branch.equals("巳")) return haiRl;
        if(branch.equals("午")) return ziRl;
        if(branch.equals("未")) return chouRl;
        if(branch.equals("申")) return yinRl;
        if(branch.equals("酉")) return maoRl;
        if(branch.equals("戌")) return chenRl;
        if(branch.equals("亥")) return siRl;
        if(branch.equals("子")) return wuRl;
        if(branch.equals("丑")) return weiRl;
        if(branch.equals("寅")) return shenRl;
        if(branch.equals("卯")) return youRl;
        if(branch.equals("辰")) return xuRl;
        return null;
    }

    // 地支在盘面顺序中的下标（巳为0）
    public final int branchIndex(String branch)
    {
        // This is the clockwise board order shared by the ring and xiaoXianAges arrays. Anything
        // else returns -1, which the ring fillers and bindXiaoXianAges take as "draw nothing".
        if(branch.equals("巳")) return 0;
        if(branch.equals("午")) return 1;
        if(branch.equals("未")) return 2;
        if(branch.equals("申")) return 3;
        if(branch.equals("酉")) return 4;
        if(branch.equals("戌")) return 5;
        if(branch.equals("亥")) return 6;
        if(branch.equals("子")) return 7;
        if(branch.equals("丑")) return 8;
        if(branch.equals("寅")) return 9;
        if(branch.equals("卯")) return 10;
        if(branch.equals("辰")) return 11;
        return -1;
    }

    // 以命宫刷新三方四正
    public final void refreshSanFang()
    {
        // onCreate calls this once after every cell has been whitened. highlightedPalace is still
        // empty then, so only the 命宫 triad and its opposite are greyed.
        if(sanFangView!=null) sanFangView.setSanFang(mingPalace);
        highlightPalace(mingPalace);
    }

    // 全部宫格设为白色背景
    public final void resetPalaceBorders()
    {
        // Whitens all twelve containers. It does not change highlightedPalace.
        setPalaceWhiteBorder(siRl);
        setPalaceWhiteBorder(wuRl);
        setPalaceWhiteBorder(weiRl);
        setPalaceWhiteBorder(shenRl);
        setPalaceWhiteBorder(youRl);
        setPalaceWhiteBorder(xuRl);
        setPalaceWhiteBorder(haiRl);
        setPalaceWhiteBorder(ziRl);
        setPalaceWhiteBorder(chouRl);
        setPalaceWhiteBorder(yinRl);
        setPalaceWhiteBorder(maoRl);
        setPalaceWhiteBorder(chenRl);
    }

    // 以某宫刷新三方四正
    public final void refreshPalace(String palaceBranch)
    {
        // sanFangView gets the branch before the grey triad moves. Even when highlightPalace
        // returns early for the same branch, this drawing is still updated.
        if(sanFangView!=null) sanFangView.setSanFang(palaceBranch);
        highlightPalace(palaceBranch);
    }

    // 排布各宫星曜、长生、神煞、博士
    public final void bindAllPalaces()
    {
        // For each used cell, palace stars and auxiliary stars go into the same row and StarCell
        // list, palace stars first. moveMainStarsFirst reorders only the auxiliary list. This
        // reads every base set in onCreate plus tianCaiBranch, so it must run after the
        // palace-name block.
        ArrayList<StarInfo> stars0 = collectStars(siBranch);
        ArrayList<StarInfo> aux0 = collectAuxStars(siBranch);
        moveMainStarsFirst(aux0);
        String zs0 = findChangSheng(siBranch);
        String bs0 = describeBoShi(siBranch);
        String ss0 = buildShenShaNote(siBranch);
        addStarViews(starRow0, stars0, palaceStars0);
        addStarViews(starRow0, aux0, palaceStars0);
        zsTv0.setText(zs0);
        shenshaTv0.setText(ss0);
        bsTv0.setText(bs0);
        // The 博士 text is coloured by element through the same lookup as star names.
        colorizeStarElement(bsTv0, bs0);

        ArrayList<StarInfo> stars1 = collectStars(wuBranch);
        ArrayList<StarInfo> aux1 = collectAuxStars(wuBranch);
        moveMainStarsFirst(aux1);
        String zs1 = findChangSheng(wuBranch);
        String bs1 = describeBoShi(wuBranch);
        String ss1 = buildShenShaNote(wuBranch);
        addStarViews(starRow1, stars1, palaceStars1);
        addStarViews(starRow1, aux1, palaceStars1);
        zsTv1.setText(zs1);
        shenshaTv1.setText(ss1);
        bsTv1.setText(bs1);
        colorizeStarElement(bsTv1, bs1);

        ArrayList<StarInfo> stars2 = collectStars(weiBranch);
        ArrayList<StarInfo> aux2 = collectAuxStars(weiBranch);
        moveMainStarsFirst(aux2);
        String zs2 = findChangSheng(weiBranch);
        String bs2 = describeBoShi(weiBranch);
        String ss2 = buildShenShaNote(weiBranch);
        addStarViews(starRow2, stars2, palaceStars2);
        addStarViews(starRow2, aux2, palaceStars2);
        zsTv2.setText(zs2);
        shenshaTv2.setText(ss2);
        bsTv2.setText(bs2);
        colorizeStarElement(bsTv2, bs2);

        ArrayList<StarInfo> stars3 = collectStars(shenBranch);
        ArrayList<StarInfo> aux3 = collectAuxStars(shenBranch);
        moveMainStarsFirst(aux3);
        String zs3 = findChangSheng(shenBranch);
        String bs3 = describeBoShi(shenBranch);
        String ss3 = buildShenShaNote(shenBranch);
        addStarViews(starRow3, stars3, palaceStars3);
        addStarViews(starRow3, aux3, palaceStars3);
        zsTv3.setText(zs3);
        shenshaTv3.setText(ss3);
        bsTv3.setText(bs3);
        colorizeStarElement(bsTv3, bs3);

        ArrayList<StarInfo> stars4 = collectStars(chenBranch);
        ArrayList<StarInfo> aux4 = collectAuxStars(chenBranch);
        moveMainStarsFirst(aux4);
        String zs4 = findChangSheng(chenBranch);
        String bs4 = describeBoShi(chenBranch);
        String ss4 = buildShenShaNote(chenBranch);
        addStarViews(starRow4, stars4, palaceStars4);
        addStarViews(starRow4, aux4, palaceStars4);
        zsTv4.setText(zs4);
        shenshaTv4.setText(ss4);
        bsTv4.setText(bs4);
        colorizeStarElement(bsTv4, bs4);

        ArrayList<StarInfo> stars7 = collectStars(youBranch);
        ArrayList<StarInfo> aux7 = collectAuxStars(youBranch);
        moveMainStarsFirst(aux7);
        String zs7 = findChangSheng(youBranch);
        String bs7 = describeBoShi(youBranch);
        String ss7 = buildShenShaNote(youBranch);
        // Board cell 7 feeds palaceStars5. From here on, the list index is the cell's rank among
        // used cells, not its suffix.
        addStarViews(starRow7, stars7, palaceStars5);
        addStarViews(starRow7, aux7, palaceStars5);
        zsTv7.setText(zs7);
        shenshaTv7.setText(ss7);
        bsTv7.setText(bs7);
        colorizeStarElement(bsTv7, bs7);

        ArrayList<StarInfo> stars8 = collectStars(maoBranch);
        ArrayList<StarInfo> aux8 = collectAuxStars(maoBranch);
        moveMainStarsFirst(aux8);
        String zs8 = findChangSheng(maoBranch);
        String bs8 = describeBoShi(maoBranch);
        String ss8 = buildShenShaNote(maoBranch);
        addStarViews(starRow8, stars8, palaceStars6);
        addStarViews(starRow8, aux8, palaceStars6);
        zsTv8.setText(zs8);
        shenshaTv8.setText(ss8);
        bsTv8.setText(bs8);
        colorizeStarElement(bsTv8, bs8);

        ArrayList<StarInfo> stars11 = collectStars(xuBranch);
        ArrayList<StarInfo> aux11 = collectAuxStars(xuBranch);
        moveMainStarsFirst(aux11);
        String zs11 = findChangSheng(xuBranch);
        String bs11 = describeBoShi(xuBranch);
        String ss11 = buildShenShaNote(xuBranch);
        addStarViews(starRow11, stars11, palaceStars7);
        addStarViews(starRow11, aux11, palaceStars7);
        zsTv11.setText(zs11);
        shenshaTv11.setText(ss11);
        bsTv11.setText(bs11);
        colorizeStarElement(bsTv11, bs11);

        ArrayList<StarInfo> stars12 = collectStars(yinBranch);
        ArrayList<StarInfo> aux12 = collectAuxStars(yinBranch);
        moveMainStarsFirst(aux12);
        String zs12 = findChangSheng(yinBranch);
        String bs12 = describeBoShi(yinBranch);
        String ss12 = buildShenShaNote(yinBranch);
        addStarViews(starRow12, stars12, palaceStars8);
        addStarViews(starRow12, aux12, palaceStars8);
        zsTv12.setText(zs12);
        shenshaTv12.setText(ss12);
        bsTv12.setText(bs12);
        colorizeStarElement(bsTv12, bs12);

        ArrayList<StarInfo> stars13 = collectStars(chouBranch);
        ArrayList<StarInfo> aux13 = collectAuxStars(chouBranch);
        moveMainStarsFirst(aux13);
        String zs13 = findChangSheng(chouBranch);
        String bs13 = describeBoShi(chouBranch);
        String ss13 = buildShenShaNote(chouBranch);
        addStarViews(starRow13, stars13, palaceStars9);
        addStarViews(starRow13, aux13, palaceStars9);
        zsTv13.setText(zs13);
        shenshaTv13.setText(ss13);
        bsTv13.setText(bs13);
        colorizeStarElement(bsTv13, bs13);

        ArrayList<StarInfo> stars14 = collectStars(ziBranch);
        ArrayList<StarInfo> aux14 = collectAuxStars(ziBranch);
        moveMainStarsFirst(aux14);
        String zs14 = findChangSheng(ziBranch);
        String bs14 = describeBoShi(ziBranch);
        String ss14 = buildShenShaNote(ziBranch);
        addStarViews(starRow14, stars14, palaceStars10);
        addStarViews(starRow14, aux14, palaceStars10);
        zsTv14.setText(zs14);
        shenshaTv14.setText(ss14);
        bsTv14.setText(bs14);
        colorizeStarElement(bsTv14, bs14);

        ArrayList<StarInfo> stars15 = collectStars(haiBranch);
        ArrayList<StarInfo> aux15 = collectAuxStars(haiBranch);
        moveMainStarsFirst(aux15);
        String zs15 = findChangSheng(haiBranch);
        String bs15 = describeBoShi(haiBranch);
        String ss15 = buildShenShaNote(haiBranch);
        addStarViews(starRow15, stars15, palaceStars11);
        addStarViews(starRow15, aux15, palaceStars11);
        zsTv15.setText(zs15);
        shenshaTv15.setText(ss15);
        bsTv15.setText(bs15);
        colorizeStarElement(bsTv15, bs15);
    }

    // 高亮某宫的三方四正与对宫
    public final void updatePalaceBorders(String palaceBranch)
    {
        // This greys the triad that contains palaceBranch, plus the opposite palace found through
        // oppositePalaceLayout. An unknown branch greys nothing.
        if(palaceBranch.equals("巳") || palaceBranch.equals("酉") || palaceBranch.equals("丑"))
        {
            setPalaceGreyBorder(siRl);
            setPalaceGreyBorder(youRl);
            setPalaceGreyBorder(chouRl);
        }

        if(palaceBranch.equals("申") || palaceBranch.equals("子") || palaceBranch.equals("辰"))
        {
            setPalaceGreyBorder(shenRl);
            setPalaceGreyBorder(ziRl);
            setPalaceGreyBorder(chenRl);
        }

        if(palaceBranch.equals("亥") || palaceBranch.equals("卯") || palaceBranch.equals("未"))
        {
            setPalaceGreyBorder(haiRl);
            setPalaceGreyBorder(maoRl);
            setPalaceGreyBorder(weiRl);
        }

        if(palaceBranch.equals("寅") || palaceBranch.equals("午") || palaceBranch.equals("戌"))
        {
            setPalaceGreyBorder(yinRl);
            setPalaceGreyBorder(wuRl);
            setPalaceGreyBorder(xuRl);
        }

        RelativeLayout opposite = oppositePalaceLayout(palaceBranch);
        if(opposite!=null) setPalaceGreyBorder(opposite);
    }

    // 弹出功能菜单
    public void showPopup()
    {
        // Each call builds a new ChoicePopup with popupListener and shows it.
        popup = new ChoicePopup(this, popupListener);
        popup.show();
    }
}
