/*
 * Lets the signing page's JavaScript hand six signing values to the app, which forwards them
 * unchanged to one registered callback.
 */
package com.torvenor.in.esign2sdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

/** The signing page's bridge for fingerprint signing: the page asks the app to start the RD service capture. */
public class FingerprintBridge {

    public interface EsignCallback {
        void startSigningIntent(String token, String channelId, String msg, String objectId, String requestType, String seedDocumentId);
    }

    private final Context context;
    private EsignCallback esignCallback;

    public FingerprintBridge(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier callback; only the last one set receives calls.
     */
    public void setEsignCallback(EsignCallback esignCallback) {
        this.esignCallback = esignCallback;
    }

    /**
     * Runs on the WebView's JavaScript thread, not the main thread; calls made before
     * setEsignCallback are dropped.
     */
    @JavascriptInterface
    public void startSigning(String token, String channelId, String msg, String objectId, String requestType, String seedDocumentId) {
        if (esignCallback != null) {
            esignCallback.startSigningIntent(token, channelId, msg, objectId, requestType, seedDocumentId);
        }
    }
}
