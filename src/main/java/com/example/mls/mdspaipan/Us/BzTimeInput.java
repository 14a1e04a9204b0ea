/*
 * Collects birth details and starts the chart screen. The details are name, place, sex, a solar or
 * lunar date, hour and minute, plus options: leap month, late zi hour, daylight saving, true solar
 * time with a province and city, and east longitude. onCreate binds the views, attaches listener
 * objects that receive this activity, seeds the fields from the current time and fills the pick
 * lists; the year, month, day, hour and minute dialogs open with the row matching AppState
 * preselected. State is shared through the static AppState fields and the public fields here,
 * which the listener classes can reach. submitInput copies the inputs into AppState and checks the
 * leap month, daylight saving and longitude, and only if every check passes does it start BzPPShow
 * with request 88. onActivityResult then passes a returned "bz_str" up to this activity's caller
 * with result code 3.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.mds.core.lib.main.AppState;
import app.mds.core.lib.main.YearClickListener;
import app.mds.core.lib.main.MonthClickListener;
import app.mds.core.lib.main.DayClickListener;
import app.mds.core.lib.main.HourClickListener;
import app.mds.core.lib.main.MinuteClickListener;
import app.mds.core.lib.main.OkClickListener;
import app.mds.core.lib.main.BackClickListener;
import app.mds.core.lib.main.YearItemClickListener;
import app.mds.core.lib.main.MonthItemClickListener;
import app.mds.core.lib.main.DayItemClickListener;
import app.mds.core.lib.main.RealSolarCheckListener;
import app.mds.core.lib.main.HourItemClickListener;
import app.mds.core.lib.main.MinuteItemClickListener;
import app.mds.core.lib.main.ErrorDialogOkListener;
import app.mds.core.lib.main.LongitudeCheckListener;
import app.mds.core.lib.main.ProvinceSelectListener;
import app.mds.core.lib.main.CitySelectListener;
import app.mds.core.lib.main.SexCheckListener;
import app.mds.core.lib.main.TimeYnCheckListener;
import app.mds.core.lib.main.RunMonthCheckListener;
import app.mds.core.lib.main.ZaowanCheckListener;
import app.mds.core.lib.main.XialingshiCheckListener;
import app.mds.core.lib.main.XialingshiNoteClickListener;
import app.almanac.ganzhi.ProvinceProvider;
import app.almanac.ganzhi.LunarDate;
import app.almanac.ganzhi.LunarCalendar;
import base.util.date.dst.rules.DateUtil;
import app.net.api.ChartSettings;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.NoteForm;

import java.util.List;

/**
 * The public fields and static methods give listener classes holding this activity direct access
 * to its views and state.
 */
public class BzTimeInput extends Activity {

    /**
     * 名字输入和地点输入
     */
    public EditText nameInput = null;
    /**
     * Free text copied into AppState.location on submit; it is separate from the province and city
     * spinners.
     */
    public EditText locationInput = null;
    /**
     * 出生年月日时分
     */
    public TextView yearText = null;
    public TextView monthText = null;
    public TextView dayText = null;
    public TextView hourText = null;
    public TextView minuteText = null;
    /**
     * 性别选择及时间公历农历单选框
     */
    public RadioGroup sexGroup = null;
    public RadioButton sexManButton = null;
    public RadioGroup timeYnGroup = null;
    /**
     * Checked by default in onCreate, which matches AppState.isSolar being set to true there.
     */
    public RadioButton solarTimeButton = null;
    /**
     * 是否闰月
     */
    public CheckBox runMonthCheckBox = null;
    /**
     * Hidden in onCreate, when the default calendar is solar.
     */
    public LinearLayout runMonthLayout = null;
    /**
     * 是否晚子时
     */
    public CheckBox zaowanCheckBox = null;
    /**
     * 是否夏令时
     */
    public CheckBox xialingshiCheckBox = null;
    /**
     * 是否按真太阳时
     */
    public CheckBox realSolarTimeCheckBox = null;
    /**
     * Shown and hidden together with longitudeLayout; the show and hide helpers null-check only
     * this field before touching longitudeLayout and longitudeCheckBox.
     */
    public LinearLayout realSolarTimeLayout = null;
    /**
     * 东经度数和分数输入
     */
    public EditText longitudeDegreeEdit = null;
    public EditText longitudeMinuteEdit = null;
    public CheckBox longitudeCheckBox = null;
    public LinearLayout longitudeLayout = null;
    /**
     * 时分字串，等待验证时间正确性
     */
    public String hourString = null;
    /**
     * Filled from the hour and minute text views in submitInput and then given to
     * Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    public String minuteString = null;
    /**
     * 开始排盘
     */
    public TextView okText = null;

    /**
     * 出生年选择列表
     */
    public String[] yearItems = new String[129];
    /**
     * 出生月选择列表
     */
    public String[] monthItems = new String[12];
    /**
     * 出生时辰选择列表
     */
    public String[] hourItems = new String[24];
    /**
     * 出生分钟选择列表
     */
    public String[] minuteItems = new String[60];
    /**
     * 出生日选择列表，根据年、月及是否阳历变化
     */
    public String[] dayItems = null;
    /**
     * 大小月判断
     */
    public String[] day28Items = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23", "24", "25", "26", "27", "28" };
    /**
     * getDayItems returns these arrays themselves, not copies, so every day dialog shares them and
     * they must stay unmodified.
     */
    public String[] day29Items = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23", "24", "25", "26", "27", "28", "29" };
    public String[] day30Items = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
            "30" };
    public String[] day31Items = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
            "30", "31" };

    /**
     * Holds the picked date in whichever calendar AppState.isSolar selects; submitInput copies it
     * into either the solar or the lunar AppState fields.
     */
    public int birthYear = 0, birthMonth = 0, birthDay = 0;
    /**
     * 存放省和城市列表
     */
    public List<String> provinceList = null;
    /**
     * Refilled in place by onProvinceSelected so that positions reported by the city spinner map
     * to the same entries as cityAdapter.
     */
    public List<String> cityList = null;
    public Spinner provinceSpinner = null;
    public Spinner citySpinner = null;
    /**
     * Supplies both province names and the cities for a given province name.
     */
    public ProvinceProvider provinceProvider = new ProvinceProvider();
    public ArrayAdapter<String> provinceAdapter = null;
    public ArrayAdapter<String> cityAdapter = null;
    /**
     * Joined with selectedCity, with no separator, into AppState.realSolarPlace on submit; both
     * stay empty until onCreate finds a province list.
     */
    public String selectedProvince = "";
    public String selectedCity = "";

    /**
     * 显示真太阳时及经度布局
     */
    public static void showRealSolarLayout(BzTimeInput input) {
        // Only this layout is null-checked; longitudeLayout is assumed bound whenever it is, since
        // onCreate binds them together.
        LinearLayout layout = input.realSolarTimeLayout;
        if (layout != null) {
            layout.setVisibility( View.VISIBLE );
            input.longitudeLayout.setVisibility( View.VISIBLE );
        }
    }

    /**
     * 隐藏真太阳时及经度布局
     */
    public static void hideRealSolarLayout(BzTimeInput input) {
        LinearLayout layout = input.realSolarTimeLayout;
        if (layout != null) {
            layout.setVisibility( View.GONE );
            input.longitudeLayout.setVisibility( View.GONE );
            // setChecked(false) notifies LongitudeCheckListener if the box was checked, because
            // Android fires the change listener on programmatic changes too.
            input.longitudeCheckBox.setChecked( false );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bz_time_input);
        // These views are bound first because the listeners, the spinner setup and
        // hideLongitudeLayout below all use them.
        realSolarTimeCheckBox = (CheckBox) findViewById( R.id.self_info_set_realsolar_time_cb );
        realSolarTimeLayout = (LinearLayout) findViewById( R.id.self_info_set_rst_ll );
        provinceSpinner = (Spinner) findViewById( R.id.self_info_set_rst_prov_sp );
        citySpinner = (Spinner) findViewById( R.id.self_info_set_rst_city_sp );
        longitudeDegreeEdit = (EditText) findViewById( R.id.self_info_set_djjd_du_et );
        longitudeMinuteEdit = (EditText) findViewById( R.id.self_info_set_djjd_fen_et );
        longitudeCheckBox = (CheckBox) findViewById( R.id.self_info_set_djjd_cb );
        longitudeLayout = (LinearLayout) findViewById( R.id.self_info_set_jd_ll );

        // 设置是否使用 真太阳时 选项的监听
        realSolarTimeCheckBox.setOnCheckedChangeListener( new RealSolarCheckListener(this) );
        // 设置是否使用 东经 选项的监听
        longitudeCheckBox.setOnCheckedChangeListener( new LongitudeCheckListener(this) );
        // 默认不使用真太阳时
        realSolarTimeCheckBox.setChecked( false );

        // 加载省列表
        provinceList = provinceProvider.getProvinces();
        // 初始化省市下拉列表的 adapter
        provinceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        // The first province becomes the default selection, and its cities are loaded just below.
        if (provinceList != null) {
            selectedProvince = provinceList.get( 0 );
            provinceAdapter.addAll( provinceList );
        }
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter( provinceAdapter );
        provinceSpinner.setOnItemSelectedListener( new ProvinceSelectListener(this) );
        // Created even when there are no provinces, so the city spinner always has an adapter.
        cityAdapter = new ArrayAdapter<String>(BzTimeInput.this, android.R.layout.simple_spinner_item);
        if (provinceList != null) {
            // Cities are loaded only when a province list exists; otherwise cityList stays null
            // and the city spinner stays empty.
            cityList = provinceProvider.getCities( selectedProvince );
        }
        if (cityList != null) {
            // The first city becomes selectedCity, matching the spinner's initial position 0.
            selectedCity = cityList.get( 0 );
            cityAdapter.addAll( cityList );
        }
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter( cityAdapter );
        citySpinner.setOnItemSelectedListener( new CitySelectListener(this) );
        // 默认不显示 经度信息
        hideLongitudeLayout();

        // 输入的用户姓名
        nameInput = (EditText) findViewById( R.id.self_info_set_name_et );
        // 输入的出生城市
        locationInput = (EditText) findViewById( R.id.self_info_set_location_et );
        // 显示出生年份信息
        yearText = (TextView) findViewById( R.id.self_info_set_year_et );
        // 显示出生月信息
        monthText = (TextView) findViewById( R.id.self_info_set_month_et );
        // 显示出生日信息
        dayText = (TextView) findViewById( R.id.self_info_set_day_et );
        hourText = (TextView) findViewById( R.id.self_info_set_hour_et );
        minuteText = (TextView) findViewById( R.id.self_info_set_munite_et );
        // 设置性别选择监听器
        sexGroup = (RadioGroup) findViewById( R.id.self_info_set_sex_radiogroup );
        // 设置 男性 选项
        sexManButton = (RadioButton) findViewById( R.id.self_info_set_sex_man_rb );
        // 设置 女性 选项
        RadioButton womenButton = (RadioButton) findViewById( R.id.self_info_set_year_feman_rb );
        // 阳历、农历选择
        timeYnGroup = (RadioGroup) findViewById( R.id.self_info_set_time_yn_radiogroup );
        // 设置 阳历时间 选项按钮
        solarTimeButton = (RadioButton) findViewById( R.id.self_info_set_time_yal_rb );
        // 设置 农历时间 选项按钮
        RadioButton lunarTimeButton = (RadioButton) findViewById( R.id.self_info_set_time_nl_rb );
        /**
         * 显示排盘文字
         */
        okText = (TextView) findViewById( R.id.bz_time_input_title_ok_tv );

        // 设置返回按钮
        ImageView backIv = (ImageView) findViewById( R.id.time_input_title_back_iv );

        // 农历闰月选择框
        runMonthCheckBox = (CheckBox) findViewById( R.id.self_info_set_run_month_cb );
        runMonthLayout = (LinearLayout) findViewById( R.id.self_info_set_run_month_cb_ll );
        zaowanCheckBox = (CheckBox) findViewById( R.id.self_info_set_zaowan_cb );
        // 设置 夏令时 选择框
        xialingshiCheckBox = (CheckBox) findViewById( R.id.self_info_set_xialingshi_cb );


        // Listeners are attached before the defaults below are applied, so the later setChecked
        // calls reach them when they change a state.
        sexGroup.setOnCheckedChangeListener(new SexCheckListener(this));
        timeYnGroup.setOnCheckedChangeListener(new TimeYnCheckListener(this));
        // 增加对 闰月 选择的监听
        runMonthCheckBox.setOnCheckedChangeListener(new RunMonthCheckListener(this));
        // 设置 是否按晚子时算 选项选择事件监听器
        zaowanCheckBox.setOnCheckedChangeListener(new ZaowanCheckListener(this));
        // 设置按 夏令时 测算 选项的选择监听.
        xialingshiCheckBox.setOnCheckedChangeListener(new XialingshiCheckListener(this));
        // 夏令时 说明
        findViewById(R.id.self_info_set_xialingshi_note_tv).setOnClickListener(new XialingshiNoteClickListener(this));

        // 设置 出生年份 选择监听
        yearText.setOnClickListener(new YearClickListener(this));
        // 设置 出生月份 选择监听
        monthText.setOnClickListener(new MonthClickListener(this));
        // 设置 出生日期 选择监听
        dayText.setOnClickListener(new DayClickListener(this));
        // 设置 出生点时 选择监听
        hourText.setOnClickListener(new HourClickListener(this));
        // 设置 出生分钟 选择监听
        minuteText.setOnClickListener(new MinuteClickListener(this));
        // 启动排盘过程
        okText.setOnClickListener(new OkClickListener(this));

        // 设置返回按钮监听事件
        backIv.setOnClickListener(new BackClickListener(this));

        // 获取当前时间
        Time now = new Time();
        // setToNow fills the Time object with the current local date and time, used below as the
        // default birth time.
        now.setToNow();
        // The leap-month row starts hidden, since the default calendar is solar.
        runMonthLayout.setVisibility( View.GONE );
        // 设置默认的性别选择
        sexManButton.setChecked(true);
        // 设置默认的性别数值
        AppState.sex = 1;
        // 设置默认的 阳历时间
        solarTimeButton.setChecked(true);
        // 设置默认使用 阳历 设置不按晚子时计算
        AppState.isSolar = true;
        zaowanCheckBox.setChecked(false);
        AppState.useZaowan = false;

        int initialYear = now.year;
        // Time counts months from 0, so 1 is added; for example March is 2 in Time and becomes 3
        // here.
        int initialMonth = now.month + 1;
        int initialDay = now.monthDay;
        int initialMinute = now.minute;
        int initialHour = now.hour;
        // 设置 出生 年月日 时分 显示
        yearText.setText("" + initialYear);
        monthText.setText("" + initialMonth);
        dayText.setText("" + initialDay);
        hourText.setText("" + initialHour);
        minuteText.setText("" + initialMinute);

        birthYear = initialYear;
        birthMonth = initialMonth;
        birthDay = initialDay;
        // The solar AppState fields are seeded too, because getYearIndex, getMonthIndex and
        // getDayIndex read them to preselect rows.
        AppState.solarYear = initialYear;
        AppState.solarMonth = initialMonth;
        AppState.solarDay = initialDay;
        AppState.hour = initialHour;
        AppState.minute = initialMinute;


        // 构造 出生 年月日 时分 数据列表
        for (int i = 2030; i > 1901; i--) {
            yearItems[2030 - i] = "" + i;
        }
        for (int i = 0; i < 12; i++) {
            // Month m sits at index m - 1, which is why getMonthIndex subtracts 1.
            monthItems[i] = "" + (i + 1);
        }
        for (int i = 0; i < 24; i++) {
            // Hours 0–23 and minutes 0–59 each sit at the index equal to their value, so
            // getHourIndex and getMinuteIndex return the value unchanged.
            hourItems[i] = "" + i;
        }
        for (int i = 0; i < 60; i++) {
            minuteItems[i] = "" + i;
        }
    }

    /**
     * Replaces the city choices for the province at this position; a position past the list end,
     * or a province with no cities, leaves the previous province and city selected.
     */
    public static void onProvinceSelected( BzTimeInput input, int position ) {
        if (input.provinceList != null) {
            if (position < input.provinceList.size()) {
                String province = input.provinceList.get( position );
                List<String> cities = input.provinceProvider.getCities( province );
                if ((cities.size() > 0) && (input.cityAdapter != null)) {
                    input.cityAdapter.clear();
                    input.cityAdapter.addAll( cities );
                    input.cityAdapter.notifyDataSetChanged();
                    // cityList is updated together with the adapter so onCitySelected resolves
                    // positions against the same entries the spinner shows.
                    input.cityList.clear();
                    input.cityList.addAll( cities );
                    input.selectedProvince = province;
                    input.selectedCity = input.cityList.get( 0 );
                    // Moving the spinner back to 0 keeps it in step with selectedCity, which was
                    // just set to the first city.
                    input.citySpinner.setSelection( 0 );
                }
            }
        }
    }

    /**
     * A position outside cityList leaves selectedCity unchanged.
     */
    public static void onCitySelected( BzTimeInput input, int position ) {
        if (input.cityList != null) {
            if (input.cityList.size() > position) {
                input.selectedCity = input.cityList.get( position );
            }
        }
    }

    public static String[] getDayItemsFor(BzTimeInput input, int year, int month, boolean isSolar,
                                          boolean isRunMonth) {
        // Static entry point that forwards to the instance method with the same arguments.
        return input.getDayItems(year, month, isSolar, isRunMonth);
    }

    public final String[] getDayItems(int year, int month, boolean isSolar,
                                      boolean isRunMonth) {
        String[] items = day30Items;
        // The month length comes from LunarCalendar for the calendar chosen by isSolar; for
        // example, a result of 29 selects day29Items, and any count outside 28–31 falls back to
        // the 30-day list.
        int daysInMonth = LunarCalendar.getMonthDays(year, month, isSolar);
        switch (daysInMonth) {
            case 28:
                items = day28Items;
                break;
            case 29:
                items = day29Items;
                break;
            case 30:
                items = day30Items;
                break;
            case 31:
                items = day31Items;
                break;
            default:
                items = day30Items;
                break;
        }
        return items;
    }

    /**
     * 显示年列表信息供选择
     */
    public static void openYearDialog(BzTimeInput input){
        // Static entry point that forwards to the instance dialog method; the same pattern holds
        // for the month, hour and minute openers below.
        input.showYearDialog();
    }

    /**
     * 显示月列表信息供选择
     */
    public static void openMonthDialog(BzTimeInput input){
        input.showMonthDialog();
    }

    /**
     * 显示时辰信息供选择
     */
    public static void openHourDialog(BzTimeInput input){
        input.showHourDialog();
    }

    /**
     * 显示分钟信息供选择
     */
    public static void openMinuteDialog(BzTimeInput input){
        input.showMinuteDialog();
    }

    /**
     * 显示时辰选择对话框
     */
    public final void showHourDialog() {
        // The hour dialog lists hourItems in the shared time_select_list layout, scrolls to the
        // current hour and sends taps to HourItemClickListener.
        ArrayAdapter<String> hourAdapter = new ArrayAdapter<String>(BzTimeInput.this, android.R.layout.simple_list_item_1,
                hourItems);
        LayoutInflater inflater = getLayoutInflater();
        View ll = inflater.inflate(
                R.layout.time_select_list, null);
        ListView lv = (ListView) ll.findViewById( R.id.lv_time_list );
        lv.setDividerHeight(0);
        lv.setAdapter(hourAdapter);
        // Because hour values equal their indexes, hour 14 preselects row 14.
        lv.setSelection(getHourIndex());
        lv.setOnItemClickListener(new HourItemClickListener(this));
        // The dialog is kept in hourDialog so code holding this activity can reach it after a
        // pick.
        hourDialog = new AlertDialog.Builder(BzTimeInput.this)
                .setTitle("选择出生点时").setView(ll)
                .setNegativeButton("取消", null).create();
        hourDialog.show();
    }

    /**
     * 显示分钟选择对话框
     */
    public final void showMinuteDialog() {
        ArrayAdapter<String> minuteAdapter = new ArrayAdapter<String>(BzTimeInput.this,
                android.R.layout.simple_list_item_1, minuteItems);
        LayoutInflater inflater = getLayoutInflater();
        View ll = inflater.inflate( R.layout.time_select_list,
                null);
        ListView lv = (ListView) ll.findViewById( R.id.lv_time_list );
        lv.setDividerHeight(0);
        lv.setAdapter(minuteAdapter);
        // Minute 45 preselects row 45, because minute values equal their indexes.
        lv.setSelection(getMinuteIndex());
        lv.setOnItemClickListener( new MinuteItemClickListener(this) );

        // Kept in minuteDialog for the same reason as hourDialog; Cancel simply dismisses it.
        minuteDialog = new AlertDialog.Builder( BzTimeInput.this ).setTitle( "选择出生分钟" ).setView(ll).setNegativeButton( "取消", null).create();
        minuteDialog.show();
    }

    public final void showErrorDialog(String errorString) {
        // The error dialog is not stored; its OK button goes to ErrorDialogOkListener with this
        // activity.
        new AlertDialog.Builder(this).setTitle("输入错误")
                .setMessage(errorString).setIcon( R.drawable.mds_input_error)
                .setPositiveButton("确定", new ErrorDialogOkListener(this)).create().show();
    }

    /**
     * 显示月选择对话框
     */
    public final void showMonthDialog() {
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(BzTimeInput.this,
                android.R.layout.simple_list_item_1, monthItems);
        LayoutInflater inflater = getLayoutInflater();
        View ll = inflater.inflate( R.layout.time_select_list,
                null);
        ListView lv = (ListView) ll.findViewById( R.id.lv_time_list );
        lv.setDividerHeight(0);
        lv.setAdapter(monthAdapter);
        // Month 7 preselects row 6, since monthItems starts at month 1.
        lv.setSelection(getMonthIndex());
        lv.setOnItemClickListener(new MonthItemClickListener(this));
        monthDialog = new AlertDialog.Builder( BzTimeInput.this ).setTitle( "选择出生月" ).setView(ll).setNegativeButton( "取消", null).create();
        monthDialog.show();
    }

    public final void showYearDialog() {
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(
                BzTimeInput.this, android.R.layout.simple_list_item_1, yearItems);
        LayoutInflater inflater = getLayoutInflater();
        View ll = inflater.inflate(
                R.layout.time_select_list, null);
        ListView lv = (ListView) ll.findViewById(R.id.lv_time_list);
        lv.setDividerHeight(0);
        lv.setAdapter(yearAdapter);
        // Year 1990 preselects row 40, following the 2030-downward order of yearItems.
        lv.setSelection(getYearIndex());
        lv.setOnItemClickListener(new YearItemClickListener(this));
        yearDialog = new AlertDialog.Builder(BzTimeInput.this)
                .setTitle("选择出生年").setView(ll).setNegativeButton("取消", null)
                .create();
        yearDialog.show();
    }

    public int getDayIndex() {
        // Reads AppState.solarDay whichever calendar is chosen; day 1 maps to row 0.
        return AppState.solarDay - 1;
    }

    public int getHourIndex() {
        return AppState.hour;
    }

    public int getMinuteIndex() {
        return AppState.minute;
    }

    // 出生月列表的默认选项
    public int getMonthIndex() {
        return AppState.solarMonth - 1;
    }

    public int getYearIndex() {
        // For example, 2030 gives row 0 and 1902 gives row 128.
        return 2030 - AppState.solarYear;
    }

    /**
     * 隐藏真太阳时及经度布局
     */
    public final void hideLongitudeLayout() {
        // Instance form of hideRealSolarLayout, used by onCreate; unchecking longitudeCheckBox
        // notifies its listener if the box was checked.
        LinearLayout layout = realSolarTimeLayout;
        if (layout != null) {
            layout.setVisibility( View.GONE );
            longitudeLayout.setVisibility( View.GONE );
            longitudeCheckBox.setChecked( false );
        }
    }

    /**
     * 验证输入并启动排盘
     */
    public static void submitInput(BzTimeInput input){
        // 按照 东经 计算四柱
        AppState.useLongitude = input.longitudeCheckBox.isChecked();
        // Both are taken from the boxes: the chart rewrites isRunMonth, and a past input may have
        // left useXialingshi set.
        AppState.isRunMonth = input.runMonthCheckBox.isChecked();
        // Read from the box on every submit, so a value left by an earlier input never carries
        // over.
        AppState.useXialingshi = input.xialingshiCheckBox.isChecked();


        // The text views hold the picked numbers as strings; parseInt below turns them into
        // AppState.hour and AppState.minute.
        input.hourString = input.hourText.getText().toString();
        input.minuteString = input.minuteText.getText().toString();
        // The picked date goes into either the solar or the lunar AppState fields, chosen by the
        // current calendar; the other set keeps whatever it held before.
        if (AppState.isSolar) {
            AppState.solarYear = input.birthYear;
            AppState.solarMonth = input.birthMonth;
            AppState.solarDay = input.birthDay;
        } else {
            AppState.lunarYear = input.birthYear;
            AppState.lunarMonth = input.birthMonth;
            AppState.lunarDay = input.birthDay;
        }
        AppState.hour = Integer.parseInt(input.hourString);
        AppState.minute = Integer.parseInt(input.minuteString);

        // Each later check runs only while this is still true, so only the first failing check
        // shows a message.
        boolean isInputValid = true;// 记录输入是否有效

        // 验证闰月是否有效
        if (!AppState.isSolar && AppState.isRunMonth) {
            // 首先获取当年是否有闰月，然后获取闰月的大小
            int runMonth = LunarCalendar.getLeapMonth(AppState.lunarYear);
            // The entered month must equal the year's leap month; for example, if getLeapMonth
            // returns 4 and month 5 was entered, the message says there is no leap 5th month.
            int runMonthDays = LunarCalendar.getLeapMonthDays(AppState.lunarYear);
            if (runMonth != AppState.lunarMonth) {
                // 输入的农历年没有闰月，直接显示提示信息，取消排盘过程
                isInputValid = false;
                input.showErrorDialog("农历" + AppState.lunarYear + "年无闰" + AppState.lunarMonth + "月");
            } else {
                // 闰月，进一步判断日期是否有效
                if (runMonthDays < AppState.lunarDay) {
                    // 闰月的天数少于输入的天数，无效
                    input.showErrorDialog("闰" + AppState.lunarMonth + "月，无" + AppState.lunarDay + "日");
                    // The leap month exists but is shorter than the entered day, for example day
                    // 30 in a 29-day leap month.
                    isInputValid = false;
                }
            }
        }
        // Builds a LunarDate from the raw birth fields and the parsed hour and minute, then uses
        // DateUtil's solar or lunar daylight-saving check according to isSolar.
        if ( isInputValid && AppState.useXialingshi ) {
            // 按照夏令时进行算法转换
            LunarDate birthTime = new LunarDate(input.birthYear, input.birthMonth, input.birthDay, AppState.hour, AppState.minute);
            // 验证输入的 birthTime 是否处于夏令时阶段
            boolean inDaylightSaving = AppState.isSolar ? DateUtil.isDaylightSavingSolar( birthTime ):DateUtil.isDaylightSavingLunar( birthTime );
            if (!inDaylightSaving) {
                // 输入的时间不属于 夏令时 阶段
                Toast.makeText(input, "输入时间不属于夏令时阶段", Toast.LENGTH_SHORT).show();
                // The box is unchecked so the screen shows the option turned off after the
                // rejected submit.
                input.xialingshiCheckBox.setChecked( false );
                isInputValid = false;
            }
        }
        // Both longitude fields must be non-empty and made only of the characters 0–9; each loop
        // breaks at the first non-digit, so i reaching len means every character passed.
        if (isInputValid && AppState.useLongitude) {
            String dongjingdu = input.longitudeDegreeEdit.getEditableText().toString();
            String dongjingfen = input.longitudeMinuteEdit.getEditableText().toString();
            int i;
            int len = dongjingdu.length();
            if (len >= 1) {
                for (i = 0; i < len; i++) {
                    char ch = dongjingdu.charAt( i);
                    if ((ch < '0') || (ch > '9')) {
                        break;
                    }
                }
                if (i >= len) {
                    len = dongjingfen.length();
                    if (len >= 1) {
                        for (i = 0; i < len; i++) {
                            char ch = dongjingfen.charAt(i);
                            if ((ch < '0') || (ch > '9')) {
                                break;
                            }
                        }
                        if (i >= len) {
                            // Stored as degrees "." minutes text, not as a decimal conversion; 116
                            // degrees and 23 minutes give "116.23".
                            AppState.longitude = dongjingdu + "." + dongjingfen;
                        } else {
                            // The minutes field contains a non-digit character.
                            Toast.makeText(input, "请输入有效的东经分数", Toast.LENGTH_SHORT).show();
                            isInputValid = false;
                        }
                    } else {
                        // The minutes field is empty.
                        Toast.makeText(input, "输入有效的东经分数", Toast.LENGTH_SHORT).show();
                        isInputValid = false;
                    }
                } else {
                    // The degrees field contains a non-digit character.
                    Toast.makeText(input, "请输入有效的东经度数", Toast.LENGTH_SHORT).show();
                    isInputValid = false;
                }
            } else {
                // The degrees field is empty.
                Toast.makeText(input, "输入有效的东经度数", Toast.LENGTH_SHORT).show();
                isInputValid = false;
            }
        }

        // The remaining values are copied and the chart started only when every check above
        // passed.
        if (isInputValid) {
            // 勾选使用真太阳时的情况下，确定省和城市选择信息
            if (AppState.useRealSolarTime) {
                // Province and city names are joined directly, for example a province and a city
                // name become one string.
                AppState.realSolarPlace = input.selectedProvince + input.selectedCity;
            }
            // Marks this chart as coming from fresh input rather than a saved record.
            AppState.fromRecord = false;
            AppState.userName = input.nameInput.getText().toString();
            AppState.location = "";
            AppState.location = input.locationInput.getText().toString();

            // The option flags are read from their boxes at submit time, overriding whatever the
            // listeners set earlier.
            AppState.useRealSolarTime = input.realSolarTimeCheckBox.isChecked();

            AppState.useZaowan = input.zaowanCheckBox.isChecked();

            Intent intent = new Intent( input, BzPPShow.class );
            // Request code 88 is what onActivityResult matches to recognise this chart screen's
            // result.
            input.startActivityForResult(intent, 88);
        }
    }

    /**
     * 夏令时说明
     */
    public static void openXialingshiNote(BzTimeInput input){
        // The note type is passed through static ChartSettings rather than through the Intent.
        ChartSettings.noteType = "summertime";
        input.startActivity(new Intent(input, NoteForm.class));
    }

    /**
     * 页面退回
     */
    public static void closeInput(BzTimeInput input){
        // Finishes without setting a result for the caller.
        input.finish();
    }

    /**
     * 将出生日重置为1
     */
    public static void resetDay(BzTimeInput input){
        // Text, field and AppState.solarDay are all set to 1, so the day dialog's preselected row
        // becomes 0.
        input.dayText.setText( "1" );
        input.birthDay = 1;
        AppState.solarDay = 1;
    }

    /**
     * 显示日选择对话框
     */
    public static void showDayDialog(BzTimeInput input){
        // Rebuilt on each open from the current year, month and calendar flags, so a changed month
        // shows its own length; if getMonthDays returns 29 the list runs 1 to 29.
        input.dayItems = input.getDayItems( input.birthYear, input.birthMonth, AppState.isSolar, AppState.isRunMonth );

        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(input, android.R.layout.simple_list_item_1, input.dayItems);
        LayoutInflater inflater = input.getLayoutInflater();
        View ll = inflater.inflate( R.layout.time_select_list, null );
        ListView lv = (ListView) ll.findViewById( R.id.lv_time_list );
        lv.setDividerHeight(0);
        lv.setAdapter(dayAdapter);
        // Preselects row solarDay - 1, so day 15 opens at row 14.
        lv.setSelection(input.getDayIndex());
        lv.setOnItemClickListener(new DayItemClickListener(input));

        input.dayDialog = new AlertDialog.Builder(input)
                .setTitle("选择出生日").setView(ll).setNegativeButton("取消", null)
                .create();
        input.dayDialog.show();
    }

    /**
     * Each field holds the most recently created dialog of its kind and is null until that dialog
     * is first opened.
     */
    public Dialog yearDialog = null;
    public Dialog monthDialog = null;
    public Dialog dayDialog = null;
    public Dialog hourDialog = null;
    public Dialog minuteDialog = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String s = "";

        Log.v( "test", "onActivityResult" );
        // Only result code 2 is handled; for request 88 with a non-empty "bz_str", the text is
        // forwarded to this activity's caller with result code 3 and this screen closes, while
        // other cases are only logged.
        if (resultCode == 2) {
            if (requestCode == 88) {
                String bzText = data.getStringExtra( "bz_str" );
                if (bzText != null && (bzText.length() > 0)) {
                    Intent intent = new Intent();
                    intent.putExtra("bz_str", bzText);
                    // Result code 3 tells this activity's caller that a chart string is included
                    // under the same "bz_str" key.
                    setResult( 3, intent );
                    finish();
                }
                s = "bz_time_input:" + bzText;
            } else {
                s = "bz_time_input:" + requestCode;
            }
            Log.v("test", s);
        }
    }
}
