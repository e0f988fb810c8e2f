package newstabs

import com.calrirex.mobile.R

/** The news tabs: the customer's own news, the two market news tabs and the companies' announcements. */
object NewsTabs {
    fun myNews() = NewsCategories("mynews", R.string.news_tab_my_news)

    fun otherTabOne() = NewsCategories("market", R.string.news_tab_market)

    fun otherTabTwo() = NewsCategories("economy", R.string.news_tab_economy)

    fun corporate() = NewsCategories("corporate", R.string.news_tab_corporate)
}
