/*
 * Hosts a two-tab pager for operational reports, with transactions on tab 0 and P&L on tab 1, and
 * a consent checkbox with its own progress bar. The presenter reads agreementChanges and reports
 * back through onConsentState and onPrimaryState, which show or hide the checkbox and emit
 * Agreement events. Page switches go through notifyListener, which stores the page index in the
 * arguments. readArguments restores that index into currentPosition. setupPager opens that page,
 * and getItem uses the same index to start loading the first page shown.
 */
package com.calrirex.mobile.tradingreportsui.operationalreport

import analytics.AnalyticsEvents
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.coreui.streamingui.PagerItemBaseFragment
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.operationalreport.plreport.PLPageData
import com.calrirex.mobile.tradingreportsui.operationalreport.plreport.PLReportFragment
import com.calrirex.mobile.tradingreportsui.operationalreport.transactionreport.TransactionReportFragment
import databinding.PagerOperationalReportBinding
import com.jakewharton.rxbinding4.InitialValueObservable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import com.jakewharton.rxbinding4.widget.checkedChanges
import operational.OperationalReportPagerView
import operational.OperationalReportPresenter
import pager.PagerAdapter
import pager.PagerAdapterType
import screen.ScreenConfig
import mj0.UiEvent
import uistate.UiState
import viewext.setVisible

class OperationalReportPagerFragment : InvestorPagerBaseFragment(), OperationalReportPagerView {
    lateinit var binding: PagerOperationalReportBinding

    override fun getLayoutId() = R.layout.pager_operational_report

    override lateinit var pagerAdapter: PagerAdapter

    @Inject
    lateinit var presenter: OperationalReportPresenter

    @Inject
    lateinit var plData: PLPageData

    override fun getDefaultState() = ScreenConfig.DEFAULT.copy(showMenu = false)

    /**
     * Index of the page to open and preload; it is 0 when the arguments carry no stored position.
     */
    private var currentPosition = 0

    val uiEvent = PublishSubject.create<UiEvent>()

    override val agreementChanges: InitialValueObservable<Boolean>
        get() = binding.chkAgreement.checkedChanges()

    override fun onConsentState(uiModel: UiState<Boolean>) {
        setProgressVisible(uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // A true consent result means no checkbox is needed, so it is hidden; false shows it.
            binding.chkAgreement.visibility = if (data) GONE else VISIBLE
        }
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun onPrimaryState(uiModel: UiState<String>) {
        setProgressVisible(uiModel.loading)
        if (uiModel is UiState.SuccessState) {
            with(uiModel) {
                showMessage(data)
                // The success message is both shown and emitted, so subscribers to uiEvent receive
                // the same text.
                uiEvent.onNext(UiEvent.Agreement(data))
            }
            binding.chkAgreement.visibility = GONE
        }
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
            // Unchecking on error lets the user tick the box again, which emits a new
            // agreementChanges value.
            binding.chkAgreement.isChecked = false
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> TransactionReportFragment()
            1 -> PLReportFragment().apply {
                arguments = bundleOf("data" to plData)
            }
            else -> {
                // The pager has exactly two pages, so any other index is rejected.
                throw IllegalStateException("Invalid Position : $position")
            }
        }.apply {
            // Only the page matching currentPosition has loading enabled here; other pages have it
            // enabled when notifyListener selects them.
            if(currentPosition == position) setLoadData(true)
        }
    }

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> =
        binding.pager to binding.indicator


    override fun notifyListener(position: Int) {
        super.notifyListener(position)
        // Saving the position lets readArguments restore the same tab when the view is recreated.
        arguments?.putInt("pagerItemPosition", position)
        // A null or unknown fragment matches none of the branches below, so nothing is triggered.
        val fragment = pagerAdapter.getFragment(position)
        when (fragment) {
            is PagerItemBaseFragment -> {
                fragment.setLoadData(true)
            }
        }

        when (fragment) {
            is TransactionReportFragment -> {
                // The isAdded checks keep events from being sent to a fragment that is not
                // attached yet.
                if (fragment.isAdded) {
                    setHasOptionsMenu(false)
                    fragment.emitScreenLoaded()
                }
            }
            is PLReportFragment -> {
                if (fragment.isAdded) {
                    setHasOptionsMenu(false)
                    fragment.emitRefresh()
                }
            }
        }
    }


    override fun getPagerAdapterType(): PagerAdapterType {
        return pagerAdapter
    }

    fun setupPager() {
        pagerAdapter = PagerAdapter(childFragmentManager, requireContext(), this).apply { setTitles(R.array.tr_operational_report_titles) }
        with(binding.pager) {
            adapter = pagerAdapter
            // setCurrentItem runs after the adapter is attached, because the pager can only select
            // a page once it has one.
            setCurrentItem(currentPosition)
            addOnPageChangeListener(pageChangeListener)
            setPagingEnabled(true)
        }

        with(binding.indicator) {
            // The tab titles come from the pager's adapter, which setTitles filled from the string
            // array.
            setupWithViewPager(binding.pager)
        }
    }

    fun setProgressVisible(visible: Boolean) {
        binding.agreementProgressbar.setVisible(visible)
    }

    override fun readArguments(args: Bundle) {
        currentPosition = args.getInt("pagerItemPosition")
    }

    override fun onDestroyView() {
        presenter.release()
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is assigned before super so that anything the base class calls during setup,
        // such as getCustomView, finds it initialized.
        binding = PagerOperationalReportBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.tr_page_title_operational_reports)

        setupPager()
        presenter.resetSelection()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    companion object
}
