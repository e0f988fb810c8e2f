/*
 * Defines the contract between the analysis presenter and its screen: two event streams, the data
 * and error callbacks, and the parcelable row models.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis

import android.os.Parcelable
import io.reactivex.Observable
import kotlinx.android.parcel.Parcelize
import n40.AnalysisEvent
import events.FragmentEvent
import baseview.BaseView
import errors.AppError

interface AnalysisView : BaseView {

    fun viewLifecycleEvents(): Observable<AnalysisEvent>

    fun fragmentLifecycleEvents(): Observable<FragmentEvent>

    fun showData(data: AnalysisUiData?)

    fun showError(error: AppError)

    /**
     * A null list makes AnalysisFragment show its error state. maxLoss and maxProfit go as strings
     * to the header item.
     */
    @Parcelize
    data class AnalysisUiData(
        val list: List<AnalysisStrategyPair>?,
        val maxLoss: String,
        val maxProfit: String
    ) : Parcelable

    /**
     * Each pair becomes one StrategyItem row.
     */
    @Parcelize
    data class AnalysisStrategyPair(
        val attributeLabel: String,
        var attributeValue: String,
        var icon: Int? = null
    ) : Parcelable
}
