package com.calrirex.mobile.portfoliodomain

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry

/** The portfolio's page ids, and how its presenters open one in the page host with its arguments. */
object PortfolioPages {

    const val PMS = "portfolio_pms"
    const val PMS_DETAIL = "pms_details"
    const val NON_MOFSL = "nonmofslportfolio"
    const val UPLOAD_PREVIEW = "uploadpreview"
    const val RESTRUCTURE = "portfolio_restructure"
    const val EVENTS = "portfolio_events"

    /** The preview page's argument: the asset and the holdings read from the uploaded file. */
    const val PREVIEW_DATA = "previewData"

    fun open(activity: FragmentActivity, pageId: String, vararg args: Pair<String, Any?>) {
        activity.startActivity(
            Intent(activity, MOSLCommonActivity::class.java).putExtra(PageRegistry.PAGE_ID, pageId).putExtras(bundleOf(*args))
        )
    }
}
