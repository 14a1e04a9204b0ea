/*
 * Wraps Toast for short messages, and lets an input check show its warning and learn whether to
 * stop in a single call.
 */
package base.view.common.dialog.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows msg and answers true when value is empty, so that the caller stops. */
    public static boolean warnIfEmpty(Context context, String msg, String value) {
        // A null, empty or whitespace-only value counts as empty, so "  " shows the message and
        // returns true.
        if (value == null || value.trim().length() == 0) {
            showToast(context, msg);
            return true;
        }
        return false;
    }
}
