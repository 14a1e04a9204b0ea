/*
 * Fills one grid cell for each luck period of a ChartData. getCount asks the model for its luck
 * count, while getView reads model.luckList by position, so the two must agree. Each cell shows
 * the period's first two ganZhi characters stacked on two lines, plus a pair label and relation
 * names worked out against AppState.dayStem. It also shows the start age and the start-year text.
 * The age comes from AppState and Settings values, and only the current period's name can turn
 * red.
 */
package app.almanac.ganzhi;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.net.api.Settings;
import app.net.api.ViewUtils;
import app.mds.core.lib.main.AppState;
import app.base.util.text.TextUtil;

import com.example.mls.mdspaipan.R;

public class LuckAdapter extends BaseAdapter {
    public Activity activity = null;
    public ChartData model = null;

    public LuckAdapter(Activity activity, ChartData model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public int getCount() {
        return model.getLuckCount();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so any caller that needs the period data has
        // to read model.luckList instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 大运部分
        // 大运项的布局（GridView中项的布局）,新建一个View,以便进行数据更新
        convertView = activity.getLayoutInflater().inflate(R.layout.analysis_luck_gv_item, null);
        TextView startYear_tv = (TextView) convertView.findViewById(R.id.luck_gd_list_item_startyear_tv);
        TextView startAge_tv = (TextView) convertView.findViewById(R.id.luck_gd_list_item_startage_tv);
        TextView luckName_tv = (TextView) convertView.findViewById(R.id.luck_gd_list_luck_name_tv);
        TextView luck_zs_tv = (TextView) convertView.findViewById(R.id.luck_gd_list_luck_zs_tv);
        TextView luck_sshen_tv = (TextView) convertView.findViewById(R.id.luck_gd_list_luck_sshen_tv);
        ViewUtils.applyTextStyle(luck_zs_tv, Typeface.NORMAL);
        ViewUtils.applyTextStyle(luck_sshen_tv, Typeface.NORMAL);
        ViewUtils.applyTextStyle(startYear_tv, Typeface.NORMAL);
        ViewUtils.applyTextStyle(startAge_tv, Typeface.NORMAL);
        ViewUtils.applyTextStyle(luckName_tv, Typeface.NORMAL);
        // position is used directly as a list index, so getLuckCount must not exceed luckList's
        // size or get throws.
        LuckItem luck = model.luckList.get(position);
        String ganZhi = luck.ganZhi;
        StringBuilder gzSb = new StringBuilder();
        // The stem (first character) and the branch (second character) go on separate lines so the
        // name reads vertically; ganZhi needs at least two characters or substring throws.
        TextUtil.appendSubstring(luck.ganZhi, 0, 1, gzSb, "\n");
        gzSb.append(luck.ganZhi.substring(1, 2));
        luckName_tv.setText(gzSb.toString());
        luckName_tv.getPaint().setFakeBoldText(true);
        // The zs label pairs the day stem with the period's branch only, not its stem.
        luck_zs_tv.setText(GanzhiTable.pairLabel(AppState.dayStem, ganZhi.substring(1, 2)));


        String stemShiShen = GanzhiTable.stemRelation(AppState.dayStem, ganZhi.substring(0, 1));
        String branchShiShen = GanzhiTable.mappedStemRelation(AppState.dayStem, ganZhi.substring(1, 2));
        // abbreviate cuts each full relation name to one character; any name it does not list
        // becomes an empty string, which leaves that line of the cell blank.
        luck_sshen_tv.setText(abbreviate(stemShiShen) + "\n" + abbreviate(branchShiShen));

        // 起运年龄
        int age = model.luckList.get(position).startAge - AppState.ageBase;
        // With ageByYear set and shiSuiShown off, the age counts calendar years inclusively: birth
        // year 1990 and start year 2000 give 11.
        if (!Settings.shiSuiShown && model.ageByYear) {
            age = model.luckList.get(position).startYear - AppState.birthYear + 1;
        }

        // These three modes use the year count whenever ageByYear is set, even with shiSuiShown
        // on.
        if (Settings.anQyType.equals("as_lj") || Settings.anQyType.equals("as_simple") || Settings.anQyType.equals("as_sr")) {
            if (model.ageByYear) {
                age = model.luckList.get(position).startYear - AppState.birthYear + 1;
            }
        }
        // Clamps zero or negative results, for example startAge 0 with ageBase 1 gives -1, which
        // is shown as 1.
        if (age <= 0) {
            age = 1;
        }
        // Concatenating with an empty string turns the int into text; an int passed straight to
        // setText would be read as a string resource id.
        startAge_tv.setText(age + "");
        // Fills the start-year cell with startYearText, starting from a fresh empty builder.
        TextUtil.appendAndSetText(new StringBuilder().append(""), model.luckList.get(position).startYearText, startYear_tv);
        // Only the current period is drawn in red, and only with 大运颜色 chosen in SetForm.
        if (model.luckList.get(position).current && Settings.isLuckColorOn(activity))
            luckName_tv.setTextColor(Color.rgb(240, 10, 10));

        return convertView;
    }

    // 十神名称缩写为单字
    public final String abbreviate(String str) {
        // Starts empty, so any unlisted name, including one that is already abbreviated, returns
        // empty; str must be non-null because equals is called on it.
        String abbreviation = "";
        if (str.equals("正印")) abbreviation = "印";
        if (str.equals("枭神")) abbreviation = "枭";
        if (str.equals("比肩")) abbreviation = "比";
        if (str.equals("劫财")) abbreviation = "劫";
        if (str.equals("食神")) abbreviation = "食";
        if (str.equals("伤官")) abbreviation = "伤";
        if (str.equals("正财")) abbreviation = "财";
        if (str.equals("偏财")) abbreviation = "才";
        if (str.equals("正官")) abbreviation = "官";
        if (str.equals("七杀")) abbreviation = "杀";
        return abbreviation;
    }
}
