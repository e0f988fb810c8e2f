package com.nordalia.targetact.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.Keep;

import k.f.a.a.a;
import k.f.a.a.j_2;

@Keep
public class RichPushActionReceiver extends BroadcastReceiver {

    @Override
    @Keep
    // onRecieve() gets called when action is clicked and causes the functionality of the app to do what it is intended to do when notification is expanded and user presses any action
    public void onReceive(final Context context,final Intent intent) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run()
            {
                if (!j_2.c0().C0()) {
                    try {
                        j_2.G0(context, "Nordalia", " : Push Action Initializing the SDK");
                        j_2.c0().t0(context);
                        j_2.c0().o0(intent.getExtras());
                    } catch (a e) {
                        j_2.H0(context, "Nordalia", "CompanyIdNotInManifestException", e);
                        e.printStackTrace();
                    }
                } else {
                    j_2.c0().o0(intent.getExtras());
                }
            }
        });


    }
}
