/*
 * Shows a bottom sheet where the user picks one of eight trade-list sort options from a radio
 * group, and reports the choice back to the hosting OpenPastTradeListFragment. onAttach takes the
 * parent's uiEvents subject and current sorting. bindView then checks the matching radio button
 * and starts the presenter. The presenter gets radio changes and cancel clicks as Observables.
 * applySort closes the sheet and pushes a SortEvent onto the parent's subject. onAttach must run
 * before bindView, because checkRadioForSort reads sortingOption.
 */
package com.calrirex.mobile.insta_option_ui.openpasttrade.sort

import android.content.Context
import android.view.View
import c60.JetFundTransferView
import c60.UserManager
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.openpasttrade.OpenPastTradeListFragment
import g40.TradesSortOption
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import m50.BottomSheetTradeListSortBinding
import tradelist.UiEvent

class TradesListSortBottomSheet : BaseBottomSheetFragment(), JetFundTransferView {

    override fun getLayoutId(): Int = R.layout.bottom_sheet_trade_list_sort

    @Inject lateinit var presenter: UserManager

    override fun bindView(view: View) {
        binding = BottomSheetTradeListSortBinding.bind(view)

        // The restored selection is checked before presenter.start, so the pre-selection is
        // already in place when the presenter begins.
        checkRadioForSort(binding)
        presenter.start()

    }

    /**
     * skipInitialValue drops the checked id emitted on subscription, so only later changes reach
     * the presenter; values are raw radio button ids.
     */
    override fun observeSortChanges(): Observable<Int> =
        binding.rgSort.checkedChanges().skipInitialValue()

    override fun closeSheet() {
        dismiss()

    }

    /**
     * RadioGroup reports -1 when nothing is checked, which matches no button here and yields null.
     */
    fun mapCheckedIdToSort(binding: BottomSheetTradeListSortBinding): TradesSortOption? {
        return when (binding.rgSort.checkedRadioButtonId) {
            binding.rbOption1.id -> TradesSortOption.Option1
            binding.rbOption2.id -> TradesSortOption.Option2
            binding.rbOption3.id -> TradesSortOption.Option3
            binding.rbOption4.id -> TradesSortOption.Option4
            binding.rbOption5.id -> TradesSortOption.Option5
            binding.rbOption6.id -> TradesSortOption.Option6
            binding.rbOption7.id -> TradesSortOption.Option7
            binding.rbOption8.id -> TradesSortOption.Option8
            else -> null
        }
    }

    private fun checkRadioForSort(binding: BottomSheetTradeListSortBinding) {
        // This is the inverse of mapCheckedIdToSort; a null parent sorting leaves the group
        // unchecked.
        val id = when (sortingOption) {
            TradesSortOption.Option1 -> binding.rbOption1.id
            TradesSortOption.Option2 -> binding.rbOption2.id
            TradesSortOption.Option3 -> binding.rbOption3.id
            TradesSortOption.Option4 -> binding.rbOption4.id
            TradesSortOption.Option5 -> binding.rbOption5.id
            TradesSortOption.Option6 -> binding.rbOption6.id
            TradesSortOption.Option7 -> binding.rbOption7.id
            TradesSortOption.Option8 -> binding.rbOption8.id
            else -> null
        }

        id?.let {
            binding.rgSort.check(it)
        }

    }

    /**
     * The sheet closes even when nothing is checked; in that case no event is emitted.
     */
    override fun applySort() {
        closeSheet()
        getSelectedSort()?.let {
            sortingSubject.onNext(UiEvent.SortEvent(it))
        }

    }

    lateinit var binding: BottomSheetTradeListSortBinding

    /**
     * This is the parent's uiEvents subject, so anything emitted here goes straight to the
     * parent's event stream.
     */
    lateinit var sortingSubject: PublishSubject<UiEvent>

    override fun getSelectedSort(): TradesSortOption? {
        return mapCheckedIdToSort(binding)
    }

    /**
     * The value is copied from the parent once at attach time and is not refreshed afterwards.
     */
    private var sortingOption: TradesSortOption? = null


    override fun onAttach(context: Context) {
        // The cast throws if the sheet is not hosted as a child of OpenPastTradeListFragment.
        val parent = parentFragment as OpenPastTradeListFragment
        sortingSubject = parent.uiEvents
        sortingOption = parent.sorting
        super.onAttach(context)
    }

    override fun onDestroyView() {
        // The presenter is stopped before super.onDestroyView, while the bound views still exist.
        presenter.stop()
        super.onDestroyView()
        clearViewCache()
    }

    override fun cancelClicks(): Observable<Unit> {
        return binding.btnCancel.clicks()
    }


    private val viewCache = mutableMapOf<Int, View>()


    fun clearViewCache() {
        viewCache.clear()
    }
}
