package com.calrirex.login_ui.changepassword

import android.view.View

/** Shows this progress bar while [show] holds. */
fun View.showProgress(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
