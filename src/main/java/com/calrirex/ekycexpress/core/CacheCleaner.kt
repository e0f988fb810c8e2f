package com.calrirex.ekycexpress.core

import android.webkit.CookieManager

/** Clears what the account-opening web pages leave behind: their cookies. */
object CacheCleaner {

    fun clear() {
        CookieManager.getInstance().removeAllCookies(null)
    }
}
