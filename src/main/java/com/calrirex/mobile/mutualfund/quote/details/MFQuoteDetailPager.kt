/*
 * A fragment that shows one mutual fund scheme as a tabbed pager, with each tab a child fragment
 * that receives the scheme's ISIN. The scheme and an AMC code come in through readArguments.
 * onViewCreated then builds the PagerAdapter, sets the toolbar title and asks the presenter to
 * load, and the result arrives in onUiModel as a loading, error or message state. The tabs and
 * their titles both depend on whether the scheme's options have a dividend, so getItem and
 * getTitlesResId must keep the same order. A menu action, enabled for one AMC code only, pushes an
 * invest event through a subject that getUiEvents exposes.
 */
package com.calrirex.mobile.mutualfund.quote.details

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calrirex.mobile.insta_option_ui.views.CustomViewPager
import com.calrirex.mobile.coreui.core.InvestorPagerBaseFragment
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.quote.MFQuoteDetailPageData
import com.calrirex.mobile.mutualfund.quote.details.amumovement.AmuMovementFragment
import com.calrirex.mobile.mutualfund.quote.details.companyinfo.MFCompanyInfoFragment
import com.calrirex.mobile.mutualfund.quote.details.dividendhistory.DividendHistoryFragment
import com.calrirex.mobile.mutualfund.quote.details.news.MFNewsFragment
import com.calrirex.mobile.mutualfund.quote.details.peercomparison.PeerComparisonFragment
import com.calrirex.mobile.mutualfund.quote.details.portfoliodetail.PortfolioDetailFragment
import databinding.PagerMfQuoteDetailBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pager.PagerAdapter
import pager.PagerAdapterType
import quotedetail.MFQuoteDetailPresenter
import quotedetail.MFQuoteDetailView
import quoteevent.MFQuoteDetailUiEvent
import scheme.MFScheme
import schemeoption.SchemeOptions
import screen.ScreenConfig
import uistate.UiState

class MFQuoteDetailPager : InvestorPagerBaseFragment(), MFQuoteDetailView, PagerAdapter.Listener {

    lateinit var binding: PagerMfQuoteDetailBinding
    /**
     * Null until readArguments sets it. getItem and the WhatsApp click dereference it with !! and
     * throw if it is still null.
     */
    private var pageData: MFQuoteDetailPageData? = null
    @Inject
    lateinit var presenter: MFQuoteDetailPresenter
    private lateinit var adapter: PagerAdapter
    /**
     * Starts as an empty string, and becomes null when the bundle has no "amcCode". onViewCreated
     * compares it to one fixed value to decide whether the options menu is shown.
     */
    private var amcCode: String? = ""

    /**
     * UI events are pushed here and getUiEvents passes on only the InvestViaWhatsApp ones, which
     * is the only kind this fragment emits.
     */
    private val uiEventSubject : PublishSubject<MFQuoteDetailUiEvent> = PublishSubject.create()

    override fun getUiEvents(): Observable<MFQuoteDetailUiEvent.InvestViaWhatsApp> = uiEventSubject.ofType(
        MFQuoteDetailUiEvent.InvestViaWhatsApp::class.java)

    /**
     * The loading flag is applied for every state. Error and success are separate cases, and a
     * success shows its data string as a message.
     */
    override fun onUiModel(uiModel: UiState<String>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) showError(uiModel.error)
        if (uiModel is UiState.SuccessState) showMessage(uiModel.data)
    }

    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    override fun getPagerAdapterType(): PagerAdapterType = adapter

    override fun getCustomView(): Pair<CustomViewPager, TabLayout> =
        binding.pager to binding.indicator

    override fun getLayoutId(): Int = R.layout.pager_mf_quote_detail

    /**
     * Picks the titles array with the same hasDividend test that getItem uses, so the titles line
     * up with the tabs. A null argument throws at the !!.
     */
    fun getTitlesResId(pageData: SchemeOptions?): Int = if (!pageData!!.hasDividend()) {
        R.array.mf_quote_detail_titles
    } else {
        R.array.mf_quote_detail_with_dividend_titles
    }

    /**
     * With hasDividend() false there are five tabs (0..4); otherwise six, starting with
     * DividendHistoryFragment. Throws if no "mfScheme" argument was read.
     */
    override fun getItem(position: Int): Fragment {
        // Every tab gets an identical bundle. A missing scheme gives a null ISIN here, but the
        // next line then throws.
        val bundle = bundleOf("ISIN" to pageData?.scheme?.isin)
        // The dividend tab shifts every other tab by one. For example, position 2 gives
        // AmuMovementFragment without a dividend but PeerComparisonFragment with one.
        return if (!pageData!!.scheme.options.hasDividend()) {
            when (position) {
                0 -> attachArguments(PortfolioDetailFragment(), bundle)
                1 -> attachArguments(PeerComparisonFragment(), bundle)
                2 -> attachArguments(AmuMovementFragment(), bundle)
                3 -> attachArguments(MFNewsFragment(), bundle)
                4 -> attachArguments(MFCompanyInfoFragment(), bundle)
                else -> error("Invalid position $position")
            }
        } else {
            when (position) {
                0 -> attachArguments(DividendHistoryFragment(), bundle)
                1 -> attachArguments(PortfolioDetailFragment(), bundle)
                2 -> attachArguments(PeerComparisonFragment(), bundle)
                3 -> attachArguments(AmuMovementFragment(), bundle)
                4 -> attachArguments(MFNewsFragment(), bundle)
                5 -> attachArguments(MFCompanyInfoFragment(), bundle)
                else -> error("Invalid position $position")
            }
        }
    }

    /**
     * Sets the arguments and returns the same instance, typed as T.
     */
    private fun <T: Fragment> attachArguments(fragment: T, bundle: Bundle): T {
        fragment.arguments = bundle
        return fragment
    }

    override fun readArguments(bundle: Bundle) {
        pageData = bundle.getParcelable("mfScheme")
        amcCode = bundle.getString("amcCode")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is set before super so that a base-class call to getCustomView
        // finds it initialised.
        binding = PagerMfQuoteDetailBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        // Falls back to a fixed title when no scheme name was read.
        val title = pageData?.scheme?.schemeName ?: "MF Detail"

        setToolbarTitle(title)
        // The menu, and with it the WhatsApp action, is enabled only when the AMC code equals this
        // exact string.
        setHasOptionsMenu(amcCode == "MOTILALOSWAL_MF")
        // Loading starts once the binding and pager exist. The presenter is detached only in
        // onDestroy.
        presenter.load()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.mf_whatsapp_menu, menu)

        val whatsAppBtn = menu.findItem(R.id.nav_whatsapp)
        val view = whatsAppBtn.actionView

        // If the menu item has no action view, no click handler is attached.
        view?.run {
            findViewById<LinearLayout>(R.id.lyInvestViaWhatsApp)?.setOnClickListener { handleWhatsAppClick(this@MFQuoteDetailPager,it) }
        }
    }



    private fun handleWhatsAppClick(pager: MFQuoteDetailPager, v: View?) {
        // Throws a NullPointerException when no scheme was read.
        val scheme = pager.pageData?.scheme!!
        // The event carries a new scheme built from the shown one; the field not passed keeps its default
        uiEventSubject.onNext(
            MFQuoteDetailUiEvent.InvestViaWhatsApp(
                MFScheme(
                    isin = scheme.isin,
                    schemeCode = scheme.schemeCode,
                    schemeType = scheme.schemeType,
                    options = scheme.options,
                    schemeName = scheme.schemeName,
                    planName = scheme.planName,
                    isDirectPlan = scheme.isDirectPlan
                )
            )
        )
    }


    private fun setupViewPager() {
        adapter = PagerAdapter(childFragmentManager, requireContext(), this)
        // Reads the options from pageData. If they are null, getTitlesResId throws.
        adapter.setTitles(getTitlesResId(pageData?.scheme?.options))
        binding.pager.run {
            // Inside run, a bare adapter refers to the pager's own property, so the fragment's
            // field must be qualified with this@MFQuoteDetailPager.
            adapter = this@MFQuoteDetailPager.adapter
            addOnPageChangeListener(pageChangeListener)
            setPagingEnabled(true)
        }
        // Builds the tabs from the pager's adapter, so it must follow the adapter assignment
        // above.
        binding.indicator.setupWithViewPager(binding.pager)
    }

    override fun onDestroy() {
        // The presenter outlives individual views here, while load runs on each onViewCreated.
        presenter.detach()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Removes the page listeners and unlinks the tab layout from the pager while the binding
        // is still valid, before the base class tears the view down.
        binding.pager.clearOnPageChangeListeners()
        binding.indicator.setupWithViewPager(null)
        super.onDestroyView()
    }

}
