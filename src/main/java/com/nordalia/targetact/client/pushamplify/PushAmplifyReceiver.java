/*
 * On each broadcast, starts a new thread and returns at once. That thread passes the alarm count
 * to c.h, then calls a.h when c.f returns true. Five checked exception types are each caught and
 * passed to c.i with the exception's name in the message. An unchecked exception ends the thread
 * without being reported.
 */
package com.nordalia.targetact.client.pushamplify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import k.f.a.a.k.c;

import org.json.JSONException;

public class PushAmplifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // When the intent has no ALARM_COUNT extra, -100 is used, so the message shows
                // "count: -100".
                c.h(context,"PushAmplify", "onHandleIntent of service, count: " + intent.getIntExtra("android.intent.extra.ALARM_COUNT", -100));

                try {
                    // a.h runs only when c.f returns true. Both run on the background thread, not
                    // on the broadcast thread.
                    if (c.f(context)) {
                        k.f.a.a.k.a.h(context);
                    }
                } catch (ClassNotFoundException e) {
                    c.i(context, "PushAmplify", "onHandleIntent ClassNotFoundException error", e);
                } catch (IllegalAccessException e) {
                    c.i(context, "PushAmplify", "onHandleIntent IllegalAccessException error", e);
                } catch (InstantiationException e) {
                    c.i(context, "PushAmplify", "onHandleIntent InstantiationException error", e);
                } catch (JSONException e) {
                    c.i(context, "PushAmplify", "onHandleIntent JSONException error", e);
                } catch (IOException e) {
                    c.i(context, "PushAmplify", "onHandleIntent IOException error", e);
                }
            }
        });

        // onReceive returns right after this start, without waiting for the thread to finish.
        t.start();
    }
}
