/*
 * Shows the status entries of a fund transfer as a list, driven by an injected presenter.
 * onViewCreated binds the layout, builds a ListSection whose callback detaches and re-attaches the
 * presenter, works out the client code, then attaches the presenter and starts an inactivity timer
 * fed by publishDrishtiEvent. Each UiState passed to render toggles loading, shows an error or
 * rebuilds the adapter from statusList. onDestroyView clears the adapter, stops the timer and
 * detaches the presenter.
 */
package com.calrirex.jetapp.congratulations

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import io.reactivex.subjects.PublishSubject
import hr.CongratulationsPresenter
import fundmodels.FundTransferResponse as FundTransferData
import hr.FundamentalSection
import hr.JetFundTransferView
import io.reactivex.Observable
import drishti.DrishtiEvent
import uistate.UiState
import kotlin.Unit
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import analytics.AnalyticsEvents
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject
import xl.SchemeDetail

class JetCongratulationsFragment : CommonFragment(), JetFundTransferView {
    /**
     * Must be injected before onViewCreated, which calls attach.
     */
    @Inject
    lateinit var presenter: CongratulationsPresenter
    lateinit var binding: SchemeDetail
    /**
     * Assigned in setupData; render and setupRecycler read it, so it must be set before the first
     * success state arrives.
     */
    lateinit var section: ListSection
    private var items = mutableListOf<FundamentalSection>()
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Passed to the inactivity timer; observeEvents exposes only its CongratsScreen events.
     */
    private var publishDrishtiEvent = PublishSubject.create<DrishtiEvent>()
    /**
     * Stays empty if userManager has no user.
     */
    private var clientCode: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_congratulation_funds
    }

    override fun getClientCode(): String {
        return clientCode
    }

    override fun render(uiModel: UiState<FundTransferData>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            // This local holds the response data and shadows the field, which is why the next call
            // goes through this.section.
            val section = uiModel.data
            // The section and the items list are both cleared before the new entries are appended.
            this.section.clear()
            items.clear()
            // A null statusList leaves items empty, so the list shows no entries; three statuses
            // give three FundamentalSection items.
            section.statusList?.forEach {
                items.add(FundamentalSection(it))
            }
            adapter.update(items)
            // Runs on every success state, adding the section to the adapter again and reassigning
            // the layout manager and adapter.
            setupRecycler()
            adapter.notifyDataSetChanged()
        }
    }

    private fun setupRecycler() {
        adapter.add(section)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
    }


    override fun onDestroyView() {
        adapter.clear()
        stopInactivityTimer()
        presenter.detach()
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SchemeDetail.bind(view)
        setupData()
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        startInactivityTimer(publishDrishtiEvent)
    }

    private fun setupData() {
        // The callback restarts the presenter by detaching before attaching again.
        section = ListSection { presenter.detach(); presenter.attach() }
        section.bindEvents(analyticsEvents)
        (activity as CommonActivity).setupToolbar(false, 0, 0)
        userManager.getUser()?.apply {
            // The user's own code wins; if it is null or empty, the "arg_client_code" argument is
            // used, and "" if that is missing too.
            this@JetCongratulationsFragment.clientCode = if (this.clientCode.isNullOrEmpty())
                arguments?.getString("arg_client_code").orEmpty()
            else
                this.clientCode
        }
    }

    override fun observeEvents(): Observable<DrishtiEvent.CongratsScreen> {
        // ofType drops every DrishtiEvent that is not a CongratsScreen.
        return publishDrishtiEvent.ofType(DrishtiEvent.CongratsScreen::class.java)
    }

    override fun skipClicks(): Observable<Unit> {
        return binding.btSkip.clicks()
    }
}
