/*
 * Shows the details of one past trade as a single list section that the injected presenter fills
 * through render. onViewCreated binds the layout, builds the list, then asks the presenter to
 * load, and the presenter answers with a UiState. On failure render shows a toast. On success it
 * adds a strategy header, one styled item per leg, and overview rows taken from TradeDetailMapper.
 * The data from the last success is kept so that getStrategyDetails can hand it back to the
 * presenter. Section callbacks flow back as Action events on the uiEvents stream.
 */
package com.calrirex.mobile.insta_option_ui.openpasttrade.detail.pasttradedetails

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.core.InstaBaseFragment
import e40.FundTransferResponse
import f60.TradeDetailMapper
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import javax.inject.Inject
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import container.ContainerState
import m50.FragmentOpenPastTradeDetailBinding
import errors.ErrorMapper
import analytics.AnalyticsEvents
import t50.PastTradeDetailEvent
import w50.PastTradeDetailPresenter
import w50.PastTradeDetailView
import w50.StrategyItem
import x50.DetailRow
import x50.SectionHeader
import x50.StrategyHeader

class PastTradeDetailFragment : InstaBaseFragment(), PastTradeDetailView {

	lateinit var binding: FragmentOpenPastTradeDetailBinding

	private val uiEvent: PublishSubject<PastTradeDetailEvent> = PublishSubject.create()
	/**
	 * Only Action events pass through the filter, so any other PastTradeDetailEvent pushed into
	 * the subject never reaches the presenter.
	 */
	override fun uiEvents(): Observable<PastTradeDetailEvent.Action> {
		return uiEvent.ofType(PastTradeDetailEvent.Action::class.java)
	}

	@Inject
	lateinit var presenter: PastTradeDetailPresenter

	lateinit var section: ListSection

	@Inject
	lateinit var preferences: SharedPreferences

	private fun setupList() {
		// A past trade does not change, so pull to refresh is off.
		binding.swipeToRefresh.isEnabled = false
		// The callback given to the section pushes an Action into uiEvent, which is how taps in
		// the list reach the presenter.
		section = ListSection { uiEvent.onNext(PastTradeDetailEvent.Action) }
		val groupAdapter = GroupAdapter<GroupieViewHolder>()
		groupAdapter.add(section)
		binding.recycler.layoutManager = LinearLayoutManager(requireContext())
		binding.recycler.adapter = groupAdapter

		(binding.recycler.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
	}

	override fun createDefaultContainerState(): ContainerState {
			return ContainerState(isToolbarVisible = true, isFooterVisible = false)
		}

	private val sectionItems = ArrayList<StrategyItem>()


	private lateinit var paststrategyDetailsData: FundTransferResponse

	override fun render(uiModel: UiState<FundTransferResponse>) {
		if (uiModel is UiState.ErrorState<*>) {
			val message = ErrorMapper.map(uiModel.error).getMessage(requireContext())
			Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
		}

		if (uiModel is UiState.SuccessState) {
			val model = uiModel.data;
			paststrategyDetailsData = model
			// Promo mode is read fresh on every successful render and defaults to false when the
			// key has never been set.
			val isPromo = preferences.getBoolean("instapromode", false)
			section.add(StrategyHeader(model.name, isPromo))
			section.add(SectionHeader("Your Option Strategies"))
			// Clearing first means the styled items are rebuilt only from the current model's
			// legs.
			sectionItems.clear()
			model.legs.forEach {
				sectionItems.add(StrategyItem(it))
			}
			val size = sectionItems.size
			// Styling depends on position. With 3 legs, index 0 gets the top curve, index 1 keeps
			// the default, and index 2 gets the bottom curve with no divider.
			sectionItems.forEachIndexed { index, strategyItem ->
				when {
					// This is checked before the index cases, so a lone leg gets the fully curved
					// background instead of the top curve.
					size == 1 -> {
						strategyItem.setBackgroundRes(R.drawable.bg_layout_curve)
						strategyItem.hideDivider()
					}
					index == 0 -> {
						strategyItem.setBackgroundRes(R.drawable.bg_top_curve_layout)
					}
					index == size -1 -> {
						strategyItem.setBackgroundRes(R.drawable.bg_bottom_curve_layout)
						strategyItem.hideDivider()
					}
					else -> {}
				}
			}
			section.update(sectionItems)
			section.add(SectionHeader("Overview"))
			TradeDetailMapper.toPairs(model).forEach {
				section.add(DetailRow(it))
			}
		}
	}

	override fun getLayoutId() = R.layout.fragment_open_past_trade_detail
	/**
	 * This throws UninitializedPropertyAccessException if it is called before any successful
	 * render has set the data.
	 */
	override fun getStrategyDetails(): FundTransferResponse {
		return paststrategyDetailsData;
	}

	/**
	 * The order matters: binding must exist before setupList, and section must exist before
	 * loadDetails, because render writes into it.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setTitleRes(R.string.insta_open_past_trade_detail_title)
		binding = FragmentOpenPastTradeDetailBinding.bind(view)
		setupList()
		presenter.loadDetails()
		analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
	}


	override fun onDestroyView() {
		super.onDestroyView()
	}
}
