/*
 * Declares the contract between the derivatives screen and its presenter, made up of render
 * callbacks, getters for the current tab and spinner choices, and Rx streams of user input.
 * SelectionData holds the selected filter name and second-tab name as a Parcelable so it can be
 * saved and passed back into showSelection.
 */
package com.calrirex.mobile.market.ui.fno

import android.os.Parcel
import android.os.Parcelable

import io.reactivex.Observable
import uistate.UiState
import baseview.BaseView
import commodity.CommodityInstrument
import commodity.CommodityTab
import content.CommodityData
import model.DerivativeData
import model.DerivativeTabType
import event.CommodityEvent

interface MarketDerivativeView : BaseView {
    /**
     * Parcelable is written out by hand, so the field order written in writeToParcel must match
     * the order read in createFromParcel.
     */
    data class SelectionData(val filterName: String, val tabName: String) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * filterName is written first and tabName second, which is the order that createFromParcel
         * reads them back in.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(filterName)
            dest.writeString(tabName)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelectionData> =
                object : Parcelable.Creator<SelectionData> {
                    override fun createFromParcel(src: Parcel) =
                        SelectionData(src.readString()!!, src.readString()!!)
                    override fun newArray(size: Int) = arrayOfNulls<SelectionData>(size)
                }
        }
    }

    // ── Tab + Spinner ────────────────────────────────────────────────────────
    fun showSelection(data: DerivativeTabType, savedSelection: SelectionData?)
    fun getDerivativeTab(): DerivativeTabType?
    fun getSecondTab(): CommodityTab?
    fun getSelectedInstrument(): CommodityInstrument?
    fun derivativeTabSelections(): Observable<Int>
    /**
     * Receives a SelectionData holding a filter name and a second-tab name.
     */
    fun onSelectionChanged(args: SelectionData)

    // ── Derivative tab types ──────────────────────────────────────────────────
    fun showDerivativeTabs(uiModel: UiState<List<DerivativeTabType>>, setupSelections: Boolean)

    // ── Second tab ────────────────────────────────────────────────────────────
    fun secondTabSelections(): Observable<Int>

    // ── Commodity data ────────────────────────────────────────────────────────
    fun dataStream(): Observable<CommodityData>
    /**
     * Takes a whole UiState with its loading, error and success cases, while showDerivativeData
     * takes only the loaded data.
     */
    fun showDerivativeState(uiModel: UiState<DerivativeData>)
    fun showDerivativeData(data: DerivativeData)
    fun showExpandableText(data: CommodityData)
    fun instrumentSelections(): Observable<Int>
    // ── Refresh ───────────────────────────────────────────────────────────────
    fun refreshEvents(): Observable<Unit>

    // ── Streams ───────────────────────────────────────────────────────────────
    fun actionEventsOfType(): Observable<CommodityEvent.TabSelectedEvent>
    fun actionStream(): Observable<CommodityEvent>
}
