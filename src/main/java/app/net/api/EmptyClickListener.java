/*
 * Dialog click listener that does nothing on any button; its constructor accepts a DialogOwner but
 * keeps nothing.
 */
package app.net.api;

import android.content.DialogInterface;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    public EmptyClickListener(DialogOwner dialogOwner)
    {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
