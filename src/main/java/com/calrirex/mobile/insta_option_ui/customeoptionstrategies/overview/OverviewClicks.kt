package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview

import android.view.View
import androidx.fragment.app.Fragment
import extensions.reload
import o40.OverviewView

/** A click that asks the overview again (or, on another page, builds the page's view again). */
val Fragment.clickListener: View.OnClickListener
    get() = View.OnClickListener { (this as? OverviewView)?.onRetry() ?: reload(this) }
