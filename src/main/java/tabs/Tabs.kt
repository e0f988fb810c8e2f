package tabs

import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable

/** The tag of the tab chosen in this layout, or null while none is. */
fun TabLayout.selectedTag(): Any? = getTabAt(selectedTabPosition)?.tag

/** The tabs the reader chooses in this layout, from when it is subscribed. */
fun TabLayout.selections(): Observable<TabLayout.Tab> = Observable.create { emitter ->
    val listener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = emitter.onNext(tab)
        override fun onTabUnselected(tab: TabLayout.Tab) {}
        override fun onTabReselected(tab: TabLayout.Tab) {}
    }
    addOnTabSelectedListener(listener)
    emitter.setCancellable { removeOnTabSelectedListener(listener) }
}

/** Shows one tab for each of [items], titled by its text and tagged with it. */
fun <T : Any> TabLayout.setTabs(items: List<T>) {
    removeAllTabs()
    items.forEach { addTab(newTab().setText(it.toString()).setTag(it)) }
}
