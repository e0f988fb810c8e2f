package tabs

import com.google.android.material.tabs.TabLayout

/** Puts one tab a title in this layout and selects the one at [selected] (the first when out of range). */
fun TabLayout.setupWithTitles(titles: List<String>, selected: Int) {
    removeAllTabs()
    titles.forEachIndexed { index, title -> addTab(newTab().setText(title), index == selected.coerceIn(titles.indices)) }
}

/** The chosen tab's text, or null while none is chosen. */
val TabLayout.selectedTabText: String?
    get() = getTabAt(selectedTabPosition)?.text?.toString()
