package dk

import com.google.android.material.tabs.TabLayout

/** Makes the tabs [names], in order, keeping [selected] chosen; the tabs already there go. */
fun TabLayout.bind(names: List<String>, selected: String) {
    removeAllTabs()
    names.forEach { addTab(newTab().setText(it), it == selected) }
}
