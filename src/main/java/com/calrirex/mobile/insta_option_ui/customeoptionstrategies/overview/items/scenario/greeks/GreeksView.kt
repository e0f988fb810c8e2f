/*
 * Sets the contract between the greeks screen and its presenter: it exposes lifecycle and action
 * streams and an activity flag, and it takes calls that show greeks or an error.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import io.reactivex.Observable

import events.FragmentEvent
import events.GreeksActionEvent

import baseview.BaseView

import errors.AppError

interface GreeksView : BaseView {

    /**
     * Parcelable so that a list of these can travel in the fragment arguments that GreeksFragment
     * reads under argsGreeks.
     */
    @Parcelize
    data class GreekUiData(
        val greekName: String,
        val greekValue: Float,
        val greekDesc: String,
    ) : Parcelable

    val observeEvents: Observable<FragmentEvent>

    val observeActions: Observable<GreeksActionEvent>

    fun showError(error: AppError)

    val isViewActive: Boolean

    fun showGreeks(data: List<GreekUiData>?)
}
