/*
 * Aliases the Sentiment and NewsType values the news filter buttons stand for; FilterUiModel.NONE
 * is built from the two "all" ones.
 */
package vz

import hw.Sentiment

/** The values the news filter's buttons stand for. */
object FilterTags {
    val SENTIMENT_ALL = Sentiment.ALL
    val SENTIMENT_NEUTRAL = Sentiment.NEUTRAL
    val SENTIMENT_NEGATIVE = Sentiment.NEGATIVE
    val NEWS_TYPE_ALL_PORTFOLIO = NewsType.ALL_PORTFOLIO
    val NEWS_TYPE_PORTFOLIO = NewsType.PORTFOLIO
    val NEWS_TYPE_WATCHLIST = NewsType.WATCHLIST
    val NEWS_TYPE_LAST_VISITED_STOCKS = NewsType.LAST_VISITED_STOCKS
}
