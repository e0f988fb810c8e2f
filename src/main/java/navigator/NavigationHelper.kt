package navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.app.coreui.base.BaseActivity
import com.calrirex.app.coreui.base.BaseFragment
import javax.inject.Inject

/** Back handling of a page host: the page on screen, the pages behind it. */
class NavigationHelper @Inject constructor(private val activity: FragmentActivity) {

    private val fragmentManager get() = activity.supportFragmentManager

    fun currentFragment(): Fragment? =
        fragmentManager.findFragmentById((activity as BaseActivity).containerId())

    /** Lets the page on screen take the back press first; true when it did. */
    fun handleBackPress(): Boolean = (currentFragment() as? BaseFragment)?.onBackPressed() == true

    fun canGoBack() = fragmentManager.backStackEntryCount > 0

    /** With no page behind it, Back leads to the start page unless that is the page on screen. */
    fun shouldNavigateHome() = !canGoBack() && currentFragment()?.tag != FragmentEntry.HOME
}
