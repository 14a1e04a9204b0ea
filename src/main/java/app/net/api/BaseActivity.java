/*
 * Activity base that runs a server post on a new thread and hands the outcome back on the main
 * thread. onCreate must run before postInBackground, because the ServerApi used for the post is
 * made there. Subclasses override onResponseParsed and onRequestFailed. The answer is stored in
 * responseString before either hook is called, so getResponseString is valid inside them.
 */
package app.net.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that posts to the server off the main thread and handles the answer on it.
 */
public class BaseActivity extends Activity {
    public ServerApi serverApi;
    // the last answer of the server
    public String responseString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverApi = new ServerApi(this);
    }

    /**
     * Posts params to url (fallbackParams when that fails), then calls onResponseParsed() with
     * the answer in getResponseString(), or onRequestFailed() when there is none.
     */
    public void postInBackground(final String url, final String params, final String fallbackParams, String extra) {
        new Thread() {
            @Override
            public void run() {
                // The post blocks, so it runs on the new thread and never on the main thread.
                final String result = serverApi.postWithFallback(url, params, fallbackParams);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The answer is assigned on the main thread, so overlapping posts
                        // overwrite it in the order their results arrive, and a null result clears
                        // the previous answer.
                        responseString = result;
                        if (result != null)
                            onResponseParsed();
                        else
                            onRequestFailed();
                    }
                });
            }
        }.start();
    }

    public String getResponseString() {
        return responseString;
    }

    /** The server answered; the answer is in getResponseString(). */
    public void onResponseParsed() {
    }

    /** The server did not answer. */
    public void onRequestFailed() {
    }
}
