package newstabs

import androidx.annotation.StringRes
import com.calrirex.mobile.R

/** A news tab: the category the server files its news under ([type]) and the tab's title. */
data class NewsCategories(val type: String, @StringRes val titleRes: Int) {

    companion object {
        /** A customer's tabs: first the news on their own scrips. */
        fun customerList(): List<NewsCategories> =
            listOf(NewsTabs.myNews(), NewsTabs.otherTabOne(), NewsTabs.otherTabTwo(), NewsTabs.corporate())

        /** The tabs of a user who holds no account. */
        fun otherList(): List<NewsCategories> = listOf(NewsTabs.otherTabOne(), NewsTabs.otherTabTwo(), NewsTabs.corporate())
    }
}
