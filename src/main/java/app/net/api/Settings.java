/*
 * Reads and writes chart options in one private preferences file, with one key per option and the
 * default given in each getter. Every access through prefs() stores the application context, so
 * reload() can later refresh shiSuiShown and anQyType without a context. Before the first access,
 * reload() does nothing. The setters for those two values also update the cached fields; the other
 * setters only write.
 */
package app.net.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.mls.mdspaipan.pp.SetForm;

/**
 * The chart settings that SetForm shows, kept in the "settings" preferences. Every getter and
 * setter keeps the application context, so that reload() can refresh the cached values that
 * LuckAdapter reads.
 */
public class Settings {
    private static final String PREFS = "settings";
    private static Context appContext;

    /** 按年起运: true shows the real age (实岁), false the nominal age (虚岁). */
    public static boolean shiSuiShown = true;
    /** The 起运 type last saved, as getAnQyType gives it. */
    public static String anQyType = "anql";

    /**
     * The static field holds the application context rather than the caller's, so an activity
     * passed in is not kept alive by it.
     */
    private static SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void set(Context context, String key, boolean value) {
        // commit() writes synchronously before returning; its success flag is ignored.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /** Refreshes the cached values from the preferences. */
    public static void reload() {
        if (appContext != null) {
            // Reads go through the public getters, which also refresh appContext.
            shiSuiShown = isAnQyShiSuiShown(appContext);
            anQyType = getAnQyType(appContext);
        }
    }

    /**
     * A getter and its setter must use the same key string; renaming a key drops the saved value,
     * and the getter's default applies again.
     */
    public static boolean isCunColorOn(Context c) { return get(c, "cuncolor", true); }
    public static void setCunColorOn(Context c, boolean on) { set(c, "cuncolor", on); }
    public static boolean isChangAnOn(Context c) { return get(c, "changan", true); }
    public static void setChangAnOn(Context c, boolean on) { set(c, "changan", on); }
    public static boolean isNaYinOn(Context c) { return get(c, "nayin", true); }
    public static void setNaYinOn(Context c, boolean on) { set(c, "nayin", on); }
    public static boolean isZiZuoOn(Context c) { return get(c, "zizuo", true); }
    public static void setZiZuoOn(Context c, boolean on) { set(c, "zizuo", on); }
    /**
     * No Context setter exists for this key in this class; setSiZhuKongWangOn passes the SetForm
     * itself as the Context, so SetForm must be a Context.
     */
    public static boolean isSiZhuKongWangOn(Context c) { return get(c, "sizhukw", false); }
    public static boolean isMingGongOn(Context c) { return get(c, "minggong", true); }
    public static void setMingGongOn(Context c, boolean on) { set(c, "minggong", on); }
    public static boolean isMingGuaOn(Context c) { return get(c, "minggua", true); }
    public static void setMingGuaOn(Context c, boolean on) { set(c, "minggua", on); }
    public static boolean isGuanKaOn(Context c) { return get(c, "guanka", false); }
    public static void setGuanKaOn(Context c, boolean on) { set(c, "guanka", on); }
    public static boolean isHuaGenOn(Context c) { return get(c, "huagen", false); }
    public static void setHuaGenOn(Context c, boolean on) { set(c, "huagen", on); }
    public static boolean isShenShaOn(Context c) { return get(c, "shensha", true); }
    public static void setShenShaOn(Context c, boolean on) { set(c, "shensha", on); }
    public static boolean isShenShaTypeOn(Context c) { return get(c, "shensha_type", false); }
    public static void setShenShaTypeOn(Context c, boolean on) { set(c, "shensha_type", on); }
    public static boolean isLuckShuSiOn(Context c) { return get(c, "luck_shusi", false); }
    public static void setLuckShuSiOn(Context c, boolean on) { set(c, "luck_shusi", on); }
    public static boolean isLuckColorOn(Context c) { return get(c, "luck_color", true); }
    public static void setLuckColorOn(Context c, boolean on) { set(c, "luck_color", on); }
    public static boolean isJdOn(Context c) { return get(c, "jd", false); }
    public static void setJdOn(Context c, boolean on) { set(c, "jd", on); }
    public static boolean isQiYunOn(Context c) { return get(c, "qiyun", true); }
    public static void setQiYunOn(Context c, boolean on) { set(c, "qiyun", on); }

    /** Saves the 四柱空亡 box, the one SetFormCheckListener is attached to. */
    public static void setSiZhuKongWangOn(SetForm form, boolean on) {
        set(form, "sizhukw", on);
    }

    public static boolean isAnQyShiSuiShown(Context c) { return get(c, "anqy_ss_show", true); }

    public static void setAnQyShiSuiShown(Context c, boolean shown) {
        set(c, "anqy_ss_show", shown);
        // The cache is updated right after the write, so readers of shiSuiShown see the new value
        // without calling reload().
        shiSuiShown = shown;
    }

    /** The 起运 type; never null. */
    public static String getAnQyType(Context c) {
        // "anql" is also the initial value of the anQyType field, so the cache and an unset
        // preference agree.
        return prefs(c).getString("anqy_type", "anql");
    }

    public static void setAnQyType(Context c, String type) {
        prefs(c).edit().putString("anqy_type", type).commit();
        anQyType = type;
    }

    public static String getMangWanZiType(Context c) {
        // An unset value reads as an empty string, not as a named type.
        return prefs(c).getString("mangwanzi_type", "");
    }

    public static void setMangWanZiType(Context c, String type) {
        prefs(c).edit().putString("mangwanzi_type", type).commit();
    }

    /** The 奇门 settings as JSON ("yingan_type", "jianyue_type"), or "" when none is saved. */
    public static String loadQimenSettings(Context c) {
        return prefs(c).getString("qimen_settings", "");
    }

    public static void saveQimenSettings(Context c, String json) {
        // The JSON is stored as given; nothing here parses or checks it.
        prefs(c).edit().putString("qimen_settings", json).commit();
    }
}
