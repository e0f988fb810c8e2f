package k00

import analytics.AnalyticsHelper
import androidx.core.os.bundleOf
import javax.inject.Inject

/** The learning pager: tells analytics each time the learning page opens. */
class EducationPagerPresenter @Inject constructor(private val view: EducationPagerView, private val analytics: AnalyticsHelper) {

    fun start() = analytics.logEvent("learn_visit", bundleOf("page" to view.javaClass.simpleName))

    fun detachView() {}
}
