package presentation

import article.NewsArticle
import portfoliodata.PortfolioData

/** What the portfolio dashboard's sections, menu and filter sheet report. */
sealed class PortfolioUiEvent {
    /** An asset card tapped: its holdings page. */
    data class EventZ(val asset: PortfolioData.Asset) : PortfolioUiEvent()

    /** An insight tapped: the restructure sheet. */
    data class EventI(val insight: PortfolioData.Insight) : PortfolioUiEvent()

    /** The summary's link to add holdings held elsewhere (retail accounts). */
    object EventS : PortfolioUiEvent()

    /** The notice of holdings that need authorisation tapped. */
    data class EventJ0(val nonPoa: PortfolioData.NonPoa) : PortfolioUiEvent()

    /** The restructure card tapped. */
    object EventE0 : PortfolioUiEvent()

    /** A banner tapped. */
    data class EventB(val banner: PortfolioData.Card) : PortfolioUiEvent()

    /** A bond tapped. */
    data class EventD(val bond: PortfolioData.Card) : PortfolioUiEvent()

    /** A news row tapped: the scrip's quote. */
    data class EventO(val article: NewsArticle) : PortfolioUiEvent()

    /** The events section's "See all". */
    object EventB0 : PortfolioUiEvent()

    /** An insurance card tapped. */
    data class EventT(val insurance: PortfolioData.Card) : PortfolioUiEvent()

    object NotificationClicked : PortfolioUiEvent()

    object ProfileClicked : PortfolioUiEvent()

    /** A lesson tapped. */
    data class EventG0(val lesson: PortfolioData.Card) : PortfolioUiEvent()

    /** The profit and loss section's report link. */
    object EventH0 : PortfolioUiEvent()

    /** The summary's "Refresh": the portfolio is asked again. */
    object EventX : PortfolioUiEvent()

    /** The assets section's link to add holdings held elsewhere. */
    object EventL : PortfolioUiEvent()

    /** An event tapped: the events page of its type. */
    data class EventF0(val event: PortfolioData.Event) : PortfolioUiEvent()

    /** A change of the filter: the portfolio is asked again for the chosen filter. */
    sealed class EventR : PortfolioUiEvent()

    /** The filter sheet's Done. */
    object DoneClicked : EventR()

    /** The news section's "Search": the scrip search. */
    object EventC : PortfolioUiEvent()
}
