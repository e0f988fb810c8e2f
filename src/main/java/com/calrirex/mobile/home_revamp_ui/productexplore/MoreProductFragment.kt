package com.calrirex.mobile.home_revamp_ui.productexplore

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.t_2
import com.calrirex.mobile.coreui.core.InvestorBaseFragment
import com.calrirex.mobile.home_revamp_ui.R
import user.UserManager
import hq0.b_2
import ip0.o_2
import ko0.f_2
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

/**
 * Lists the products of one section in a grid. The section key from the presenter picks the title
 * and the label given to each ProductItem.
 */
class MoreProductFragment : InvestorBaseFragment(), ProductExploreView {


    @Inject
    lateinit var userManager: UserManager

    @field:Inject
    lateinit var presenter: ProductExplorePresenter

    @field:Inject
    lateinit var errorLogger: ErrorLogger

    lateinit var section: ListSection

    /**
     * Every ProductItem gets this subject. itemClicks() passes on only the ItemClickEvent values
     * sent through it.
     */
    private val itemClickSubject = b_2.d<ProductExploreEvent>()
    lateinit var binding: MoreProductsBinding
    override val layoutId = R.layout.activity_more_products
    override val pageTitle: String
    get() {
        return "moreproduct"
    }

    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var lazyLoadHelper: LazyLoadHelper
    override val defaultState: ScreenConfig
        get() = ScreenConfig.create()

    override fun itemClicks(): o_2<ProductExploreEvent.ItemClickEvent> =
        itemClickSubject.ofType(ProductExploreEvent.ItemClickEvent::class.java)

    private fun setupList() {
        section = ListSection(sectionHost)
        section.bindEvents(uiEventSubjects)
        val adapter: f_2<*> = f_2()
        adapter.apply {
            j(section)
        }

        adapter.H(2)
        gridLayoutManager = GridLayoutManager(requireContext(), adapter.u()).apply {
            o3(adapter.v())
        }

        lazyLoadHelper = LazyLoadHelper(true, gridLayoutManager, adapter)

        binding.legItems.also { recycler ->
            (recycler.itemAnimator as? t_2)?.R(false)
            recycler.adapter = adapter
            recycler.layoutManager = gridLayoutManager
            recycler.l(lazyLoadHelper.scrollListener())
            recycler.h(
                MarginDecoration(
                    recycler.resources.getDimension(com.calrirex.mobile.home_ui.R.dimen.margin_medium).toInt()
                )
            )
        }
    }

    override fun render(uiModel: UiState<FragmentPotDetailBinding>) {
        // Runs for every state before the branch. States other than error and success only update
        // the section.
        section.updateState(uiModel.value)
        when (uiModel) {

            is UiState.ErrorState -> {
                errorLogger.logError("moreproduct", "Home/MoslProducts", uiModel.error)
                section.showError(uiModel.error)
            }

            is UiState.SuccessState -> {
                with(uiModel.response) {
                    // Clearing first means a repeated success replaces the list instead of adding
                    // to it. Null items leave the section empty.
                    section.clear()
                    items?.map { product ->
                        ProductItem(product, itemClickSubject,getSectionTitlename())
                    }?.let { items ->
                        section.addItems(items)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter and presenter before super keeps neither tied to a view that is
        // being destroyed.
        binding.legItems.adapter = null
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be bound before setupList(), which reads binding.legItems.
        binding = MoreProductsBinding.bind(view)
        setHasOptionsMenu(false)

        // A null or unknown section key leaves the title unchanged.
        presenter.getSectionName()?.section?.let { section ->
            when (section) {
                "HelpMeInvest" -> setTitleRes(R.string.help_me_invest)
                "PopularInvestmentOptions" -> setTitleRes(R.string.popular_options)
                "MoreProducts" -> setTitleRes(R.string.moreprod)
            }
        }
        // Must come before load(). render() uses the lateinit section, and reaching it first would
        // throw UninitializedPropertyAccessException.
        setupList()

        presenter.load()
        uiEventSubjects.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Uses the same keys as the title mapping in onViewCreated. Returns "" when the key is null or
     * unknown.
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
