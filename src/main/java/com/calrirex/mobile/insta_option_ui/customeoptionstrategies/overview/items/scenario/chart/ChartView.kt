/*
 * Defines what the chart presenter can ask of its screen and the parcelable point model it sends,
 * one per price.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart

import android.os.Parcelable
import io.reactivex.Observable
import kotlinx.android.parcel.Parcelize
import n40.LifecycleEvent
import baseview.BaseView

interface ChartView : BaseView {

    fun isVisibleAndResumed(): Boolean

    fun lifecycleEvents(): Observable<LifecycleEvent>

    fun showChartData(list: List<ChartUiData>?)

    @Parcelize
    data class ChartUiData(
        val price: Float,
        val isProfit: Boolean,
        val pnlValue: Float
    ): Parcelable {

        // Exactly one of profitValue and lossValue is non-null, chosen by isProfit rather than by
        // the sign of pnlValue.
        val profitValue: Float? = if (isProfit) pnlValue else null

        val lossValue: Float? = if (isProfit) null else pnlValue
    }
}
