/*
 * Shows a bottom sheet that lists actions for the user to pick. Once the view exists, the
 * presenter is attached and pushes `UiState` values to `renderUiModel`. On success, that method
 * turns each `MoreButtonEvent` into a row in a Groupie `Section`. A tapped row's event goes out on
 * the stream from `observeUiEvents`, and a `ScreenLoaded` analytics event is sent on the stream
 * from `getActionEvents`. `binding` and `section` are `lateinit`, so they must be assigned in
 * `onViewCreated` before anything reads them.
 */
package com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.mobile.portfolio.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import dagger.android.support.AndroidSupportInjection
import buttonsheet.MovingAverageBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import uistate.UiState
import buttonsheet.FundTransferResponse
import buttonsheet.FundamentalSection
import buttonsheet.JetFundTransferView
import moreactions.MoreButtonEvent
import analytics.AnalyticsEvents

class MoreButtonFragment : BottomSheetDialogFragment() ,FundTransferResponse{
    @Inject
    lateinit var presenter: FundamentalSection

    lateinit var binding: MovingAverageBinding

    lateinit var section: Section

    // Relays the action of a clicked list item
    private val uiEvent = PublishSubject.create<MoreButtonEvent>()

    private val actionSubject: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    /**
     * Only `JetFundTransferView` rows carry an event, so clicks on any other item type are
     * ignored.
     */
    private fun onItemClicked(item: Item<*>, view: View) {
        if (item is JetFundTransferView) {
            uiEvent.onNext(item.event)
        }
    }


    override fun observeUiEvents(): Observable<MoreButtonEvent> {
        // The subject only ever carries `MoreButtonEvent`, so `ofType` keeps every item; it also
        // returns a plain `Observable`, which callers cannot push events into.
        return uiEvent.ofType(MoreButtonEvent::class.java)
    }

    override fun renderUiModel(uiModel: UiState<List<MoreButtonEvent>>) {
        // Loading or error states are ignored, so the label and list keep whatever they showed
        // before.
        if (uiModel is UiState.SuccessState) {
            val actions = uiModel.data
            binding.legItems.setText(R.string.pf_text_label_chose_an_action)
            // `Section.update` diffs the new rows against the current ones.
            section.update(actions.map { JetFundTransferView(it) })
        }
    }

    private fun setupRecyclerView() {
        section = Section()
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
            setOnItemClickListener { item, view ->
                onItemClicked(item, view)
            }
        }

        binding.proofGroup.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    override fun onAttach(context: Context) {
        // Injecting before `super.onAttach` means `presenter` is set before any later lifecycle
        // callback uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.pf_more_button_sheet, container, false)

    override fun onDestroyView() {
        // Clearing the adapter stops the `RecyclerView` from holding on to it after the view goes
        // away; `detach` pairs with the `attach` in `onViewCreated`.
        binding.proofGroup.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = MovingAverageBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        presenter.attach()
        setupRecyclerView()

        // A `PublishSubject` delivers only to current subscribers, so this event reaches the
        // presenter only if it subscribed to `getActionEvents` during `attach`.
        actionSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun closeSheet() {
        dismiss()
    }

    override fun getActionEvents(): Observable<AnalyticsEvents> {
        return actionSubject
    }

    override fun shouldShowLoader(): Boolean {
        return false
    }
}
