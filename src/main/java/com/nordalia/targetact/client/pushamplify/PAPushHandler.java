/*
 * Hands a push payload to j_2.c0(): first u0 with the context, then q0 with the bundle.
 */
package com.nordalia.targetact.client.pushamplify;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import k.f.a.a.j_2;
import k.f.a.a.k.b;

@Keep
public class PAPushHandler implements b {
    @Override
    @Keep
    public boolean onMessageReceived(Context context, Bundle payload) {
        String msg = "onMessageReceived " + payload;
        try {

            j_2.c0().u0(context, false);
            j_2.c0().q0(payload);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns true even when u0 or q0 throws, because the exception is only printed.
        return true;
    }
}
