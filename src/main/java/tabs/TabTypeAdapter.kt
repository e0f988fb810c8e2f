package tabs

import com.google.android.material.tabs.TabLayout
import schemes.SchemeType

/** Fills a tab row with one tab for each scheme type, each tagged with its type. */
object TabTypeAdapter {

    /** One tab for each of [types], [selected] picked. */
    fun setupTabs(tabs: TabLayout, types: List<SchemeType>, selected: SchemeType) {
        tabs.removeAllTabs()
        types.forEach { type -> tabs.addTab(tabs.newTab().setText(type.label).setTag(type), type == selected) }
    }
}
