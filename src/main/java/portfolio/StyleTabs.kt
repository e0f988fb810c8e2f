package portfolio

import com.google.android.material.tabs.TabLayout

/** Lets the tabs scroll when they do not fit, each as wide as its label. */
fun TabLayout.styleTabs() {
    tabMode = TabLayout.MODE_SCROLLABLE
    tabGravity = TabLayout.GRAVITY_START
}
