/*
 * Declares the view contract of a custom option-strategy screen for one index, together with three
 * Parcelable types used as its arguments. Many members have bodies that do nothing or return
 * Observable.never(), null, empty lists or zero, so an implementer overrides only what it uses;
 * members without bodies must be implemented. User actions come out as RxJava streams for a
 * presenter to subscribe to, and results go back through the show... and on... methods.
 * getSelectedIndex relies on selectedIndexSymbol returning a non-null value.
 */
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
import customstrategy.ActionChangedEvent
import customstrategy.ChangeInIv
import customstrategy.ExpiryChangedEvent
import customstrategy.FirstStrikeEvent
import customstrategy.IvChangedEvent
import customstrategy.OptionChainEvent
import customstrategy.QuantityChangedEvent
import customstrategy.RecalculateEvent
import customstrategy.RefreshEvent
import customstrategy.StrategySavedEvent
import customstrategy.StrikeChangedEvent
import order.OrderDetails
import strategy.CustomStrategyInput
import strategy.IndexInfo
import strategy.SelectedScrip
import strategy.StrategyLeg
import strategy.StrategyPreview
import streamingconfig.StreamingProperties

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
         * Writes the index symbol's fields, then isFromSearch as 1 or 0, then a presence flag
         * before the optional data; createFromParcel reads in exactly this order, so both must
         * change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            selectedIndex.writeToParcel(dest, flags)
            dest.writeInt(if (isFromSearch) 1 else 0)
            dest.writeInt(if (selectionData == null) 0 else 1)
            if (selectionData != null) {
                selectionData.writeToParcel(dest, flags)
            }
        }

        /**
         * Naming the companion CREATOR makes it the static CREATOR field that Parcelable lookup
         * needs.
         */
        companion object CREATOR : Parcelable.Creator<CsIndexOnlyArgs> {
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
         * Worked out once at construction, so building or unparceling an IndexSymbol with a code
         * that matches none of the seven exchanges throws IllegalStateException.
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
         * Anything that shows this object through toString shows only its display name.
         */
        override fun toString(): String = displayName

        override fun describeContents(): Int = 0

        /**
         * The derived exchange is not written; it is worked out again from exchangeCode when read
         * back.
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
         * Each nullable value is preceded by a 1/0 presence flag. Example: isCallOption = true,
         * strikePrice = null, expiry = 5 writes ints 1, 0, 1, 5; reading gives true, then flag 0
         * gives null, then flag 1 reads 5.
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
                override fun createFromParcel(parcel: Parcel): OptionsInfoData = OptionsInfoData(
                    isCallOption = parcel.readInt() != 0,
                    strikePrice = if (parcel.readInt() != 0) parcel.readFloat() else null,
                    expiry = if (parcel.readInt() != 0) parcel.readInt() else null,
                )

                override fun newArray(size: Int): Array<OptionsInfoData?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Observable.never() emits nothing and never completes, so a subscriber to an unoverridden
     * stream simply waits.
     */
    fun navigationEvents(): Observable<NavigationEvent> = Observable.never()

    fun resetView() {}

    fun tabEvents(): Observable<TabEvent> = Observable.never()

    fun showProgress(show: Boolean) {}

    fun getExchange(): Exchange? = null

    fun backClicks(): Observable<Unit>

    fun sectionStateChanges(): Observable<SectionState> = Observable.never()

    fun setSelectedIndex(index: IndexSymbol) {}

    fun showOptionsData(state: UiState<OptionsData>, filter: OptionsFilter) {}

    fun setSelectionData(data: OptionsInfoData) {}

    fun query(): Observable<String> = Observable.never()

    /**
     * checkNotNull throws IllegalStateException when selectedIndexSymbol() returns null.
     */
    fun getSelectedIndex(): IndexSymbol = checkNotNull(selectedIndexSymbol())

    fun retryClicks(): Observable<Unit> = Observable.never()

    fun showExpiryOption(option: ExpiryOption) {}

    fun showStrategies(strategies: UiState<StrategyItem>, optionData: IndexSymbol) {}

    fun isCallOption(): Boolean = false

    fun strikeTextChanges(): Observable<CharSequence> = Observable.never()

    fun lotTextChanges(): Observable<CharSequence> = Observable.never()

    fun isFromSearch(): Boolean = false

    fun searchClicks(): Observable<Unit> = Observable.never()

    fun resultEvents(): Observable<ResultEvent> = Observable.never()

    fun setSectionState(state: SectionState) {}

    fun expiryClicks(): Observable<Unit> = Observable.never()

    fun strikeClicks(): Observable<Unit> = Observable.never()

    fun showEmptyState(show: Boolean) {}

    fun actionEvents(): Observable<ActionEvent> = Observable.never()

    fun getSpotPrice(): Float = 0f

    /**
     * The default makes a new PublishSubject on each call, so values pushed into one returned
     * subject do not reach subscribers of another unless this is overridden.
     */
    fun querySubject(): PublishSubject<String> = PublishSubject.create()

    fun renderEvents(): Observable<RenderEvent> = Observable.never()

    fun setSelectedTab(position: Int) {}

    fun getExpiryItems(): List<ExpiryItem> = emptyList()

    fun showOptions(options: UiState<List<OptionItem>>, selectionData: OptionsInfoData) {}

    fun setLotCount(count: Int) {}

    fun filterEvents(): Observable<FilterEvent> = Observable.never()

    fun priceTextChanges(): Observable<CharSequence> = Observable.never()

    fun positionChanges(): Observable<Int> = Observable.never()

    fun getStrikePrice(): Float = 0f

    fun getPremium(): Float = 0f

    fun setExpiryPosition(position: Int) {}

    fun searchResults(): Observable<SearchResult> = Observable.never()

    fun getSelectedExpiry(): Int? = null

    fun refreshView() {}

    fun applyClicks(): Observable<Unit> = Observable.never()

    fun clearView() {}

    fun quantityTextChanges(): Observable<CharSequence> = Observable.never()

    fun getQuantity(): Float = 0f

    fun showMessage(message: String)

    fun showIndices(indices: UiState<List<IndexSymbol>>, selected: IndexSymbol) {}

    fun getSelectedLot(): Int? = null

    fun showInfo(text: CharSequence) {}

    fun selectExpiryOption(option: ExpiryOption) {}

    fun updateEvents(): Observable<UpdateEvent> = Observable.never()

    fun strikeEvents(): Observable<StrikeEvent> = Observable.never()

    fun expiryListEvents(): Observable<ExpiryListEvent> = Observable.never()

    fun isDataLoaded(): Boolean = false

    @Throws(IOException::class)
    fun getTargetPrice(): Float = 0f

    // What the strategy screen's presenter reads from it and tells it.

    fun currentExchange(): com.calrirex.trading.core.trade.Exchange

    fun isExchangeReady(): Boolean

    /**
     * Typed as Any, so subscribers must check which event each value is.
     */
    fun uiEventsSubject(): PublishSubject<Any>

    fun strikeChangedEvents(): Observable<StrikeChangedEvent>

    fun recalculateEvents(): Observable<RecalculateEvent>

    fun ivChangedEvents(): Observable<IvChangedEvent>

    fun actionChangedEvents(): Observable<ActionChangedEvent>

    fun expiryChangedEvents(): Observable<ExpiryChangedEvent>

    fun refreshEvents(): Observable<RefreshEvent>

    fun optionChainEvents(): Observable<OptionChainEvent>

    fun strategySavedEvents(): Observable<StrategySavedEvent>

    fun quantityChangedEvents(): Observable<QuantityChangedEvent>

    fun firstStrikeEvents(): Observable<FirstStrikeEvent>

    fun changeInIvEvents(): Observable<ChangeInIv>

    fun fundTransferSubject(): PublishSubject<String>

    fun fundTransferEvents(): Observable<String>

    fun spinnerSelections(): Observable<Int>

    fun addLegClicks(): Observable<Unit>

    fun placeOrderClicks(): Observable<Unit>

    /**
     * Nullable, so callers must handle a screen that gives no proceed stream.
     */
    fun proceedClicks(): Observable<Unit>?

    fun toolTipClicks(): Observable<Unit>

    fun mppInfoClicks(): Observable<Unit>

    fun mppChanges(): Observable<CharSequence>

    fun entryPriceChanges(): Observable<CharSequence>

    fun targetPriceChanges(): Observable<CharSequence>

    fun stopLossChanges(): Observable<CharSequence>

    /**
     * Declares IOException for Java callers, so they must catch it when reading this value.
     */
    @Throws(IOException::class)
    fun mppValue(): Float

    fun entryPrice(): Float

    fun targetPrice(): Float

    fun stopLossPrice(): Float

    fun firstStrikePrice(): Float

    /**
     * A null result stands for no value, as the return type allows.
     */
    fun currentTargetPriceOverride(): Int?

    fun currentLastPriceTag(): Int?

    fun isMultiLeg(): Boolean

    fun isSwitchFirstSelected(): Boolean

    fun isDarkTheme(): Boolean

    fun properties(): StreamingProperties

    fun selectedIndexSymbol(): IndexSymbol?

    fun buildLegs(): List<StrategyLeg>

    /**
     * Takes a bare flag whose meaning is left to the implementer.
     */
    fun setUiFlag(flag: Boolean)

    /**
     * The loaded index list comes as a UiState together with the index symbol the screen was
     * opened with.
     */
    fun onIndexSymbolsLoaded(uiModel: UiState<List<IndexSymbol>>, args: IndexSymbol)

    fun onScripSelected(selectedScrip: UiState<SelectedScrip>, args: IndexSymbol)

    fun onIndexSymbolLoaded(indexSymbolInfo: IndexSymbol)

    /**
     * data is nullable, so implementers must handle a screen opened without a call or put
     * preselection.
     */
    fun onIndexInfoLoaded(indexSymbolInfo: UiState<List<IndexInfo>>, data: OptionsInfoData?)

    /**
     * Receives the same nullable OptionsInfoData type used in the screen's arguments.
     */
    fun addNewLeg(data: OptionsInfoData?)

    fun resubscribeStreaming()

    fun onLotMultiplierChanged(multiplier: Int)

    fun onChangeInIv(changeInIv: ChangeInIv)

    fun toggleLegs(isExpanded: Boolean)

    /**
     * updateStrategy and submitStrategy both take the whole CustomStrategyInput rather than single
     * fields.
     */
    fun updateStrategy(customStrategyInput: CustomStrategyInput)

    fun submitStrategy(customStrategyInput: CustomStrategyInput)

    /**
     * The preview arrives as a UiState along with the order details it was built for.
     */
    fun onOrderPreviewLoaded(it: UiState<StrategyPreview>, orderDetails: OrderDetails)

    fun showRequiredFundsInfo()

    fun showMppToolTip()

    /**
     * Receives the raw text of the input, not a parsed number.
     */
    fun validateMpp(charSequence: CharSequence)

    fun onMessage(message: String)
}
