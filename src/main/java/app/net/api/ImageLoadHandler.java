/*
 * Main-thread handler that finishes an image load. A null bitmap reports failure; otherwise the
 * bitmap goes into the ImageView before the callback is told.
 */
package app.net.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

/**
 * Receives a downloaded image on the main thread: shows it and tells the callback.
 */
public class ImageLoadHandler extends Handler {
    public ImageLoadCallback callback;
    public ImageView imageView;

    public ImageLoadHandler(ImageLoadCallback callback, ImageView imageView) {
        // Bound to the main looper, so handleMessage runs on the UI thread even when the handler
        // is built on another thread.
        super(Looper.getMainLooper());
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        if (bitmap == null) {
            // Returning here leaves the view's previous image in place when the load fails.
            callback.onLoadFailed();
            return;
        }
        imageView.setImageBitmap(bitmap);
        callback.onLoadDone(bitmap);
    }
}
