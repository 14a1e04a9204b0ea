/*
 * Keeps the signed-in user's id and device codes as static state, checks for a connected network,
 * and turns the server's sign-in r_code into a toast. getDcInfo decides sign-in from userId alone,
 * so setting userId to null or empty makes it report that nobody is signed in.
 */
package app.net.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import base.view.common.dialog.toast.ToastUtil;

/**
 * STAND-IN for the sign-in service, which is not rebuilt: one local user, always signed in,
 * with its id and device codes. Also holds the share-note read flag's preference names.
 */
public class NetUtil {
    // r_code of the collection server: the user's codes are not (or no longer) valid
    public static final int R_CODE_SIGN_IN = 3;

    public static String userId = "10001";
    public static DeviceCodes userCodes = new DeviceCodes("local-device", "local-session");

    // the share note (BzShareNote) counts as read when noteReadKey holds noteReadValue
    public static String prefsName = "bz_share_note";
    public static String noteReadKey = "share_note_read";
    public static String noteReadValue = "1";

    /** The signed-in user's codes; null when nobody is signed in. */
    public static DeviceCodes getDcInfo(Context context) {
        // The context is not used; a null or empty id counts as signed out.
        if (userId == null || userId.length() < 1)
            return null;
        return userCodes;
    }

    public static boolean isNetworkOk(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Handles the server's sign-in answers; true when rCode was one of them. */
    public static boolean handleRCode(int rCode, Activity activity) {
        // Every other code returns false and is left to the caller.
        if (rCode != R_CODE_SIGN_IN)
            return false;
        // The toast tells the user the sign-in has expired and asks them to sign in again.
        ToastUtil.showToast(activity, "登录已失效，请重新登录");
        return true;
    }
}
