/*
 * Runs a bottom sheet for an IFSC search: the user types search text, picks a city from a dropdown
 * and taps find. The presenter, injected in onAttach and started in onViewCreated, reads the
 * inputs through getBankText and getSearchText. It then calls back with cities for the dropdown
 * and with search results for the list. The result rows share the externally supplied subject, and
 * picking a result publishes IfscSearch on that subject and closes the sheet.
 */
package com.calrirex.jetrevamp.bank.searchIFSC

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.login.R

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import com.xwray.groupie.Section
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import uistate.UiState

import bankmodel.UiEvent as BankEvent
import bankmodel.IfscSearchData as BankInfo
import bankmodel.CityInfo

import ps.BankNameItem
import ps.IfscSearchPresenter
import ps.IfscSearchView

import analytics.AnalyticsEvents

import com.jakewharton.rxbinding3.view.clicks

import timber.log.Timber

import dagger.android.support.AndroidSupportInjection

import xl.SearchIfscBinding

import javax.inject.Inject

class EkycJetSearchIFSCSheet : BottomSheetDialogFragment(), IfscSearchView {
    @Inject
    lateinit var presenter: IfscSearchPresenter

    lateinit var binding: SearchIfscBinding
    lateinit var bankNameList: List<String>
    lateinit var bankNameAdapter: ArrayAdapter<String>
    private val viewCache = mutableMapOf<Int, View>()
    private val uiEvents = PublishSubject.create<AnalyticsEvents>()
    private val items = ArrayList<BankNameItem>()
    private val listAdapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Supplied by the caller through attachSubject. Reading it earlier throws, so attachSubject
     * must come before searchResults, onBankNamesLoaded or onBankSelected run.
     */
    lateinit var subject :  PublishSubject<BankEvent>
    private var ifscResults: List<BankInfo> = emptyList()

    fun attachSubject( publishSubject: PublishSubject<BankEvent>) {
        this.subject = publishSubject
    }

    override fun findClicks(): Observable<Unit> = binding.ekycJetbtnFind.clicks()

    override fun closeClicks(): Observable<Unit> = binding.ekycClose.clicks()

    override fun getUiEvents(): Observable<AnalyticsEvents> = uiEvents

    override fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    /**
     * Filters the shared subject down to SearchResults events for the presenter.
     */
    override fun searchResults() = subject.ofType(BankEvent.SearchResults::class.java)


    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.isCancelable = true
        return inflater.inflate(com.calrirex.ekycexpress.R.layout.ekyc_jet_revamp_search_ifsc_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = this.dialog
        val window = bottomSheetDialog?.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SearchIfscBinding.bind(view)
        presenter.start()
        uiEvents.onNext(AnalyticsEvents.ScreenLoaded)
        ((dialog as BottomSheetDialog).behavior.state) = BottomSheetBehavior.STATE_EXPANDED
        setupListeners()
    }

    override fun getBankText(): String {
        return binding.actvBankName.text.toString()
    }

    override fun getSearchText(): String {
        return binding.etSearchText.text.toString()
    }

    override fun onCitiesLoaded(uiModel: UiState<List<CityInfo>>) {
        // Only a success state changes the view; other states leave the current dropdown as it is.
        // Each success replaces the adapter.
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            val names = data.map { it.name }
            // bankNameList holds the city names, one per CityInfo, in the order received.
            bankNameList = names
            bankNameAdapter = ArrayAdapter(
                requireContext(),
                R.layout.ekyc_jet_spinner_city_dropdown,
                bankNameList
            )
            binding.actvBankName.setAdapter(bankNameAdapter)
        }
    }

    override fun onBankNamesLoaded(uiModel: UiState<List<BankInfo>>) {
        // Each success rebuilds the list from scratch: it clears the adapter, adds a fresh section
        // and reattaches the layout manager and adapter. Three results give three rows.
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            val sec = Section()
            listAdapter.clear()
            listAdapter.add(sec)
            binding.rvIfscResults.setHasFixedSize(true)
            binding.rvIfscResults.layoutManager = LinearLayoutManager(context)
            binding.rvIfscResults.adapter = listAdapter
            ifscResults = data

            for (i in 0 until ifscResults.size) {
                // Every row gets the shared subject, so a tap on any row publishes on the caller's
                // stream.
                sec.add(BankNameItem(ifscResults[i],subject))
            }

        }
        // An error only logs a fixed message; the previous results stay on screen.
        if (uiModel is UiState.ErrorState) {
            val error = uiModel.error
            Timber.e("Failure")
        }
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
        clearViews()
    }

    override fun shouldFillScreen(): Boolean {
        return false
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun setupListeners() {}


    override fun onBankSelected(dat: BankInfo) {
        // The choice is published before the sheet closes, so the subject's owner receives it even
        // though this fragment goes away.
        subject.onNext(BankEvent.IfscSearch(dat))
        dialog?.dismiss()
    }

    override fun dismissSheet() {
        dialog?.dismiss()
    }
}
