/*
 * Declares what the payoff table screen exposes to its presenter and the row model that it
 * renders.
 */
package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import io.reactivex.Observable

import events.FragmentEvent
import events.PayOffActionEvent

import baseview.BaseView

import errors.AppError

interface PayOffTableView : BaseView {

    /**
     * profitValue and lossValue are declared in the class body, so Parcelize does not write them
     * and equals ignores them; they are recomputed from isProfit and pnlValue. With isProfit false
     * and pnlValue -12.5, lossValue is -12.5 and profitValue is null, and the sign is kept as
     * given.
     */
    @Parcelize
    data class PayOffTableUiData(
        val price: Float,
        val isProfit: Boolean,
        val pnlValue: Float,
    ) : Parcelable {

        // only one of these is set, depending on isProfit
        val profitValue: Float? = if (isProfit) pnlValue else null
        val lossValue: Float? = if (isProfit.not()) pnlValue else null

    }

    val observeEvents: Observable<FragmentEvent>

    val observeActions: Observable<PayOffActionEvent>

    fun showError(error: AppError)

    val isViewActive: Boolean

    fun showPayOffTable(data: List<PayOffTableUiData>?)
}
