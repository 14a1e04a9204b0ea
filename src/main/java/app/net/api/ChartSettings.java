/*
 * Holds static note and 紫微 chart state, and reads and writes two chart options in the private
 * "chart_settings" preferences. getPaipanMode answers "nl_pp" and getLeapMode answers "this" until
 * something is stored. The setters commit synchronously, so a get right after a set sees the new
 * value.
 */
package app.net.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which help note NoteForm shows, and the 紫微 chart's settings (kept in the "chart_settings"
 * preferences) with the values before and after ZwSetNote, so that ZwView can tell a change.
 */
public class ChartSettings {
    private static final String PREFS = "chart_settings";

    public static String noteType = "";

    public static int jieqiMonth = 1;
    public static int jieqiDay = 1;
    public static String jieqiName = "";
    public static boolean settingsOpened;
    public static String oldPaipanMode = "", newPaipanMode = "";
    public static String oldLeapMode = "", newLeapMode = "";

    /** The title of the collection notes, by noteType. */
    public String getNoteTitle() {
        // Only "collection_net" picks the network title; any other noteType, including the empty
        // default, gives the local one.
        if (noteType.equals("collection_net")) {
            return "网络收藏说明";
        }
        return "本地收藏说明";
    }

    /** The text of the 追魂铲度 note. */
    public String getNoteText() {
        return "追魂铲度是一种网传的神煞技法，软件收录的起法只是一种参考，并不是权威的方法，欢迎广大易友批评指正。";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** "nl_pp": chart by the lunar date; "jq_pp": by the solar terms. */
    public static String getPaipanMode(Context context) {
        return prefs(context).getString("paipan_mode", "nl_pp");
    }

    public static void setPaipanMode(Context context, String mode) {
        // commit() writes the value before returning, on the calling thread.
        prefs(context).edit().putString("paipan_mode", mode).commit();
    }

    /** A leap month counts as "this" month, the "next" one, or the next from its "half". */
    public static String getLeapMode(Context context) {
        return prefs(context).getString("leap_mode", "this");
    }

    public static void setLeapMode(Context context, String mode) {
        prefs(context).edit().putString("leap_mode", mode).commit();
    }
}
