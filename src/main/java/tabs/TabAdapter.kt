package tabs

import com.google.android.material.tabs.TabLayout

/** Shows one tab for each of [items], tagged with it, and chooses the tab of [selected]. */
fun <T : Any> TabLayout.setTabAdapter(items: List<T>, selected: T) = setup(items, selected)
