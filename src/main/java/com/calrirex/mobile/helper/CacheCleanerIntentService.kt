/*
 * Clears the API cache on a background worker. startClearCache sends an intent carrying the clear
 * action, and onHandleIntent, which IntentService runs off the main thread, calls the injected
 * cleaner and then shows a short toast.
 */
package com.calrirex.mobile.helper

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.widget.Toast
import cache.CacheCleaner
import injection.Injector
import javax.inject.Inject

class CacheCleanerIntentService : IntentService("CacheCleanerIntentService") {

    @Inject
    lateinit var cacheCleaner: CacheCleaner

    companion object {
        fun startClearCache(context: Context) {
            val intent = Intent(context, CacheCleanerIntentService::class.java)
            intent.action = "clear.api.cache"
            context.startService(intent)
        }
    }

    fun clearCache() {
        cacheCleaner.clear()
        Toast.makeText(this, "Cache Cleared", Toast.LENGTH_SHORT).show();

    }

    override fun onCreate() {
        // Injection has to come first because cacheCleaner is lateinit, so clearCache would throw
        // if an intent arrived before it was set.
        Injector.inject(this)
        super.onCreate()
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            // Intents with any other action, or a null intent, are ignored.
            if ("clear.api.cache" == intent.action)
                clearCache()
        }
    }

}
