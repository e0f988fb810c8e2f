package com.calrirex.login_ui.signup

import android.view.View

/** Shows this progress bar while [show] holds. */
fun View.toggleProgress(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
