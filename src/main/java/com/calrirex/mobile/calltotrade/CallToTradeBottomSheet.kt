/*
 * Bottom sheet that lists numbers and dials one when tapped. The presenter is injected in onAttach
 * and loads in onViewCreated, filling the list through showItems. Taps on a CallToTradeItem go
 * into numberSubject, exposed as numberClicks; dialNumber closes the sheet and opens the dialer
 * with the chosen number. Analytics events leave through events, starting with ScreenLoaded.
 */
package com.calrirex.mobile.calltotrade

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.mobile.R
import databinding.CallToTradeBinding
import io.reactivex.Observable
import uistate.UiState
import com.xwray.groupie.Item
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import tradecall.CallToTradeItem
import tradecall.CallToTradePresenter
import tradecall.ExchangeItem
import analytics.AnalyticsEvents
import dagger.android.support.AndroidSupportInjection
import io.reactivex.subjects.PublishSubject
import gx.openDialer
import javax.inject.Inject

class CallToTradeBottomSheet : BottomSheetDialogFragment(), ExchangeItem {
    @Inject lateinit var presenter: CallToTradePresenter
    lateinit var binding: CallToTradeBinding
    lateinit var section: Section
    /**
     * PublishSubject does not replay, so clicks emitted while nothing is subscribed are lost.
     */
    private val numberSubject: PublishSubject<String> = PublishSubject.create()
    private val eventSubject: PublishSubject<AnalyticsEvents> = PublishSubject.create()

    override fun dialNumber(mNumber: String) {
        dismiss()
        requireActivity().openDialer(mNumber)
    }

    override val numberClicks: Observable<String>
        get() = numberSubject.ofType(String::class.java)

    override val events: Observable<AnalyticsEvents>
        get() = eventSubject

    /**
     * Only a success state touches the list; loading and error states leave the previous rows in
     * place. section.update diffs the new items against the current ones.
     */
    override fun showItems(uiModel: UiState<List<String>>) {
        when (uiModel) {
            is UiState.SuccessState -> section.update(uiModel.data.map { CallToTradeItem(it) })
        }
    }

    /**
     * Always false: this sheet reports no empty state.
     */
    override fun isEmptyStateShown(): Boolean = false

    private fun setupList() {
        section = Section()
        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }
        adapter.setOnItemClickListener(this::onItemClick)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so the presenter is set before any later
        // lifecycle callback.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_call_to_trade, container, false)
    }

    override fun onDestroyView() {
        // Nulling the adapter lets the RecyclerView drop its reference to it before the view goes
        // away.
        binding.recyclerView.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is assigned before super.onViewCreated, so it is ready for anything that
        // runs from there.
        binding = CallToTradeBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        presenter.load()

        setupList()
        // Sent through a non-replaying subject, so only subscribers present at this moment receive
        // ScreenLoaded.
        eventSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Clicks on any other item type are ignored.
     */
    private fun onItemClick(item: Item<*>, view: View) {
        if (item is CallToTradeItem)
            numberSubject.onNext(item.number)
    }
}
