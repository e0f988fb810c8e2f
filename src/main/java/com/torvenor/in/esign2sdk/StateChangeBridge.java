package com.torvenor.in.esign2sdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

/** The signing page's bridge for its state: the message to return if signing stops, and how its ID field is set up. */
public class StateChangeBridge {

    public interface StateChangeListener {
        void setFailureMessage(String message);

        void setIdFieldConfig(String aadhaarMode, String idInputName);
    }

    private final Context context;
    private StateChangeListener listener;

    public StateChangeBridge(Context context) {
        this.context = context;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void setFailureMessage(String message) {
        if (listener != null) {
            listener.setFailureMessage(message);
        }
    }

    @JavascriptInterface
    public void setIdFieldConfig(String aadhaarMode, String idInputName) {
        if (listener != null) {
            listener.setIdFieldConfig(aadhaarMode, idInputName);
        }
    }
}
