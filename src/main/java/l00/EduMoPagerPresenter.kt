package l00

import analytics.AnalyticsHelper
import androidx.core.os.bundleOf
import javax.inject.Inject

/** The learning modules' pager: tells analytics each time the modules page opens. */
class EduMoPagerPresenter @Inject constructor(private val view: EduMoPagerView, private val analytics: AnalyticsHelper) {

    fun start() = analytics.logEvent("edumo_visit", bundleOf("page" to view.javaClass.simpleName))

    fun detachView() {}
}
