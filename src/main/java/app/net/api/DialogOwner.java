/*
 * Decides sign-in and membership for the network collection. Sign-in holds whenever
 * NetUtil.getDcInfo answers non-null. Membership is a static flag, set through setPaidMember, that
 * isAvailable checks; when the flag is false, isAvailable shows a refusal dialog.
 */
package app.net.api;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * STAND-IN for the sign-in and membership checks, which are not rebuilt. Sign-in: the one
 * local user of NetUtil. Membership: unpaid, unless setPaidMember(true) was called.
 */
public class DialogOwner {
    private static boolean paidMember = false;

    public static void setPaidMember(boolean paid) {
        paidMember = paid;
    }

    public boolean isLoggedIn(Activity activity) {
        return NetUtil.getDcInfo(activity) != null;
    }

    /** True for a paid member; otherwise shows the refusal and answers false. */
    public static boolean isAvailable(Activity activity) {
        if (paidMember)
            return true;
        // The dialog is built on the given activity, so the call needs a live activity on the main
        // thread.
        new AlertDialog.Builder(activity).setMessage("网络收藏仅对付费会员开放，您还不是付费会员")
                .setPositiveButton("知道了", new EmptyClickListener(new DialogOwner())).show();
        return false;
    }
}
