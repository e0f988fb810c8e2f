/*
 * Builds an options dashboard as a two-column grid list from a PotDetailsModel, using sections
 * supplied by a set of managers that all share the fragment's single uiEvents subject. Managers,
 * the list section and the activate dialog push events into that subject. The presenter reads
 * typed slices of it through the *Events methods and answers through the render* callbacks, which
 * pass data to managers or rebuild the list. Streamed quotes arrive in 500 ms batches and go to
 * the mega, market prediction and custom managers. onViewCreated must bind the view and run
 * setupRecyclerView, which creates the managers and section, before presenter.loadDashboard,
 * because the render callbacks read those lateinit fields.
 */
package com.calrirex.mobile.insta_option_ui.dabbler

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import potdata.FreeOptionData
import potdata.PotCategory
import potdata.PotDetailState
import potdata.PotDetailsModel

import com.calrirex.trading.core.ScripInfo

import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.dabbler.activateoption.ActivateOptionsDialog
import com.calrirex.mobile.insta_option_ui.orderpreview.ConFirmArgumentData
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import com.calrirex.mobile.insta_option_ui.streamingui.InstaStreamingBaseFragment

import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import com.xwray.groupie.groupiex.plusAssign
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import dz.BroadcastRequest

import marketprediction.MarketPredictionManager

import scripmapping.map

import streaming.CommodityResponse

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import uistate.UiState

import sections.ListSection

import container.ContainerState

import databinding.FragmentInstaDashboardBinding

import coachmark.Coachmark
import coachmark.CoachmarkConfigBuilder
import coachmark.CoachmarkManager
import coachmark.CoachmarkProvider
import coachmark.orDefault

import user.UserManager
import user.ValidationManager

import analytics.AnalyticsEvents

import validation.ActionResult

import dashboard.FreeOptionsPotDetailEvent
import dashboard.InstaDashboardPresenter
import dashboard.InstaDashboardView

import mapper.InstaUiMapper

import freeoption.FreeOptionManager

import optionedu.OptionEduManager

import opentrade.OpenTradeManager

import megaoption.MegaOptionManager

import watchlist.WatchlistManager

import search.SearchManager

import promode.ProModeToggleManager

import turnonpromode.TurnOnProModeManager

import customoption.CustomOptionManager

import activateoption.ActivateOptionManager

import optionchain.OptionChainManager

import ordermodel.OrderPreviewData

import orderconfirm.OrderConfirmData

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Acts as the presenter's view, as the listener for order preview results and as the coachmark
 * provider for the dashboard screen.
 */
class InstaDashBoardFragment : InstaStreamingBaseFragment(), InstaDashboardView,
    OrderPreviewFragment.OrderPreviewListener, CoachmarkProvider {

    lateinit var optionEduManager: OptionEduManager

    lateinit var openTradeManager: OpenTradeManager

    lateinit var megaOptionManager: MegaOptionManager

    lateinit var freeOptionManager: FreeOptionManager

    lateinit var marketPredictionManager: MarketPredictionManager

    lateinit var watchlistManager: WatchlistManager

    lateinit var searchManager: SearchManager

    lateinit var proModeToggleManager: ProModeToggleManager

    lateinit var turnOnProModeManager: TurnOnProModeManager

    lateinit var customOptionManager: CustomOptionManager

    lateinit var activateOptionManager: ActivateOptionManager

    @Inject
    lateinit var optionChainManager: OptionChainManager

    @Inject
    lateinit var presenter: InstaDashboardPresenter

    @Inject
    lateinit var instaUiMapper: InstaUiMapper

    /**
     * Assigned in onViewCreated. The render callbacks and onDestroyView read it, so they need the
     * view to exist.
     */
    lateinit var binding: FragmentInstaDashboardBinding

    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Root list group, created in setupRecyclerView with refreshAction. Every manager group shown
     * on screen is added beneath it.
     */
    lateinit var section: ListSection

    lateinit var gridLayoutManager: GridLayoutManager

    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var validationManager: ValidationManager

    private var orderPreviewFragment: OrderPreviewFragment? = null
    /**
     * Filled from data.categories in updateFromModel only when that list is non-empty.
     * getNameForSymbol searches it.
     */
    var optionPositions: List<PotCategory> = emptyList()
    /**
     * Empty means nothing is selected, and getSymbolOrDefault then falls back to defaultSymbol.
     */
    private var selectedSymbol: String = ""
    /**
     * Stays -1 until setSelection is called.
     */
    private var selectedPosition: Int = -1
    private var reportData: String = ""
    /**
     * Symbol of the first category in the latest non-empty category list.
     */
    private var defaultSymbol : String = ""
    /**
     * A val initialised to the empty string, so getSectionTitle always returns "".
     */
    private val sectionTitle: String = ""
    /**
     * Records exactly the groups this fragment added to section. updateFromModel can then remove
     * them before rebuilding, so repeated refreshes don't stack duplicate groups.
     */
    private var sectionGroups: MutableList<Group> = mutableListOf()

    /**
     * Hot subject shared with every manager and with ActivateOptionsDialog. Events emitted before
     * the presenter subscribes to a slice are not replayed.
     */
    private val uiEvents = PublishSubject.create<FreeOptionsPotDetailEvent>()

    /**
     * Handed to ListSection. When invoked, it emits Refresh, which reaches subscribers of
     * refreshEvents.
     */
    private val refreshAction: () -> Unit = {
        uiEvents.onNext(FreeOptionsPotDetailEvent.Refresh)
    }



    override fun setSelection(data: String, position: Int) {
        this.selectedSymbol = data
        this.selectedPosition = position
    }

    /**
     * Gathers broadcast requests from the three quote-driven managers and sends each equal request
     * once. For example, [A, B] + [B] + [] gives [A, B] after distinct().
     */
    override fun refreshOptions() {
        val items = ArrayList<BroadcastRequest>().apply {
            addAll(megaOptionManager.getItems())
            addAll(marketPredictionManager.getItems())
            addAll(customOptionManager.getItems())
        }

        sendRequests(items.distinct())
    }

    /**
     * Example: selected "" and default "X" give "X". A non-empty selection wins.
     */
    override fun getSymbolOrDefault(): String {
        return getSelectedSymbol().ifEmpty { getDefaultSymbol() }
    }

    /**
     * True as soon as the root section holds any item.
     */
    override fun isFullScreen(): Boolean {
        return section.hasItems()
    }

    override fun isScreenActive(): Boolean {
        return isResumed && isVisible
    }

    override fun onMaxLotExceeded(maxLotSize: Int) {
        showError(getString(R.string.po_validation_msg_please_enter_quantity_less_than_max_lot, maxLotSize))
    }

    /**
     * Uses the same fallback as getSymbolOrDefault. It returns "" when no category carries that
     * symbol or when no categories have loaded yet.
     */
    override fun getSelectedName(): String {
        val nonEmptySymbol = getSelectedSymbol().ifEmpty { getDefaultSymbol() }
        val name = getNameForSymbol(nonEmptySymbol)
        return name
    }

    override fun setReportData(data: String) {
        this.reportData = data
    }

    /**
     * The three managers that take the "instapromode" flag get its value read at this moment,
     * defaulting to false. A later change to the preference does not reach them until initManagers
     * runs again.
     */
    fun initManagers() {

        activateOptionManager = ActivateOptionManager(uiEvents, preferences.getBoolean("instapromode", false))

        optionEduManager = OptionEduManager(uiEvents)

        openTradeManager = OpenTradeManager(uiEvents, preferences.getBoolean("instapromode", false))

        megaOptionManager = MegaOptionManager(instaUiMapper, uiEvents)

        freeOptionManager = FreeOptionManager(uiEvents)

        customOptionManager = CustomOptionManager(instaUiMapper, uiEvents)

        marketPredictionManager = MarketPredictionManager(instaUiMapper, uiEvents)

        watchlistManager = WatchlistManager(uiEvents)

        searchManager = SearchManager(uiEvents)

        proModeToggleManager = ProModeToggleManager(uiEvents, preferences.getBoolean("instapromode", false))

        turnOnProModeManager = TurnOnProModeManager(userManager, uiEvents)

    }

    /**
     * Managers and section must exist before the adapter takes the section. Otherwise the first
     * render callback would find them unset.
     */
    fun setupRecyclerView() {
        initManagers()
        section = ListSection(refreshAction)

        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)
        // The span count is set on the adapter first because the layout manager reads it next.
        // spanSizeLookup then lets each groupie item choose its own width out of the two columns.
        adapter.spanCount = 2
        groupAdapter = adapter

        val manager = GridLayoutManager(requireContext(), groupAdapter.spanCount)
        manager.spanSizeLookup = groupAdapter.spanSizeLookup
        gridLayoutManager = manager

        val recyclerView = binding.recyclerView
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.adapter = groupAdapter
        recyclerView.layoutManager = gridLayoutManager

        // Stream responses are collected into 500 ms windows and delivered as one list each. The
        // disposable joins the base class's disposables.
        val disposable = onBufferedStreamReceived(500L, TimeUnit.MILLISECONDS)
            .subscribe { onStreamResponses(it) }
        disposables.add(disposable)
    }

    /**
     * Windows with no ticks give an empty list and are skipped. Each response is offered to all
     * three managers, and each one applies whatever concerns it.
     */
    fun onStreamResponses(responses: List<CommodityResponse>) {
        if (responses.isEmpty()) {
            return
        }
        for (response in responses) {
            megaOptionManager.updateQuote(response)
            marketPredictionManager.updateQuote(response)
            customOptionManager.updateQuote(response)
        }
    }

    /**
     * This method and every other *Events method below return a filtered view of the same uiEvents
     * subject. ofType passes only the named event subclass, so one emission reaches only the
     * subscribers of its own type.
     */
    override fun marketPredictionEvents(): Observable<FreeOptionsPotDetailEvent.MarketPredictionClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.MarketPredictionClicked::class.java)
    }

    override fun freeOptionEvents(): Observable<FreeOptionsPotDetailEvent.FreeOptionClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.FreeOptionClicked::class.java)
    }

    override fun customOptionEvents(): Observable<FreeOptionsPotDetailEvent.CustomOptionClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.CustomOptionClicked::class.java)
    }

    override fun megaOptionEvents(): Observable<FreeOptionsPotDetailEvent.MegaOptionClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.MegaOptionClicked::class.java)
    }

    override fun itemEvents(): Observable<FreeOptionsPotDetailEvent.ItemClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.ItemClicked::class.java)
    }

    override fun activateEvents(): Observable<FreeOptionsPotDetailEvent.ActivateClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.ActivateClicked::class.java)
    }

    override fun searchEvents(): Observable<FreeOptionsPotDetailEvent.SearchClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.SearchClicked::class.java)
    }

    override fun searchOpenEvents(): Observable<FreeOptionsPotDetailEvent.SearchOpened> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.SearchOpened::class.java)
    }

    override fun watchlistEvents(): Observable<FreeOptionsPotDetailEvent.WatchlistClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.WatchlistClicked::class.java)
    }

    override fun watchlistAddEvents(): Observable<FreeOptionsPotDetailEvent.WatchlistAdded> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.WatchlistAdded::class.java)
    }

    override fun proModeEvents(): Observable<FreeOptionsPotDetailEvent.ProModeEvent> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.ProModeEvent::class.java)
    }

    override fun proModeToggleEvents(): Observable<FreeOptionsPotDetailEvent.ProModeToggled> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.ProModeToggled::class.java)
    }

    override fun paymentEvents(): Observable<FreeOptionsPotDetailEvent.PaymentClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.PaymentClicked::class.java)
    }

    override fun refreshEvents(): Observable<FreeOptionsPotDetailEvent.Refresh> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.Refresh::class.java)
    }

    override fun sectionEvents(): Observable<FreeOptionsPotDetailEvent.SectionClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.SectionClicked::class.java)
    }

    override fun validatedEvents(): Observable<FreeOptionsPotDetailEvent.Validated> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.Validated::class.java)
    }

    override fun bannerEvents(): Observable<FreeOptionsPotDetailEvent.BannerClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.BannerClicked::class.java)
    }

    override fun infoEvents(): Observable<FreeOptionsPotDetailEvent.InfoClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.InfoClicked::class.java)
    }

    override fun closeEvents(): Observable<FreeOptionsPotDetailEvent.CloseClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.CloseClicked::class.java)
    }

    /**
     * The dialog receives the shared subject, so the events it emits arrive through the same
     * *Events streams.
     */
    override fun showActivateOptions() {
        val dialog = ActivateOptionsDialog.newInstance(uiEvents)
        dialog.show(childFragmentManager, "ActivateOptionTrading")
    }

    /**
     * validationManager reports asynchronously through the callback. On success, the original
     * event is wrapped in Validated, so the presenter sees it again through validatedEvents.
     */
    override fun validateEvent(parentEvent: FreeOptionsPotDetailEvent) {
        validationManager.validate { result ->
            // Only forward the event once validation has passed
            if (result == ActionResult.Valid) {
                uiEvents.onNext(FreeOptionsPotDetailEvent.Validated(parentEvent))
            }
        }
    }

    override fun optionEduEvents(): Observable<FreeOptionsPotDetailEvent.OptionEduClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.OptionEduClicked::class.java)
    }

    override fun optionEduShownEvents(): Observable<FreeOptionsPotDetailEvent.OptionEduShown> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.OptionEduShown::class.java)
    }

    override fun modifyOrderEvents(): Observable<FreeOptionsPotDetailEvent.ModifyOrder> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.ModifyOrder::class.java)
    }

    override fun openTradeEvents(): Observable<FreeOptionsPotDetailEvent.OpenTradeClicked> {
        return uiEvents.ofType(FreeOptionsPotDetailEvent.OpenTradeClicked::class.java)
    }

    /**
     * sectionTitle is a non-null val, so this returns "".
     */
    override fun getSectionTitle(): String {
        return this.sectionTitle ?: ""
    }

    /**
     * Returns the trimmed text before the first occurrence of symbolName. For example, "ABC 100
     * CE".extractPrefix("100 CE") gives "ABC". If symbolName is absent or empty, the whole string
     * comes back trimmed.
     */
    fun String.extractPrefix(symbolName: String): String {
        // split cuts at every occurrence, and only the first piece is kept. Example: "A X B X"
        // with "X" splits into ["A ", " B ", ""] and returns "A". When the string starts with
        // symbolName, the result is "".
        val parts = if (symbolName.isEmpty()) listOf(this) else this.split(symbolName)
        return parts[0].trim()
    }

    /**
     * Returns the name of the first category whose symbol matches. It returns "" when there are no
     * categories or no match.
     */
    fun getNameForSymbol(symbol: String): String {
        return if (optionPositions.isNotEmpty()) {
            optionPositions.find { it.symbol == symbol }?.name ?: ""
        } else ""
    }

    /**
     * The loading indicator follows every state. On success, the pair is split into the category
     * data and the symbol to select, and preSelectSymbol is passed on unchanged.
     */
    override fun renderFreeOptions(
        uiModel: UiState<Pair<FreeOptionData, String>>,
        preSelectSymbol: Boolean
    ) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val (categories, selectedSymbol) = uiModel.data
            freeOptionManager.updateState(categories, selectedSymbol, preSelectSymbol)
        }
    }

    /**
     * Drives the swipe spinner instead of setLoading. On error, the whole list is cleared and an
     * error is shown in its place. On success, refreshOptions runs after updateFromModel, so the
     * requests are collected once the managers have built their sections from the new data.
     */
    override fun renderRefresh(
        uiModel: UiState<PotDetailsModel>
    ) {
        binding.swipeRefresh.isRefreshing = uiModel.isLoading

        if (uiModel is UiState.ErrorState) {
            section.clear()
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            updateFromModel(uiModel.data)
            refreshOptions()
        }
    }

    /**
     * Loading and error states are ignored here. Only a success is applied, and it is applied in
     * place by applyUpdate.
     */
    override fun renderUserUpdate(uiModel: UiState<PotDetailsModel>) {
        if (uiModel is UiState.SuccessState) {
            applyUpdate(uiModel.data)
        }
    }

    /**
     * The initial load hands the data to updateItems. renderMarketPredictionUpdate below passes
     * the same kind of data to updateState(true, …) instead.
     */
    override fun renderMarketPrediction(
        uiModel: UiState<Pair<PotDetailState, List<ScripInfo>>>
    ) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            val marketPredictionData = uiModel.data
            marketPredictionManager.updateItems(marketPredictionData)
        }
    }

    override fun renderMarketPredictionUpdate(
        uiModel: UiState<Pair<PotDetailState, List<ScripInfo>>>
    ) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            marketPredictionManager.updateState(true, uiModel.data)
        }
    }

    /**
     * The data holds lots, the pair (user margin, preview data) and the confirm data. The preview
     * always opens as a new market order: isLimit is false and stopLoss is 0. The
     * dialog cannot be cancelled, and its listener is attached before show.
     */
    override fun renderOrderPreview(
        uiModel: UiState<Triple<Int, Pair<Double, OrderPreviewData>, OrderConfirmData>>
    ) {
        setLoading(uiModel.isLoading)

        if (uiModel is UiState.ErrorState) {
            handleError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            // lots becomes the quantity and userMargin becomes requiredFunds. scrip supplies the
            // option id, market status, multi-leg flag, prices and legs.
            val (lots, total, confirmData) = uiModel.data
            val (userMargin, scrip) = total
            val fragment = OrderPreviewFragment().apply {
                isCancelable = false
                setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
                arguments = bundleOf(
                    "pagesource" to "dashboard",
                    "argconfirmdata" to ConFirmArgumentData(
                        optionId = scrip.optionId,
                        optionScripOrder = null,
                        requiredFunds = userMargin,
                        quantity = lots,
                        isMarketOpen = scrip.isMarketOpen,
                        isMultiLeg = scrip.scripInfo.isMultiLeg,
                        targetPrice = scrip.targetPrice,
                        entryPrice = scrip.entryPrice,
                        stopLoss = 0f,
                        limitPrice = scrip.limitPrice,
                        isLimit = false,
                        orderList = scrip.legs.map { leg ->
                            val name = scrip.scripInfo.name.orDefault("")
                            // Each leg name is cut down to the text before the scrip's own name.
                            // Example: leg "ABC 100 CE" with scrip name "100 CE" gives "ABC". An
                            // empty scrip name keeps the whole trimmed leg name.
                            val scriptName = leg.name.orDefault("").extractPrefix(name)
                            OrderData(name, scriptName, leg.scrip.map(), scrip.scripInfo.lotSize, leg.action)
                        },
                        cleverTapScripName = confirmData.cleverTapScripName,
                        cleverTapSource = confirmData.cleverTapSource,
                        cleverTapTabName = confirmData.cleverTapTabName
                    )
                )
            }
            // Keeps only the latest preview. Each successful render creates a new fragment and
            // replaces this reference without dismissing an earlier one here.
            orderPreviewFragment = fragment
            fragment.setOrderPreviewListener(this)
            orderPreviewFragment?.show(childFragmentManager, "InstaOrderPreviview")
        }
    }

    /**
     * Removes the groups added last time, then re-adds them in a fixed order. That order is pro
     * mode, activate, education, open trades, mega, custom, detail education and search, free
     * options, market prediction, and trailing education.
     */
    fun updateFromModel(data: PotDetailsModel) {
        section.removeAll(sectionGroups)
        sectionGroups.clear()

        val proMode = turnOnProModeManager.getItem()
        this.section += proMode
        sectionGroups.add(proMode)

        // A null user or null details makes this comparison false, so the activate section appears
        // only when details explicitly say the user is not pro.
        if (userManager.user?.details?.isProUser == false) {
            val actuatePro = activateOptionManager.getSection()
            sectionGroups.add(actuatePro)
            this.section += actuatePro
        }

        // The education section is placed near the top when the interest report is hidden. The
        // final block places it at the end when the report is visible.
        data.summary?.let {
            if (!it.isShowInterestReportVisible) {
                data.items?.let {
                    val eduSection = optionEduManager.buildSection(it)
                    sectionGroups.add(eduSection)
                    this.section += eduSection
                }
            }
        }

        // The open trades section is added when any of the open, pending or closed counts is
        // non-zero.
        data.summary?.let {
            if (it.counts.openCount != 0 || it.counts.pendingCount != 0 ||
                it.counts.closedCount != 0) {
                val openTradeSection = openTradeManager.buildSection(it)
                sectionGroups.add(openTradeSection)
                this.section += openTradeSection
            }
        }

        data.scrips?.let {
            if (it.isNotEmpty()) {
                val megaOption = megaOptionManager.buildSection(it)
                sectionGroups.add(megaOption)
                this.section += megaOption
            }
        }

        data.sectionList?.let {
            if (it.items.isNotEmpty()) {
                val custom = customOptionManager.buildSection(it)
                sectionGroups.add(custom)
                this.section += custom
            }
        }

        // Any non-null detail adds the search item. The education section is added here as well
        // only when the detail name is non-empty.
        data.detail?.let {
            if(it.name.isNotEmpty())
            {
                data.items?.let {
                    val eduSection = optionEduManager.buildSection(it)
                    sectionGroups.add(eduSection)
                    this.section += eduSection
                }
            }
            val search = searchManager.getItem()
            sectionGroups.add(search)
            this.section += search
        }

        // An empty category list keeps the previous optionPositions and defaultSymbol, and adds no
        // free option section.
        data.categories?.let {
            if (it.data.list.isNotEmpty()) {
                optionPositions = it.data.list
                updateDefaultSymbol(optionPositions)
                val freeOption = freeOptionManager.buildSection(it)
                sectionGroups.add(freeOption)
                this.section += freeOption
            }
        }

        data.marketPrediction?.let {
            val marketPrediction = marketPredictionManager.buildSection(it)
            sectionGroups.add(marketPrediction)
            this.section += marketPrediction
        }

        data.summary?.let {
            if (it.isShowInterestReportVisible) {
                data.items?.let {
                    val eduSection = optionEduManager.buildSection(it)
                    sectionGroups.add(eduSection)
                    this.section += eduSection
                }
            }
        }
    }

    /**
     * Refreshes manager state without adding or removing groups in section. A group not added by
     * an earlier updateFromModel does not appear because of this call.
     */
    fun applyUpdate(data: PotDetailsModel) {

        // The activate section's state is updated only when user details are present. A missing
        // user leaves it unchanged.
        if (userManager.user?.details != null){
            val isProUser = userManager.user?.details?.isProUser == true
            activateOptionManager.updateState(isProUser = isProUser)
        }

        data.summary?.let {
            if (!it.isShowInterestReportVisible) {
                data.items?.let {
                    optionEduManager.buildSection(it)
                }
            }
        }

        data.summary?.let {
            if (it.counts.openCount != 0 || it.counts.pendingCount != 0 ||
                it.counts.closedCount != 0) {
                val openTradeSection = openTradeManager.buildSection(it)

                // Searches the top-level groups for one equal to the freshly built open trades
                // section and replaces its children with that section's groups.
                section.groups.forEach { item ->
                    if (item is Section) {
                        if (item == openTradeSection) {
                            item.update(openTradeSection.groups)
                        }
                    }
                }
            }
        }

        data.scrips?.let {
            if (it.isNotEmpty()) {
                // A non-empty scrip list clears the mega manager here rather than rebuilding it.
                megaOptionManager.clear()
            }
        }

        data.sectionList?.let {
            if (it.items.isNotEmpty()) {
                customOptionManager.buildSection(it)
            }
        }

        data.categories?.let {
            if (it.data.list.isNotEmpty()) {
                freeOptionManager.buildSection(it)
                updateDefaultSymbol(it.data.list)
            }
        }

        data.marketPrediction?.let {
            marketPredictionManager.buildSection(it)
        }

        data.summary?.let {
            if (it.isShowInterestReportVisible) {
                data.items?.let {
                    optionEduManager.buildSection(it)
                }
            }
        }
    }

    /**
     * Needs a non-empty list because list[0] throws IndexOutOfBoundsException on an empty one.
     * Both callers check isNotEmpty first.
     */
    fun updateDefaultSymbol(list: List<PotCategory>) {
        defaultSymbol = list[0].symbol
    }

    companion object;

    override fun getLayoutId(): Int {
        return R.layout.fragment_insta_dashboard
    }

    override fun createDefaultContainerState(): ContainerState {
        return ContainerState.DEFAULT.copy(isBackVisible = false)
    }

    /**
     * Detaches the adapter from the RecyclerView and releases the presenter before the base class
     * tears down the view.
     */
    override fun onDestroyView() {
        binding.recyclerView.adapter = null
        presenter.release()
        super.onDestroyView()
    }

    /**
     * The binding must be set before setupRecyclerView reads binding.recyclerView, and the list
     * must be ready before loadDashboard triggers render callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentInstaDashboardBinding.bind(view)
        setTitleRes(R.string.insta_app_title_option_pots)
        setupRecyclerView()

        presenter.loadDashboard()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

    }

    override fun onRefresh() {
        refreshOptions()
    }

    /**
     * Emits Unit for each pull-to-refresh gesture on swipeRefresh, through RxBinding.
     */
    override fun getRefreshSignal(): Observable<Unit> {
        return binding.swipeRefresh.refreshes()
    }

    /**
     * Returns the subject itself, so holders can emit into it as well as subscribe.
     */
    fun getUiEvents(): PublishSubject<FreeOptionsPotDetailEvent> {
        return this.uiEvents
    }

    fun getRefreshAction(): Function0<Unit> {
        return this.refreshAction
    }

    override fun getDefaultSymbol(): String {
        return this.defaultSymbol
    }

    override fun getReportData(): String {
        return this.reportData
    }

    override fun getSelectedSymbol(): String {
        return this.selectedSymbol
    }

    override fun getPosition(): Int {
        return this.selectedPosition
    }

    override fun getFreeOptionItems(): List<String> {
        return freeOptionManager.getItems()
    }

    /**
     * Returns null while swipeRefresh has no child view. Otherwise it decodes the drawable into a
     * new bitmap on every call.
     */
    fun createCoachmark(resId: Int): Coachmark? {
        if (binding.swipeRefresh.getChildAt(0) == null) {
            return null
        }
        val bitmap = decodeBitmap(resId)
        return Coachmark(bitmap)
    }

    fun decodeBitmap(resId: Int): Bitmap {
        val decodeResource = BitmapFactory.decodeResource(this.getResources(), resId)
        return decodeResource
    }

    /**
     * Only position 0 gets a coachmark. Example: 0 gives the insta coachmark, and 3 gives null.
     */
    fun getCoachmarkAt(position: Int): Coachmark? {
        return if (position == 0) {
            createCoachmark(R.drawable.insta_coachmark)
        } else {
            null
        }
    }

    /**
     * Builds a new manager on each call. detectCallback turns the current scroll value into a
     * coachmark through getCoachmarkAt, and the config uses the builder's defaults.
     */
    override fun getCoachmarks(): CoachmarkManager {
        return CoachmarkManager(
            detectCallback = { currentScroll ->
                getCoachmarkAt(currentScroll)
            },
            config = CoachmarkConfigBuilder().build()
        )
    }
}
