package com.calrirex.mobile.netcore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.calrirex.mobile.core.MOSLCommonActivity
import k.i.e.f
import x.a.a

class SmartechDeepLinkReciever : BroadcastReceiver() {

    val gson = f()
    override fun onReceive(context: Context?, intent: Intent?) {

        val pushPayload: Bundle? = intent?.extras

        pushPayload?.apply {

            if (containsKey("clickDeepLinkPath")) {
                val deepLink = getString("clickDeepLinkPath") ?: ""
                val payload = getString("clickCustomPayload") ?: ""
                if (payload=="{}"){

                context?.run {

                    Intent(context, MOSLCommonActivity::class.java).apply {
                        data = Uri.parse(deepLink)
                        putExtra("isFromSmartTech", true)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }.also {
                        context.startActivity(it)
                        return
                    }
                }}

            } else {
                a.f("Does not have deeplink path.")
            }
            if (containsKey("clickCustomPayload")) {
                val extras = getString("clickCustomPayload") ?: ""
                if (extras.isNotEmpty() && extras!="{}") {
                    val payload = gson.j(extras, k.o.l.b3.a::class.java)
                    a.a("Custom Pay Load :${payload.a()}")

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

        } ?: a.f("Does not have custom payload.")
    }
}
