package com.torvenor.in.esign2sdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

/** The signing page's bridge for links: "external" ones open in the browser, others in the app's second web view. */
public class RedirectionBridge {

    public interface RedirectionListener {
        void handleRedirect(String redirectUrl, String target);
    }

    private final Context context;
    private RedirectionListener listener;

    public RedirectionBridge(Context context) {
        this.context = context;
    }

    public void setRedirectionListener(RedirectionListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void redirect(String redirectUrl, String target) {
        if (listener != null) {
            listener.handleRedirect(redirectUrl, target);
        }
    }
}
