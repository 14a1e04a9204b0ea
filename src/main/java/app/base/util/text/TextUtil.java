/*
 * Static helpers that join strings, append slices to a caller's StringBuilder, push results into a
 * TextView, read an EditText, log, toast and start activities. Several take a caller-owned
 * StringBuilder and change it, so the builder keeps whatever was appended after the call returns.
 */
package app.base.util.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Small text and screen helpers shared by the screens.
 */
public class TextUtil {

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder joinBuilder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static void concatInto(String a, String b, TextView tv) {
        tv.setText(a + b);
    }

    /**
     * end is exclusive, as in substring; bad indices throw StringIndexOutOfBoundsException before
     * anything is appended.
     */
    public static void appendSubstring(String src, int start, int end, StringBuilder sb, String suffix) {
        sb.append(src.substring(start, end)).append(suffix);
    }

    public static String buildWithPart(String src, int start, int end, StringBuilder sb) {
        return sb.append(src.substring(start, end)).toString();
    }

    /**
     * Same append as appendSubstring, then returns the whole builder including earlier content,
     * e.g. sb "x", src "abcd", 1 to 3, tail "!" gives "xbc!".
     */
    public static String buildWithPartAndText(String src, int start, int end, StringBuilder sb, String tail) {
        appendSubstring(src, start, end, sb, tail);
        return sb.toString();
    }

    public static void appendAndSetText(StringBuilder sb, String s, TextView tv) {
        // The view shows sb's content after the append, and sb keeps s appended for later calls.
        tv.setText(sb.append(s));
    }

    public static void appendPairToView(StringBuilder sb, String a, String b, TextView tv) {
        tv.setText(sb.append(a).append(b));
    }

    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /**
     * Appends n in decimal, e.g. an empty builder, 3 and "岁" give "3岁".
     */
    public static String appendIntAndBuild(StringBuilder sb, int n, String tail) {
        return sb.append(n).append(tail).toString();
    }

    public static String textOf(EditText et) {
        return et.getText().toString();
    }

    public static void log(String a, String b, String tag) {
        Log.v(tag, a + b);
    }

    /**
     * Logs msg with the stack trace under the tag TextUtil, then shows msg as a toast for the
     * given Toast duration.
     */
    public static void showError(Exception e, Context context, String msg, int duration) {
        Log.e("TextUtil", msg, e);
        Toast.makeText(context, msg, duration).show();
    }

    public static AlertDialog.Builder buildDialog(Activity activity, String message) {
        // Returns the builder unshown so callers can add buttons before calling show.
        return new AlertDialog.Builder(activity).setMessage(message);
    }

    public static void launch(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** Opens the screen again and closes this one. */
    public static void reopenActivity(Activity activity, Class<?> cls) {
        // Starts the new screen before finishing this one, so the activity is still alive when
        // used as the Intent's context.
        launch(activity, cls);
        activity.finish();
    }
}
