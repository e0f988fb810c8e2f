/*
 * Receives Firebase push messages and refreshed tokens, and hands both to the object returned by
 * j_2.c0(). Each callback first calls u0 with this service. Any exception is caught and logged, so
 * nothing is rethrown to Firebase.
 */
package com.nordalia.targetact.client.fcmpush;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import android.util.Log;

import k.f.a.a.j_2;

public class NordaliaFCMListener extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {

        try {
            j_2 targetAct = j_2.c0();
            targetAct.u0(this, false);
            // p0 and then I0 run only when A0 returns true for this message.
            if (targetAct.A0(message)) {

                targetAct.p0(message);
                targetAct.I0(message);
            } else {
                for (String key : message.getData().keySet()) {
                    String msg = key + " = \"" + message.getData().get(key) + "\"";
                }
            }
        } catch (Exception e) {
            String msg = "Unable to initialize targetact : " + e.toString();
            Log.e("NordaliaFCMListener", msg, e);
        }
    }

    @Override
    public void onNewToken(String token) {
        try {
            j_2 targetAct = j_2.c0();
            targetAct.u0(this, false);
            int i=0;
            // Polls B0 at most 10 times, 100 ms apart, so it waits about one second at most. R0
            // then gets the token whether or not B0 ever became true.
            while (i<10 && !targetAct.B0()) {
                Thread.sleep(100);
                i++;
            }
            String msg = "Refreshed token: " + token;
            targetAct.R0(token);
        } catch (Exception e) {
            // This catch also covers an InterruptedException thrown by the sleep.
            String msg = "Unable to save push registration token at the backend with exception " + e;
            Log.e("NordaliaFCMListener", msg, e);
        }

    }
}
