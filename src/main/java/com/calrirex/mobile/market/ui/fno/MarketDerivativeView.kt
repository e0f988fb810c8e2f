package com.calrirex.mobile.market.ui.fno

import android.os.Parcel
import android.os.Parcelable

import ip0.o_2
import uistate.UiState
import mvp.BaseView
import commodity.CommodityInstrument
import commodity.CommodityTab
import content.CommodityData
import model.DerivativeData
import model.DerivativeTabType
import event.CommodityEvent

interface MarketDerivativeView : BaseView {
    /**
     * Fields are written and read in the same order: filterName, then tabName.
     */
    data class SelectionData(val filterName: String, val tabName: String) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(filterName)
            dest.writeString(tabName)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelectionData> =
                object : Parcelable.Creator<SelectionData> {
                    // The !! asserts both strings are present. writeToParcel always writes
                    // non-null values, but a parcel holding a null here throws.
                    override fun createFromParcel(src: Parcel) =
                        SelectionData(src.readString()!!, src.readString()!!)
                    // Returns an array of nulls of the requested size, as Parcelable.Creator
                    // requires.
                    override fun newArray(size: Int) = arrayOfNulls<SelectionData>(size)
                }
        }
    }

    // ── Tab + Spinner ────────────────────────────────────────────────────────
    fun showSelection(data: DerivativeTabType, savedSelection: SelectionData?)
    fun getDerivativeTab(): DerivativeTabType?
    fun getSecondTab(): CommodityTab?
    fun getSelectedInstrument(): CommodityInstrument?
    fun derivativeTabSelections(): o_2<Int>
    fun onSelectionChanged(args: SelectionData)

    // ── Derivative tab types ──────────────────────────────────────────────────
    fun showDerivativeTabs(uiModel: UiState<List<DerivativeTabType>>, setupSelections: Boolean)

    // ── Second tab ────────────────────────────────────────────────────────────
    fun secondTabSelections(): o_2<Int>

    // ── Commodity data ────────────────────────────────────────────────────────
    fun dataStream(): o_2<CommodityData>
    fun showDerivativeState(uiModel: UiState<DerivativeData>)
    fun showDerivativeData(data: DerivativeData)
    fun showExpandableText(data: CommodityData)
    fun instrumentSelections(): o_2<Int>
    // ── Refresh ───────────────────────────────────────────────────────────────
    fun refreshEvents(): o_2<Unit>

    // ── Streams ───────────────────────────────────────────────────────────────
    fun actionEventsOfType(): o_2<CommodityEvent.TabSelectedEvent>
    fun actionStream(): o_2<CommodityEvent>
}
