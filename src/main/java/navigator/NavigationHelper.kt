package navigator

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject

/** Where back leads in a host: home when no page is left to step back to. */
class NavigationHelper @Inject constructor(private val activity: FragmentActivity) {

    fun shouldGoHome(): Boolean = activity.supportFragmentManager.backStackEntryCount == 0
}
