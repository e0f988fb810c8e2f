package com.calrirex.mobile

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper until [done] holds, while the app's calls to the stand-in finish on their threads. */
fun waitUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        Thread.sleep(20)
    }
}

/** The dialog on screen, once one is showing. */
fun shownDialog(): AlertDialog {
    waitUntil { (ShadowDialog.getLatestDialog() as Dialog?)?.isShowing == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/** Clicks a dialog button and lets the main looper run what the click posted. */
fun AlertDialog.click(which: Int) {
    getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

val AlertDialog.messageText: String
    get() = findViewById<TextView>(android.R.id.message)?.text.toString()
