/*
 * On each broadcast, calls a.j with the context unless c.c returns null or a blank value for
 * PUSHAMPLIFY_APIKEY.
 */
package com.nordalia.targetact.client.pushamplify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import k.f.a.a.k.a;
import k.f.a.a.k.c;

public class PushAmplifyRebootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent bootIntent)
    {
        // The null test comes first, so trim is never called on null.
        if (c.c(context, "PUSHAMPLIFY_APIKEY") == null ||
                c.c(context, "PUSHAMPLIFY_APIKEY").trim().equalsIgnoreCase("")) {
            return;
        }
        a.j(context);
    }
}
