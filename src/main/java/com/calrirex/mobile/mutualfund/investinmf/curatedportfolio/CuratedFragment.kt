/*
 * Runs a curated mutual-fund portfolio screen as the view half of a presenter pair: the presenter
 * pulls user actions through the observe methods and pushes results back through the render and
 * show methods. Most actions travel as CuratedEvent values on one PublishSubject, which the
 * fragment, each fund card and the confirm dialog all feed and which the observe methods split by
 * type. onViewCreated binds the views and builds both lists before calling presenter.load(), since
 * the render methods write into those sections and the binding. Scrolling the horizontal card list
 * sets selectedOrder, which getOrderParams later combines with the input fields and the chosen
 * mandate.
 */
package com.calrirex.mobile.mutualfund.investinmf.curatedportfolio

import spinner.bind
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import com.calrirex.mobile.mutualfund.R
import com.calrirex.mobile.mutualfund.databinding.FragmentCuratedPortfolioBinding
import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.datainput.CuratedPageInput
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import curatedevent.CuratedEvent
import curatedfunditem.CuratedFundItem
import curatedmodel.CuratedFund
import curatedmodel.CuratedPortfolio
import curatedmodel.Dashboard
import curatedmodel.ExchangeItem
import curatedmodel.FundDetail
import curatedmodel.Mandate
import curatedmodel.OrderDetail
import curatedmvp.CuratedPresenter
import curatedmvp.CuratedView
import curatedmvp.OrderParams
import logging.ErrorLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import sections.ListSection
import recommendeditem.RecommendedItem
import screen.ScreenConfig
import screenstate.ScreenState
import sectionevent.SectionEvent
import adapters.ExchangeAdapterFactory
import tracking.Tracker
import messages.DialogHelper
import uihelpers.format
import uihelpers.formatAmount
import uistate.UiState
import uistate.UiState.ErrorState
import uistate.UiState.SuccessState
import user.UserManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CuratedFragment : MOSLCommonFragment(), CuratedView {

    lateinit var binding: FragmentCuratedPortfolioBinding
    override var selectedOrder: CuratedFund? = null
    /**
     * Shared event stream: the fragment, every CuratedFundItem and the confirm dialog push into
     * it, and the presenter reads it through the observe methods; as a PublishSubject it replays
     * nothing to late subscribers.
     */
    val uiEventSubject = PublishSubject.create<CuratedEvent>()
    private val screenStateSubject = PublishSubject.create<ScreenState>()

    @Inject
    lateinit var presenter: CuratedPresenter

    @Inject
    lateinit var eventTracker: Tracker

    @Inject
    lateinit var errorLogger: ErrorLogger

    @Inject
    lateinit var userManager: UserManager

    lateinit var curatedSection: ListSection
    lateinit var curatedFundSection: ListSection
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Backs curatedSection and lets the scroll listener map a visible position straight to its
     * fund by index.
     */
    private val groupItems = mutableListOf<CuratedFundItem>()
    lateinit var mandateAdapter: ArrayAdapter<Mandate>
    private val fundItems = mutableListOf<RecommendedItem>()
    /**
     * Snaps the horizontal card list to one card at a time.
     */
    private val snapHelper = PagerSnapHelper()
    /**
     * Set only when a page input arrives; nothing in this class resets it, so it stays true for
     * the fragment's life and is what Invest Now clicks report.
     */
    private var isInvestNow = false

    override fun getLayoutResId(): Int = R.layout.fragment_curated_portfolio

    override fun handleArguments(data: Bundle) {
        // When detached, the arguments are dropped and super.handleArguments is skipped as well.
        if (!isAdded) {
            return
        }

        val pageInput = data.getParcelable<CuratedPageInput>("curatedPageInput")
        if (pageInput != null) {
            isInvestNow = true
            uiEventSubject.onNext(CuratedEvent.PageInput(pageInput))
        }

        // A missing key reads as false, so mandates are refreshed only when the caller asks for
        // it.
        if (data.getBoolean("refreshMandates")) {
            uiEventSubject.onNext(CuratedEvent.RefreshMandates)
        }

        super.handleArguments(data)
    }

    override fun getDefaultState(): ScreenConfig = ScreenConfig.default

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.mf_app_title_suggested_funds)
        binding = FragmentCuratedPortfolioBinding.bind(view)
        setupCuratedList()
        setupFundList()
        presenter.load()
        // Also signals both sections to load, since both are bound to sectionEvents.
        sectionEvents.onNext(SectionEvent.Load)
    }

    fun setupFundList() {
        mandateAdapter = ExchangeAdapterFactory.create(requireContext())
        binding.lyOrderDetail.spMandate.adapter = mandateAdapter

        // The detail list of recommended items; its section also decides whether back navigation
        // is consumed, see canGoBack.
        curatedFundSection = ListSection(disposable)
        curatedFundSection.bindEvents(sectionEvents)

        groupAdapter = GroupAdapter()

        val itemLayoutManager = SafeLinearLayoutManager(requireContext())

        binding.rvFunds.apply {
            layoutManager = itemLayoutManager
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            groupAdapter.add(curatedFundSection)
            adapter = groupAdapter
        }
    }

    fun setupCuratedList() {
        curatedSection = ListSection(disposable)
        curatedSection.bindEvents(sectionEvents)

        groupAdapter = GroupAdapter()

        val itemLayoutManager = SafeLinearLayoutManager(requireContext(), HORIZONTAL, false)

        binding.rvCurated.apply {
            layoutManager = itemLayoutManager
            adapter = groupAdapter
            snapHelper.attachToRecyclerView(this)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            groupAdapter.add(curatedSection)
            adapter = groupAdapter

            // onScrolled fires many times per gesture and nothing filters repeats, so FundSelected
            // can be emitted several times for the same fund.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    with(itemLayoutManager.findFirstVisibleItemPosition()) {
                        // Selects only when the first visible position is 0, 1 or 2 and cards
                        // exist; for example, position 1 makes groupItems[1].fund the selected
                        // order and emits FundSelected for it.
                        if (this > -1 && groupItems.isNotEmpty() && this < 3) {
                            val order = groupItems[this].fund
                            selectedOrder = order
                            uiEventSubject.onNext(CuratedEvent.FundSelected(order))
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
    }

    /**
     * Adapters are detached before super so the views drop their links to adapters owned by this
     * fragment, and the presenter is cleared so it stops rendering into a destroyed binding.
     */
    override fun onDestroyView() {
        binding.rvCurated.adapter = null
        binding.rvFunds.adapter = null
        binding.lyOrderDetail.spMandate.adapter = null
        presenter.clear()
        super.onDestroyView()
    }

    override fun canGoBack(): Boolean {
        return curatedFundSection.canGoBack()
    }

    override fun renderDashboard(
        uiModel: UiState<Dashboard>,
        positionToSelect: Int,
    ) {
        // The loading flag goes to the section on every state, so the spinner clears on both error
        // and success.
        curatedSection.setState(uiModel.isLoading)
        // An error hides every section heading, the order and fund blocks and the Invest Now
        // button, leaving only the section's error view.
        if (uiModel is ErrorState) {
            val error = uiModel.error
            errorLogger.log("curatedportfolio", "mf/curated/Dashboard", error)
            setSectionsVisible(false)
            curatedSection.showError(error, 1)
        }
        if (uiModel is SuccessState) {
            val data = uiModel.data
            setSectionsVisible(true)
            showFundList(data.funds, positionToSelect)
            showRecommended(data.portfolio.recommended)
            showOrderDetail(data.order)
            showFundDetail(data.fund)
            // Runs last so the Add Fund enable state is set after showFundDetail has decided its
            // visibility.
            updateInvestButton()
        }
    }

    fun setSectionsVisible(visible: Boolean) {
        with(binding) {
            tvCuratedTitle.visibility = if (visible) View.VISIBLE else View.GONE
            lyOrderDetail.clOrderDetail.visibility = if (visible) View.VISIBLE else View.GONE
            tvRecommendedTitle.visibility = if (visible) View.VISIBLE else View.GONE
            tvFundDetailTitle.visibility = if (visible) View.VISIBLE else View.GONE
            lyFundDetail.clFundDetail.visibility = if (visible) View.VISIBLE else View.GONE
            tvOrderTitle.visibility = if (visible) View.VISIBLE else View.GONE
            btnInvestNow.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Refreshes only the recommended list; the heading visibility, cards and order details from
     * renderDashboard stay as they were.
     */
    override fun renderFundDetail(uiModel: UiState<CuratedPortfolio>) {
        curatedFundSection.setState(uiModel.isLoading)
        if (uiModel is ErrorState) {
            val error = uiModel.error
            errorLogger.log("curatedportfolio", "mf/curated/PortfolioDetail", error)
            curatedFundSection.showError(error, 0)
        }
        if (uiModel is SuccessState) {
            showRecommended(uiModel.data.recommended)
        }
    }

    override fun showCuratedInput(input: CuratedPageInput) {
        // Compared before the fields are overwritten, so it reflects whether the amount differs
        // from what was shown; with "5000" shown, an input of 5000 emits nothing and 6000 emits
        // InputChanged.
        val triggerEvent = binding.lyCuratedInput.tvAmount.text.toString() != input.investmentAmount.toString()
        binding.lyCuratedInput.bottomView.visibility = View.VISIBLE
        binding.lyCuratedInput.tvAmount.setText("${input.investmentAmount}")
        binding.lyCuratedInput.tvHorizon.setText(input.horizon.toString())
        binding.lyCuratedInput.tvFrequency.setText(input.frequency)
        if (triggerEvent) {
            uiEventSubject.onNext(CuratedEvent.InputChanged(input))
        }
        binding.lyFundDetail.tvInvestAmount.text = input.investmentAmount.toString()

        // Text that is not a plain number, such as an empty field, counts as 0. For example,
        // with an amount of 5000 and a text of "4500.75", 4500 is compared, so Add Fund is shown.
        val investmentAmt = binding.lyFundDetail.tvPortfolioAmount.text.toString().toFloatOrNull() ?: 0f
        binding.lyFundDetail.tvAddFund.visibility =
            if (input.investmentAmount > investmentAmt.toInt()) View.VISIBLE else View.GONE
        binding.scrollView.smoothScrollTo(0, 0)
    }

    /**
     * Only PageInput events pass through; they come from handleArguments.
     */
    override fun observeCuratedPageInput(): Observable<CuratedEvent.PageInput> {
        return uiEventSubject.ofType(CuratedEvent.PageInput::class.java)
    }

    fun showFundList(
        orders: List<CuratedFund>,
        positionToSelect: Int,
    ) {
        groupItems.clear()
        // Each card gets the shared subject so it can push its own events into the same stream.
        groupItems.addAll(orders.map { CuratedFundItem(it, false, uiEventSubject) })
        // The scroll runs at least 100 ms later on the main thread, after curatedSection.update
        // below has already installed the new cards.
        Observable.timer(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                binding.rvCurated.scrollToPosition(positionToSelect)
            }.subscribe()
        curatedSection.update(groupItems)
    }

    /**
     * The list is rebuilt from scratch on each call, so an empty input leaves the section empty.
     */
    fun showRecommended(orders: List<ExchangeItem>) {
        fundItems.clear()
        fundItems.addAll(orders.map { RecommendedItem(it) })
        curatedFundSection.setItems(fundItems)
    }

    fun showFundDetail(fundDetail: FundDetail) {
        with(binding.lyFundDetail) {
            tvPortfolioAmount.text = fundDetail.amount.format()
            tvInvestAmount.text = fundDetail.value.formatAmount()
            // For example, an amount of 4000 and a value of 5000 show Add Fund; equal values hide
            // it.
            tvAddFund.visibility = if (fundDetail.value > fundDetail.amount) View.VISIBLE else View.GONE
        }
    }

    fun showOrderDetail(orderDetail: OrderDetail) {
        with(binding.lyOrderDetail) {
            tvOrderInfo.text = orderDetail.title
            // Both the spinner and the mandate id label are shown only when at least one mandate
            // exists.
            spMandate.visibility = if (orderDetail.mandates.isNotEmpty()) View.VISIBLE else View.GONE
            tvMandateId.visibility = if (orderDetail.mandates.isEmpty()) View.GONE else View.VISIBLE
        }
        updateMandates(orderDetail.mandates)
    }

    fun updateInvestButton() {
        // Only the enabled state changes; visibility stays as showFundDetail or showCuratedInput
        // set it.
        binding.lyFundDetail.tvAddFund.isEnabled = !userManager.isRestrictedUser()
    }

    override fun observeOrderConfirmed(): Observable<CuratedEvent.OrderConfirmed> {
        return uiEventSubject.ofType(CuratedEvent.OrderConfirmed::class.java)
    }

    override fun observeRefreshMandates(): Observable<CuratedEvent.RefreshMandates> {
        return uiEventSubject.ofType(CuratedEvent.RefreshMandates::class.java)
    }

    override fun observeFundSelected(): Observable<CuratedEvent.FundSelected> {
        return uiEventSubject.ofType(CuratedEvent.FundSelected::class.java)
    }

    override fun observeEditClicks(): Observable<Unit> {
        return binding.lyCuratedInput.ivEdit.clicks()
    }

    override fun observeAddFundClicks(): Observable<Unit> {
        return binding.lyFundDetail.tvAddFund.clicks()
    }

    override fun observeCreateMandateClicks(): Observable<Unit> {
        return binding.lyOrderDetail.tvCreateMandate.clicks()
    }

    override fun observeInputChanges(): Observable<CuratedEvent.InputChanged> {
        return uiEventSubject.ofType(CuratedEvent.InputChanged::class.java)
    }

    override fun observeInvestNowClicks(): Observable<Boolean> {
        // Each click reports whether the screen was opened with a page input rather than a bare
        // Unit.
        return binding.btnInvestNow.clicks().map { isInvestNow }
    }

    override fun observeInvestCancel(): Observable<CuratedEvent.InvestCancel> {
        return uiEventSubject.ofType(CuratedEvent.InvestCancel::class.java)
    }

    fun updateMandates(mandate: List<Mandate>) {
        // Every received mandate is kept; the selected fund's id does not filter them.
        mandateAdapter.bind(
            binding.lyOrderDetail.spMandate,
            mandate,
        )
    }

    override fun getOrderParams(): OrderParams {
        // Null when the spinner has no selection or the selected item is not a Mandate.
        val mandate: Mandate? = binding.lyOrderDetail.spMandate.selectedItem as? Mandate
        val inputHorizon = binding.lyCuratedInput.tvHorizon.text.toString()
        // Keeps the text before the first space and appends "Y"; for example, "5 Years" becomes
        // "5Y".
        val horizon = inputHorizon.split(" ").first() + "Y"
        val amount = binding.lyCuratedInput.tvAmount.text.toString()
        // With no card selected yet, the id is an empty string and the portfolio id falls back to
        // 0.
        val orderContext = selectedOrder?.morningstarId?.toString() ?: ""
        val portFolioId = selectedOrder?.portfolioId ?: 0
        val investAmount = binding.lyFundDetail.tvPortfolioAmount.text.toString().toFloat()
        return OrderParams(
            portFolioId = portFolioId,
            amount = amount,
            morningstarId = orderContext,
            horizon = horizon,
            frequency = binding.lyCuratedInput.tvFrequency.text.toString(),
            mandate = mandate,
            investAmount = investAmount,
        )
    }

    override fun renderMandates(uiModel: UiState<out List<Mandate>>) {
        // Uses the shared progress bar, unlike the section-level loading in renderDashboard and
        // renderFundDetail.
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is ErrorState) {
            val error = uiModel.error
            errorLogger.log("curatedportfolio", "mf/Report/MandateIds", error)
            showError(error)
        }
        if (uiModel is SuccessState) {
            updateMandates(uiModel.data)
        }
    }

    override fun renderInvestState(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is ErrorState) {
            val error = uiModel.error
            errorLogger.log("curatedportfolio", "mf/curated/Invest", error)
            showError(error)
        }
        if (uiModel is SuccessState) {
            // The positive button, labelled as going back, maps to OrderConfirmed; the negative
            // one maps to InvestCancel, and both reach the presenter through the matching observe
            // methods.
            DialogHelper.showConfirmDialog(
                requireContext(),
                R.string.mf_curated_msg_order,
                buttonPositive = R.string.mf_curated_go_back,
                buttonNegative = R.string.mf_curated_okey,
            ) { isYes ->
                if (isYes)
                    uiEventSubject.onNext(CuratedEvent.OrderConfirmed)
                else
                    uiEventSubject.onNext(CuratedEvent.InvestCancel)
            }
        }
    }

    override fun getInputAmount(): Int {
        // An empty amount field yields 0; "5000" yields 5000.
        return binding.lyCuratedInput.tvAmount.text.toString().run {
            if (isNotEmpty()) toInt() else 0
        }
    }

}
