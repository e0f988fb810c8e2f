package newspagerdata

import newstabs.NewsCategories

/** The news pager's tabs for the user and the tab to show first. */
class NewsPagerUiModel(private val categories: List<NewsCategories>, private val selected: Selection) {

    /** The chosen tab by its category ([key]). */
    data class Selection(val key: String)

    fun categories() = categories

    fun selection() = selected
}
