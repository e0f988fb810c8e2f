/*
 * Swaps the page for an entry into one frame. The host activity creates the fragment, and the
 * entry's args become its arguments. The back stack is emptied first unless the entry asks to be
 * stacked. The page's id serves as both its fragment tag and its back-stack name.
 */
package navigation

import an0.PageHost
import androidx.fragment.app.FragmentActivity
import navigator.FragmentEntry
import navigator.FragmentHost
import transition.FragmentTransitionHelper

/** Puts a host's pages into its frame, tagged with their page ids. */
class FragmentController(
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val transitions: FragmentTransitionHelper
) {

    fun open(entry: FragmentEntry) {
        // Opens nothing if the host is neither a PageHost nor a FragmentHost, or if it returns no
        // fragment.
        val fragment = when (activity) {
            is PageHost -> activity.resolveFragment(entry.pageId)
            is FragmentHost -> activity.createFragment(entry.pageId)
            else -> null
        } ?: return
        fragment.arguments = entry.args
        val fragmentManager = activity.supportFragmentManager
        if (!entry.addToBackStack) {
            // Queues one pop for each back-stack entry, so the new page ends up as the only page
            // in the frame.
            repeat(fragmentManager.backStackEntryCount) { fragmentManager.popBackStack() }
        }
        val transaction = fragmentManager.beginTransaction().replace(containerId, fragment, entry.pageId)
        // The first page in an empty frame is not stacked, so pressing back never leaves a blank
        // frame.
        if (entry.addToBackStack && fragmentManager.findFragmentById(containerId) != null) {
            transaction.addToBackStack(entry.pageId)
        }
        // Calling commit after state is saved would throw, so while paused the state-loss variant
        // is used instead.
        if (transitions.isPaused) transaction.commitAllowingStateLoss() else transaction.commit()
    }
}
