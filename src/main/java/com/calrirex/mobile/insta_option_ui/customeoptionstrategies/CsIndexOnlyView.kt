package com.calrirex.mobile.insta_option_ui.customeoptionstrategies

import android.os.Parcel
import android.os.Parcelable
import baseview.BaseView
import event.ActionEvent
import event.ExpiryListEvent
import event.FilterEvent
import event.NavigationEvent
import event.RenderEvent
import event.ResultEvent
import event.SearchResult
import event.SectionState
import event.StrikeEvent
import event.TabEvent
import event.UpdateEvent
import exchange.Exchange
import filter.OptionsFilter
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import java.io.IOException
import model.ExpiryItem
import model.ExpiryOption
import model.OptionItem
import model.OptionsData
import model.StrategyItem
import uistate.UiState

/**
 * View contract for the index-only custom strategy screen.
 */
interface CsIndexOnlyView : BaseView {
    /**
     * View-level parcelable.
     */
    data class CsIndexOnlyArgs(
        val selectedIndex: CsIndexOnlyView.IndexSymbol,
        val isFromSearch: Boolean,
        val selectionData: CsIndexOnlyView.OptionsInfoData?,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * Parcel order: the IndexSymbol fields, then isFromSearch as 0/1, then a 0/1 presence
         * flag. OptionsInfoData follows only when that flag is 1. CREATOR must read in exactly
         * this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            selectedIndex.writeToParcel(dest, flags)
            dest.writeInt(if (isFromSearch) 1 else 0)
            dest.writeInt(if (selectionData == null) 0 else 1)
            if (selectionData != null) {
                selectionData.writeToParcel(dest, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<CsIndexOnlyArgs> {
            /**
             * Arguments are evaluated left to right, which matches the write order in
             * writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): CsIndexOnlyArgs = CsIndexOnlyArgs(
                CsIndexOnlyView.IndexSymbol.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) CsIndexOnlyView.OptionsInfoData.CREATOR.createFromParcel(parcel) else null,
            )

            override fun newArray(size: Int): Array<CsIndexOnlyArgs?> = arrayOfNulls(size)
        }
    }

    data class IndexSymbol(
        val displayName: String,
        val exchangeCode: Int,
        val indexId: String,
        val sortOrder: Int,
    ) : Parcelable {
        /**
         * This is computed at construction. An exchangeCode matching none of the seven exchanges
         * makes construction throw IllegalStateException, including when reading from a parcel.
         */
        val exchange: Exchange = resolveExchange(exchangeCode)

        fun resolveExchange(code: Int): Exchange {
            return when (code) {
                Exchange.EXCHANGE_1.code -> Exchange.EXCHANGE_1
                Exchange.EXCHANGE_2.code -> Exchange.EXCHANGE_2
                Exchange.EXCHANGE_3.code -> Exchange.EXCHANGE_3
                Exchange.EXCHANGE_4.code -> Exchange.EXCHANGE_4
                Exchange.EXCHANGE_5.code -> Exchange.EXCHANGE_5
                Exchange.EXCHANGE_6.code -> Exchange.EXCHANGE_6
                Exchange.EXCHANGE_7.code -> Exchange.EXCHANGE_7
                else -> error("Exchange cant be null CsIndexOnlyView")
            }
        }

        /**
         * Returns only displayName instead of the data-class form.
         */
        override fun toString(): String = displayName

        override fun describeContents(): Int = 0

        /**
         * Fields are written as displayName, exchangeCode, indexId, sortOrder. exchange isn't
         * written; it is rebuilt from exchangeCode on read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(displayName)
            dest.writeInt(exchangeCode)
            dest.writeString(indexId)
            dest.writeInt(sortOrder)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IndexSymbol> = object : Parcelable.Creator<IndexSymbol> {
                // A null string in the parcel throws NullPointerException here.
                override fun createFromParcel(parcel: Parcel): IndexSymbol = IndexSymbol(
                    displayName = parcel.readString()!!,
                    exchangeCode = parcel.readInt(),
                    indexId = parcel.readString()!!,
                    sortOrder = parcel.readInt(),
                )

                override fun newArray(size: Int): Array<IndexSymbol?> = arrayOfNulls(size)
            }
        }
    }

    data class OptionsInfoData(
        val isCallOption: Boolean,
        val strikePrice: Float?,
        val expiry: Int?,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Each nullable field is preceded by a 0/1 presence flag. Example: isCallOption=true,
         * strikePrice=250.5f, expiry=null writes int 1, int 1, float 250.5, int 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isCallOption) 1 else 0)
            dest.writeInt(if (strikePrice == null) 0 else 1)
            strikePrice?.let { dest.writeFloat(it) }
            dest.writeInt(if (expiry == null) 0 else 1)
            expiry?.let { dest.writeInt(it) }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OptionsInfoData> = object : Parcelable.Creator<OptionsInfoData> {
                // Each presence flag must be read before its value, mirroring writeToParcel.
                override fun createFromParcel(parcel: Parcel): OptionsInfoData = OptionsInfoData(
                    isCallOption = parcel.readInt() != 0,
                    strikePrice = if (parcel.readInt() != 0) parcel.readFloat() else null,
                    expiry = if (parcel.readInt() != 0) parcel.readInt() else null,
                )

                override fun newArray(size: Int): Array<OptionsInfoData?> = arrayOfNulls(size)
            }
        }
    }

    fun navigationEvents(): Observable<NavigationEvent>

    fun resetView()

    fun tabEvents(): Observable<TabEvent>

    fun showProgress(show: Boolean)

    fun getExchange(): Exchange?

    fun backClicks(): Observable<Unit>

    fun sectionStateChanges(): Observable<SectionState>

    fun setSelectedIndex(index: IndexSymbol)

    fun showOptionsData(state: UiState<OptionsData>, filter: OptionsFilter)

    fun setSelectionData(data: OptionsInfoData)

    fun query(): Observable<String>

    fun getSelectedIndex(): IndexSymbol

    fun retryClicks(): Observable<Unit>

    fun showExpiryOption(option: ExpiryOption)

    fun showStrategies(strategies: UiState<StrategyItem>, optionData: IndexSymbol)

    fun isCallOption(): Boolean

    fun strikeTextChanges(): Observable<CharSequence>

    fun lotTextChanges(): Observable<CharSequence>

    fun isFromSearch(): Boolean

    fun searchClicks(): Observable<Unit>

    fun resultEvents(): Observable<ResultEvent>

    fun setSectionState(state: SectionState)

    fun expiryClicks(): Observable<Unit>

    fun strikeClicks(): Observable<Unit>

    fun showEmptyState(show: Boolean)

    fun actionEvents(): Observable<ActionEvent>

    fun getSpotPrice(): Float

    fun querySubject(): PublishSubject<String>

    fun renderEvents(): Observable<RenderEvent>

    fun setSelectedTab(position: Int)

    fun getExpiryItems(): List<ExpiryItem>

    fun showOptions(options: UiState<List<OptionItem>>, selectionData: OptionsInfoData)

    fun setLotCount(count: Int)

    fun filterEvents(): Observable<FilterEvent>

    fun priceTextChanges(): Observable<CharSequence>

    fun positionChanges(): Observable<Int>

    fun getStrikePrice(): Float

    fun getPremium(): Float

    fun setExpiryPosition(position: Int)

    fun searchResults(): Observable<SearchResult>

    fun getSelectedExpiry(): Int?

    fun refreshView()

    fun applyClicks(): Observable<Unit>

    fun clearView()

    fun quantityTextChanges(): Observable<CharSequence>

    fun getQuantity(): Float

    fun showMessage(message: String)

    fun showIndices(indices: UiState<List<IndexSymbol>>, selected: IndexSymbol)

    fun getSelectedLot(): Int?

    fun showInfo(text: CharSequence)

    fun selectExpiryOption(option: ExpiryOption)

    fun updateEvents(): Observable<UpdateEvent>

    fun strikeEvents(): Observable<StrikeEvent>

    fun expiryListEvents(): Observable<ExpiryListEvent>

    fun isDataLoaded(): Boolean

    /**
     * IOException is declared so Java callers must handle it.
     */
    @Throws(IOException::class)
    fun getTargetPrice(): Float
}
