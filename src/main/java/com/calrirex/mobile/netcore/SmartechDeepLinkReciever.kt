/*
 * Turns a push-click broadcast into a launch of MOSLCommonActivity. A deep link path is opened
 * directly when the custom payload is exactly "{}". Otherwise a non-empty custom payload is parsed
 * with Gson, and its a() value becomes the launch URI. Each launch returns at once, so at most one
 * activity starts.
 */
package com.calrirex.mobile.netcore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.calrirex.mobile.core.MOSLCommonActivity
import com.google.gson.Gson
import timber.log.Timber

class SmartechDeepLinkReciever : BroadcastReceiver() {

    val gson = Gson()
    override fun onReceive(context: Context?, intent: Intent?) {

        val pushPayload: Bundle? = intent?.extras

        pushPayload?.apply {

            if (containsKey("clickDeepLinkPath")) {
                val deepLink = getString("clickDeepLinkPath") ?: ""
                val payload = getString("clickCustomPayload") ?: ""
                // A missing payload becomes "", which fails this check. A path with any other
                // payload therefore falls through to the custom-payload branch.
                if (payload=="{}"){

                context?.run {

                    Intent(context, MOSLCommonActivity::class.java).apply {
                        data = Uri.parse(deepLink)
                        putExtra("isFromSmartTech", true)
                        // NEW_TASK is required because the activity is started from a receiver's
                        // context rather than from an activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }.also {
                        context.startActivity(it)
                        return
                    }
                }}

            } else {
                Timber.i("Does not have deeplink path.")
            }
            if (containsKey("clickCustomPayload")) {
                val extras = getString("clickCustomPayload") ?: ""
                if (extras.isNotEmpty() && extras!="{}") {
                    val payload = gson.fromJson(extras, k.o.l.b3.a::class.java)
                    Timber.d("Custom Pay Load :${payload.a()}")

                    context?.run {

                        Intent(context, MOSLCommonActivity::class.java).apply {
                            data = Uri.parse(payload.a())
                            putExtra("isFromSmartTech", true)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }.also {
                            context.startActivity(it)
                            return
                        }
                    }
                }


            }

        } ?: Timber.i("Does not have custom payload.")
    }
}
