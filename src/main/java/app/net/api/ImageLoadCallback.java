/*
 * Callback driven by ImageLoadHandler: onLoadDone comes after the bitmap is set, and onLoadFailed
 * when the download gave null.
 */
package app.net.api;

import android.graphics.Bitmap;

/**
 * Told how ServerApi.loadImage goes; called on the main thread.
 */
public interface ImageLoadCallback {
    void onLoadStart();

    /** The image is shown in the ImageView. */
    void onLoadDone(Bitmap bitmap);

    void onLoadFailed();
}
