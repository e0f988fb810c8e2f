/*
 * Shows a bottom sheet with a list of sort options in a Groupie section, where each option can be
 * selected ascending or descending. A success state passed to render stores its key and label in
 * sortFilterInput, marks the matching option in the provider's list, and replaces the section's
 * rows. Clicking a row runs itemListener, which stores the new choice, clears every other key's
 * flags and posts a refresh of all rows. buildSortModel turns the stored choice, or a fixed
 * default, into the model, and onResult dismisses the sheet and emits it as an ApplySortEvent to
 * the parent AdviceBasketFragment when there is one.
 */
package com.calrirex.mobile.advice.filter.basket

import analytics.AnalyticsEvents
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.R
import com.calrirex.mobile.advice.advicebasket.AdviceBasketFragment
import com.calrirex.mobile.databinding.FragmentAdviceBasketSortBinding
import sortmodel.SortSectionModel
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import sorting.SortFilterInput
import sorting.SortItemWrapper
import sorting.SortOption
import sorting.SortOptionsProvider
import sorting.SortPresenter
import sorting.SortView
import sortstate.SortFilterState
import uievents.AdviceFilterUiEvent
import uistate.UiState

class SortAdviceBasketFragment :
    BaseBottomSheetFragment(),
    SortView {

    @Inject lateinit var presenter: SortPresenter

    /**
     * Created in setupRecycler; render pushes the wrapped rows into it.
     */
    lateinit var section: Section
    /**
     * Holds the current rows. render replaces them, and itemListener walks them to keep the
     * selection flags in sync.
     */
    val items = mutableListOf<SortItemWrapper>()
    lateinit var binding: FragmentAdviceBasketSortBinding
    lateinit var sortFilterUiEvents: PublishSubject<AdviceFilterUiEvent>

    /**
     * Holds the chosen key and label; a new instance is created on every attach.
     */
    lateinit var sortFilterInput: SortFilterInput

    private fun refreshItems(fragment: SortAdviceBasketFragment) {
        fragment.items.forEach(SortItemWrapper::refresh)
    }

    override fun getLayoutId() = R.layout.fragment_advice_basket_sort

    /**
     * setupRecycler runs before load so that section exists when render updates it.
     */
    override fun bindView(view: View) {
        binding =
            FragmentAdviceBasketSortBinding.bind(view)
        setupRecycler()
        presenter.load()
        presenter.actions.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun render(uiModel: UiState<SortSectionModel>) {
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            val selection =
                SortFilterState(
                    key = model.key,
                    label = model.label)
            // The incoming selection is stored before applySelection reads it back.
            sortFilterInput.update(selection)
            // Each render starts from the provider's full option list and marks the selection on
            // it.
            val sortList: List<SortOption> = SortOptionsProvider.options()
            val updated = applySelection(sortList)
            val wrappedList =
                updated.map { option ->
                    SortItemWrapper(option, itemListener)
                }
            items.clear()
            items.addAll(wrappedList)
            section.update(items)
        }
    }

    /**
     * Uses the stored selection; when none is stored, it falls back to the fixed key and label
     * below.
     */
    override fun buildSortModel(): SortSectionModel {
        val current = sortFilterInput.current()
        return if (current != null) {
            SortSectionModel(current.key, current.label)
        } else {
            SortSectionModel("Min Inv Amt", "Low - High")
        }
    }

    /**
     * Example: if the stored key is K with label "Low - High", the option with key K and ascLabel
     * "Low - High" gets ascSelected true and descSelected false, and every other key gets both
     * flags false.
     */
    fun applySelection(list: List<SortOption>): List<SortOption> {
        val current = sortFilterInput.current()
        return if (current == null) {
            // No stored selection yet: store the first option that is already selected, if any.
            val fallback = list.firstOrNull { it.ascSelected || it.descSelected }
            // Stores null when no option is preselected; the list is returned unchanged in either
            // case.
            sortFilterInput.update(
                fallback?.let { selected ->
                    SortFilterState(
                        key = selected.key,
                        label = selected.selectedLabel() ?: "")
                })
            list
        } else {
            list.map {
                it.copy(
                    ascSelected = current.label == it.ascLabel && current.key == it.key,
                    descSelected = current.label == it.descLabel && current.key == it.key)
            }
        }
    }

    /**
     * The clicked option's key and label become the stored selection. Rows are changed in place,
     * and there is no section update.
     */
    val itemListener: (SortItemWrapper) -> Unit = { clicked ->
        val param = clicked.option
        sortFilterInput.update(
            SortFilterState(
                key = param.key,
                label = param.selectedLabel() ?: ""))
        for (row in items) {
            // The clicked row matches its own key and keeps its flags; rows with other keys are
            // cleared.
            if(clicked.option.key == row.option.key) {
                row.option.ascSelected = clicked.option.ascSelected
                row.option.descSelected = clicked.option.descSelected
            } else {
                row.option.clearSelection()
            }
        }
        if(items.size > 0) {
            // The refresh is posted to the RecyclerView so that it runs after the current click
            // has been handled.
            binding.rvSort.post {
                refreshItems(this)
            }
        }
    }

    override fun doneClicks(): Observable<Unit> {
        return binding.btnDone.clicks()
    }
    override fun resetClicks(): Observable<Unit> {
        return binding.btnReset.clicks()
    }

    /**
     * The subject is chosen before super.onAttach: the parent AdviceBasketFragment's actionSubject
     * if there is one, otherwise a subject held only here.
     */
    override fun onAttach(context: Context) {
        val parent = parentFragment
        sortFilterUiEvents =
            when (parent) {
                is AdviceBasketFragment -> {
                    parent.actionSubject
                }

                else -> PublishSubject.create()
            }

        sortFilterInput = SortFilterInput()

        super.onAttach(context)
    }

    /**
     * The adapter is detached after the presenter is disposed; this reads binding, so it expects
     * bindView to have run.
     */
    override fun onDestroy() {
        presenter.dispose()
        binding.rvSort.adapter = null
        super.onDestroy()
    }

    /**
     * On success the sheet is dismissed first, then the model is emitted as ApplySortEvent; other
     * states do nothing.
     */
    override fun onResult(uiModel: UiState<SortSectionModel>) {
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            dismiss()
            sortFilterUiEvents.onNext(AdviceFilterUiEvent.ApplySortEvent(model))
        }
    }

    /**
     * A single Section inside a GroupAdapter, laid out as a vertical list.
     */
    fun setupRecycler() {
        section = Section()
        val adapter = GroupAdapter<GroupieViewHolder>().apply { add(section) }
        binding.rvSort.adapter = adapter
        binding.rvSort.layoutManager = LinearLayoutManager(binding.rvSort.context)
    }
}
