package tabs

import com.google.android.material.tabs.TabLayout

/** Shows one tab for each of [items] and chooses the tab of [selected]. */
fun <T : Any> TabLayout.setup(items: List<T>, selected: T) {
    setTabs(items)
    getTabAt(items.indexOf(selected).coerceAtLeast(0))?.select()
}
