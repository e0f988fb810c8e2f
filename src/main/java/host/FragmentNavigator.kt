package host

import androidx.fragment.app.FragmentActivity
import navigator.FragmentEntry

/**
 * Shows a host's pages: the page the entry names replaces the one in the host's container,
 * kept on the back stack unless the entry says otherwise (then the back stack is emptied first).
 */
class FragmentNavigator(private val host: ActivityListener) {

    fun navigate(entry: FragmentEntry) {
        val manager = (host as FragmentActivity).supportFragmentManager
        if (!entry.addToBackStack && manager.backStackEntryCount > 0) {
            manager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val page = host.createFragment(entry.pageId).apply { arguments = entry.args }
        manager.beginTransaction().replace(host.getContainerId(), page, entry.pageId).apply {
            if (entry.addToBackStack) addToBackStack(entry.pageId)
        }.commit()
    }
}
