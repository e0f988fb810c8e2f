package navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.app.coreui.base.BaseActivity
import com.calrirex.app.coreui.base.BaseFragment
import javax.inject.Inject

/** Where back leads in a host: the page on screen first, then the pages behind it, then home. */
class NavigationHelper @Inject constructor(private val activity: FragmentActivity) {

    private val fragmentManager get() = activity.supportFragmentManager

    fun shouldGoHome(): Boolean = fragmentManager.backStackEntryCount == 0

    fun currentFragment(): Fragment? =
        fragmentManager.findFragmentById((activity as BaseActivity).containerId())

    /** Lets the page on screen take the back press first; true when it did. */
    fun handleBackPress(): Boolean = (currentFragment() as? BaseFragment)?.onBackPressed() == true

    fun canGoBack() = fragmentManager.backStackEntryCount > 0

    /**
     * With no page behind it, Back leads home unless a home page is on screen (the lead-capture
     * host opens its home, the lead form, by its own id).
     */
    fun shouldNavigateHome() = shouldGoHome() && currentFragment()?.tag !in setOf(FragmentEntry.HOME, LEAD_FORM)

    private companion object {
        const val LEAD_FORM = "jetverifymobile"
    }
}
