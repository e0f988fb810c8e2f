/*
 * A bottom sheet for picking a news sentiment and a news type, which hands the choice back through
 * an event stream. render tags the radio buttons and checks the ones that match the presenter's
 * model. currentState reads the choice back through those tags, matching the type by the label
 * text kept in selectedFilter. onApplyClicked emits ApplyFilter on the subject taken in onAttach
 * and then dismisses the sheet.
 */
package com.calrirex.mobile.news.filter

import android.content.Context
import android.view.View
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import newsscreen.UiEvent
import com.calrirex.mobile.R
import com.calrirex.mobile.news.NewsFragment
import db0.NewsFilterPresenter
import db0.NewsFilterView
import fz.NewsFilterBinding
import hw.Sentiment
import javax.inject.Inject
import uistate.UiState
import analytics.AnalyticsEvents
import vz.FilterTags
import vz.FilterUiModel
import vz.NewsType

class NewsFilterFragment : BaseBottomSheetFragment(), NewsFilterView {

    @Inject
    lateinit var presenter: NewsFilterPresenter

    override fun getLayoutId() = R.layout.fragment_news_filter

    lateinit var binding: NewsFilterBinding

    /**
     * Set in onAttach: either the parent NewsFragment's uiEvent or a fresh subject that nothing
     * here subscribes to, in which case ApplyFilter goes nowhere.
     */
    lateinit var uiEventSubject: PublishSubject<UiEvent>

    /**
     * Only the exact value "My News" changes anything, in applyMyNewsVisibility, and it must be
     * set before bindView runs to take effect.
     */
    var newsCategory: String = ""

    /**
     * Holds the label text of the chosen type button, not a tag; a value matching no label
     * resolves to rbAllPortfolio in getSelectedNewsType.
     */
    var selectedFilter:String = "All"

    /**
     * Each read builds a new click stream from binding, so reading any of these before bindView
     * throws.
     */
    override val resetClicks: Observable<Unit>
        get() = binding.btnReset.clicks()


    override val doneClicks: Observable<Unit>
        get() = binding.btnDone.clicks()

    /**
     * Emits the button's label at click time, the same text selectType and getSelectedNewsType
     * compare against.
     */
    override val allPortfolioClicks: Observable<String>
        get() = binding.rbAllPortfolio.clicks().map { binding.rbAllPortfolio.text.toString() }

    override val readPortfolioClicks: Observable<String>
        get() = binding.rbPortfoilo.clicks().map { binding.rbPortfoilo.text.toString() }

    override val watchlistClicks: Observable<String>
        get() = binding.rbWatchlist.clicks().map { binding.rbWatchlist.text.toString() }

    override val lastVisitedClicks: Observable<String>
        get() = binding.rbLastVisitedStocks.clicks().map { binding.rbLastVisitedStocks.text.toString() }

    /**
     * Stores the text, then checks exactly one of the four buttons by comparing with their labels.
     * Unknown text checks All Portfolio, but selectedFilter keeps the unknown text.
     */
    override fun selectType(type: String) {
        selectedFilter = type
        when (type) {
            binding.rbAllPortfolio.text.toString() -> {
                binding.rbAllPortfolio.isChecked = true
                binding.rbPortfoilo.isChecked = false
                binding.rbWatchlist.isChecked = false
                binding.rbLastVisitedStocks.isChecked = false
            }
            binding.rbPortfoilo.text.toString() -> {
                binding.rbPortfoilo.isChecked = true
                binding.rbAllPortfolio.isChecked = false
                binding.rbWatchlist.isChecked = false
                binding.rbLastVisitedStocks.isChecked = false
            }
            binding.rbWatchlist.text.toString() -> {
                binding.rbWatchlist.isChecked = true
                binding.rbAllPortfolio.isChecked = false
                binding.rbPortfoilo.isChecked = false
                binding.rbLastVisitedStocks.isChecked = false
            }
            binding.rbLastVisitedStocks.text.toString() -> {
                binding.rbLastVisitedStocks.isChecked = true
                binding.rbAllPortfolio.isChecked = false
                binding.rbPortfoilo.isChecked = false
                binding.rbWatchlist.isChecked = false
            }
            else -> {
                binding.rbAllPortfolio.isChecked = true
                binding.rbPortfoilo.isChecked = false
                binding.rbWatchlist.isChecked = false
                binding.rbLastVisitedStocks.isChecked = false
            }
        }
    }

    /**
     * Built fresh on each read. It depends on the tags set in render, so reading before a
     * successful render finds null tags and the non-null casts fail.
     */
    override val currentState: FilterUiModel
        get() {
            return FilterUiModel(
                sentiment = getCheckedSentiment(binding),
                newsType = getSelectedNewsType(binding, selectedFilter,)
            )
        }

    override fun onApplyClicked() {
        // The event is emitted before dismiss so it goes out while the sheet is still attached.
        uiEventSubject.onNext(UiEvent.ApplyFilter)
        dismiss()
    }

    override fun render(uiModel: UiState<FilterUiModel>) {
        // Only SuccessState updates the views; any other state leaves them as they are.
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            binding.rbAll.tag = FilterTags.SENTIMENT_ALL
            binding.radioNeutral.tag = FilterTags.SENTIMENT_NEUTRAL
            binding.radioNegative.tag = FilterTags.SENTIMENT_NEGATIVE
            // Tags are assigned before checking, so the lookups that read tags back see them.
            binding.rgAction.check(getCheckedRadioId(model))
            binding.rbAllPortfolio.tag = FilterTags.NEWS_TYPE_ALL_PORTFOLIO
            binding.rbPortfoilo.tag = FilterTags.NEWS_TYPE_PORTFOLIO
            binding.rbWatchlist.tag = FilterTags.NEWS_TYPE_WATCHLIST
            binding.rbLastVisitedStocks.tag = FilterTags.NEWS_TYPE_LAST_VISITED_STOCKS
            selectType(getSelectedTypeText(model))
        }
    }

    fun getCheckedSentiment(binding: NewsFilterBinding): Sentiment {
        // checkedRadioButtonId is -1 when nothing is checked, which falls to rbAll like any other
        // unknown id.
        val checkedRadio = when (binding.rgAction.checkedRadioButtonId) {
            binding.rbAll.id -> binding.rbAll
            binding.radioNeutral.id -> binding.radioNeutral
            binding.radioNegative.id -> binding.radioNegative
            else -> binding.rbAll
        }
        return checkedRadio.tag as Sentiment
    }

    fun getSelectedNewsType(binding: NewsFilterBinding, type: String): NewsType {
        // Chooses by label text, not by checked state, so the result follows selectedFilter even
        // if the buttons show something else.
        val checkedRadio = when (type) {
            binding.rbAllPortfolio.text.toString() -> binding.rbAllPortfolio
            binding.rbPortfoilo.text.toString() -> binding.rbPortfoilo
            binding.rbWatchlist.text.toString() -> binding.rbWatchlist
            binding.rbLastVisitedStocks.text.toString() -> binding.rbLastVisitedStocks
            else -> binding.rbAllPortfolio
        }
        return checkedRadio.tag as NewsType
    }

    /**
     * Reverse of the tags set in render; an unrecognised sentiment maps to rbAll.
     */
    fun getCheckedRadioId(model: FilterUiModel): Int {
        return when (model.sentiment) {
            FilterTags.SENTIMENT_ALL -> binding.rbAll.id
            FilterTags.SENTIMENT_NEUTRAL -> binding.radioNeutral.id
            FilterTags.SENTIMENT_NEGATIVE -> binding.radioNegative.id
            else -> binding.rbAll.id
        }
    }

    /**
     * Turns the model's type back into label text so that selectType can match it, which makes the
     * label the link between model and buttons.
     */
    fun getSelectedTypeText(model: FilterUiModel): String {
        return when (model.newsType) {
            FilterTags.NEWS_TYPE_ALL_PORTFOLIO -> binding.rbAllPortfolio.text.toString()
            FilterTags.NEWS_TYPE_PORTFOLIO -> binding.rbPortfoilo.text.toString()
            FilterTags.NEWS_TYPE_WATCHLIST -> binding.rbWatchlist.text.toString()
            FilterTags.NEWS_TYPE_LAST_VISITED_STOCKS -> binding.rbLastVisitedStocks.text.toString()
            else -> binding.rbAllPortfolio.text.toString()
        }
    }

    /**
     * parentFragment is null or another type when the sheet is not nested under NewsFragment, so a
     * new subject is created.
     */
    override fun onAttach(context: Context) {
        // Share the parent's event stream when hosted by NewsFragment
        uiEventSubject = (parentFragment as? NewsFragment)?.uiEvent
            ?: PublishSubject.create()
        super.onAttach(context)
    }

    override fun bindView(view: View) {
        // binding is assigned first because applyMyNewsVisibility and every click stream read it.
        binding = NewsFilterBinding.bind(view)
        presenter.onViewCreated()
        applyMyNewsVisibility()
        presenter.actions.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Only ever shows these views; for any other category they keep their layout visibility.
     */
    fun applyMyNewsVisibility() {
        when(newsCategory) {
            "My News" -> {
                binding.tvPortfolio.visibility = View.VISIBLE
                binding.rbAllPortfolio.visibility = View.VISIBLE
                binding.rbPortfoilo.visibility = View.VISIBLE
                binding.rbWatchlist.visibility = View.VISIBLE
                binding.rbLastVisitedStocks.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    companion object
}
