package navigation

import android.os.Bundle
import javax.inject.Inject
import screen.ScreenNavigator

/** Opens the lead-capture host's pages: the one its intent or deep link names, then each next one. */
class FragmentNavigator @Inject constructor(private val screens: ScreenNavigator) {

    /** Opens [pageId] with [args] as the first page of the host; [fromDeepLink] tells how it was asked for. */
    fun navigate(pageId: String, args: Bundle, fromDeepLink: Boolean) {
        screens.open(pageId, Bundle(args).apply { putBoolean("fromDeepLink", fromDeepLink) }, false)
    }

    fun goBack() = screens.goBack()
}
