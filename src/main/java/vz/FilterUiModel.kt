package vz

import hw.Sentiment

/** The news filter: the tone asked for and, on "My News", which of the customer's scrips. */
data class FilterUiModel(val sentiment: Sentiment, val newsType: NewsType) {
    companion object {
        /** No filter: every tone, all the customer's scrips. */
        val NONE = FilterUiModel(FilterTags.SENTIMENT_ALL, FilterTags.NEWS_TYPE_ALL_PORTFOLIO)
    }
}
