package dk

import com.google.android.material.tabs.TabLayout
import tabs.setupWithTitles

/** Makes the tabs [names], in order, keeping [selected] chosen; the tabs already there go. */
fun TabLayout.bind(names: List<String>, selected: String) = setupWithTitles(names, names.indexOf(selected))
