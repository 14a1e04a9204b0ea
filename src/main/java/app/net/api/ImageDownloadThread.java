/*
 * Background thread that fetches one image with ServerApi.fetchBitmap and posts the result, null
 * on failure, to its handler as message 0.
 */
package app.net.api;

/**
 * Downloads an image and hands it (or null) to the handler.
 */
public class ImageDownloadThread extends Thread {
    public String url;
    public ImageLoadHandler handler;

    public ImageDownloadThread(String url, ImageLoadHandler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.obtainMessage(0, ServerApi.fetchBitmap(url)).sendToTarget();
    }
}
