package presentation

import article.NewsArticle
import portfoliodata.PortfolioData

/** What the portfolio dashboard's sections, menu and filter sheet report. */
sealed class PortfolioUiEvent {
    /** An asset card tapped: its holdings page. */
    data class AssetClicked(val asset: PortfolioData.Asset) : PortfolioUiEvent()

    /** An insight tapped: the restructure sheet. */
    data class InsightClicked(val insight: PortfolioData.Insight) : PortfolioUiEvent()

    /** The summary's link to add holdings held elsewhere (retail accounts). */
    object SummaryAddHoldingsClicked : PortfolioUiEvent()

    /** The notice of holdings that need authorisation tapped. */
    data class NonPoaClicked(val nonPoa: PortfolioData.NonPoa) : PortfolioUiEvent()

    /** The restructure card tapped. */
    object RestructureClicked : PortfolioUiEvent()

    /** A banner tapped. */
    data class BannerClicked(val banner: PortfolioData.Card) : PortfolioUiEvent()

    /** A bond tapped. */
    data class BondClicked(val bond: PortfolioData.Card) : PortfolioUiEvent()

    /** A news row tapped: the scrip's quote. */
    data class NewsClicked(val article: NewsArticle) : PortfolioUiEvent()

    /** The events section's "See all". */
    object EventsSeeAllClicked : PortfolioUiEvent()

    /** An insurance card tapped. */
    data class InsuranceClicked(val insurance: PortfolioData.Card) : PortfolioUiEvent()

    object NotificationClicked : PortfolioUiEvent()

    object ProfileClicked : PortfolioUiEvent()

    /** A lesson tapped. */
    data class LessonClicked(val lesson: PortfolioData.Card) : PortfolioUiEvent()

    /** The profit and loss section's report link. */
    object ProfitLossReportClicked : PortfolioUiEvent()

    /** The summary's "Refresh": the portfolio is asked again. */
    object RefreshClicked : PortfolioUiEvent()

    /** The assets section's link to add holdings held elsewhere. */
    object AssetsAddHoldingsClicked : PortfolioUiEvent()

    /** An event tapped: the events page of its type. */
    data class EventClicked(val event: PortfolioData.Event) : PortfolioUiEvent()

    /** A change of the filter: the portfolio is asked again for the chosen filter. */
    sealed class FilterChanged : PortfolioUiEvent()

    /** The filter sheet's Done. */
    object DoneClicked : FilterChanged()

    /** The news section's "Search": the scrip search. */
    object NewsSearchClicked : PortfolioUiEvent()
}
