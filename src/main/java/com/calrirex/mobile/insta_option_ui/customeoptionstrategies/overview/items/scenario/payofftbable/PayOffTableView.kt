package com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import rx.Observable

import events.FragmentEvent
import events.PayOffActionEvent

import mvp.BaseView

import errors.ErrorInfo

interface PayOffTableView : BaseView {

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

    fun showError(error: ErrorInfo)

    val isViewActive: Boolean

    fun showPayOffTable(data: List<PayOffTableUiData>?)
}
