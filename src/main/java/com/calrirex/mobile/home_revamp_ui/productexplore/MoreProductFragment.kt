/*
 * Shows a two-column grid of products for one home section, with data supplied by a presenter
 * through the `ProductExploreView` callbacks. `onViewCreated` does four things in order: it binds
 * the layout, sets the title from the presenter's section name, builds the list, and then asks the
 * presenter to load. The presenter answers through `render`, which toggles loading, shows errors,
 * or replaces the section's items. Each product item pushes its events into one shared subject,
 * and `itemClicks` exposes that subject to the presenter. `onDestroyView` releases the adapter and
 * detaches the presenter.
 */
package com.calrirex.mobile.home_revamp_ui.productexplore

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.home_revamp_ui.R
import user.UserManager
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import explore.ProductExploreEvent
import explore.ProductExplorePresenter
import explore.ProductExploreView
import explore.ProductItem
import sections.ListSection
import products.FragmentPotDetailBinding
import lazyload.LazyLoadHelper
import databinding.MoreProductsBinding
import analytics.AnalyticsEvents
import logging.ErrorLogger
import uistate.UiState
import decoration.MarginDecoration
import screen.ScreenConfig
import javax.inject.Inject

class MoreProductFragment : InvestorBaseFragment(), ProductExploreView {


    @Inject
    lateinit var userManager: UserManager

    @field:Inject
    lateinit var presenter: ProductExplorePresenter

    @field:Inject
    lateinit var errorLogger: ErrorLogger

    lateinit var section: ListSection

    /**
     * Shared by every `ProductItem` built in `render`; `itemClicks` passes on only
     * `ItemClickEvent` values, so other event types pushed here are filtered out.
     */
    private val itemClickSubject = PublishSubject.create<ProductExploreEvent>()
    lateinit var binding: MoreProductsBinding
    override fun getLayoutId() = R.layout.activity_more_products
    override fun getPageTitle(): String {
        return "moreproduct"
    }

    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var lazyLoadHelper: LazyLoadHelper
    override fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    override fun itemClicks(): Observable<ProductExploreEvent.ItemClickEvent> =
        itemClickSubject.ofType(ProductExploreEvent.ItemClickEvent::class.java)

    private fun setupList() {
        // The lambda handed to the section calls `presenter.load()` again, so the section can
        // trigger a fresh load on its own.
        section = ListSection { presenter.load() }
        section.bindEvents(analyticsEvents)
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.apply {
            add(section)
        }

        // The span count must be set before the layout manager is built, because the manager reads
        // `adapter.spanCount` and the adapter's `spanSizeLookup` decides how many of the 2 columns
        // each group takes.
        adapter.setSpanCount(2)
        gridLayoutManager = GridLayoutManager(requireContext(), adapter.spanCount).apply {
            spanSizeLookup = adapter.spanSizeLookup
        }

        // Shares the same manager and adapter with the list; its scroll listener is attached
        // below.
        lazyLoadHelper = LazyLoadHelper(true, gridLayoutManager, adapter)

        binding.legItems.also { recycler ->
            (recycler.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            recycler.adapter = adapter
            recycler.layoutManager = gridLayoutManager
            recycler.addOnScrollListener(lazyLoadHelper.scrollListener())
            recycler.addItemDecoration(
                MarginDecoration(
                    recycler.resources.getDimension(com.calrirex.mobile.home_ui.R.dimen.margin_medium).toInt()
                )
            )
        }
    }

    override fun render(uiModel: UiState<FragmentPotDetailBinding>) {
        // The loading flag is applied for every state, before the error/success branch.
        section.setLoading(uiModel.loading)
        when (uiModel) {

            is UiState.ErrorState -> {
                errorLogger.logError("moreproduct", "Home/MoslProducts", uiModel.error)
                section.showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                with(uiModel.data) {
                    // Clearing first makes each success replace the list rather than append to it;
                    // null `items` leaves the section empty.
                    section.clear()
                    items?.map { product ->
                        ProductItem(product, itemClickSubject,getSectionTitlename())
                    }?.let { items ->
                        section.addAll(items)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter stops the `RecyclerView` from holding views past the fragment's
        // view lifetime; the presenter is detached before the base class tears down.
        binding.legItems.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = MoreProductsBinding.bind(view)
        setHasOptionsMenu(false)

        // A missing or unrecognised section name leaves the title unchanged.
        presenter.getSectionName()?.section?.let { section ->
            when (section) {
                "HelpMeInvest" -> setTitleRes(R.string.help_me_invest)
                "PopularInvestmentOptions" -> setTitleRes(R.string.popular_options)
                "MoreProducts" -> setTitleRes(R.string.moreprod)
            }
        }
        // Must run before `presenter.load()`, since `render` uses the lateinit `section` created
        // here.
        setupList()

        presenter.load()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Maps the same section keys to display names passed into each `ProductItem`; for example,
     * "MoreProducts" gives "More Products To Explore", and any other or missing name yields an
     * empty string.
     */
    private fun getSectionTitlename(): String {
        var value = ""
        presenter.getSectionName()?.section?.let { section ->
            when (section) {
                "HelpMeInvest" -> value = "Help me Invest"
                "PopularInvestmentOptions" -> value = "Popular Investment Options"
                "MoreProducts" -> value = "More Products To Explore"
            }
        }
        return value
    }
}
