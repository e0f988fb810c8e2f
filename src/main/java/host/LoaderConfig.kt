package host

import android.view.View
import java.io.Serializable
import navigator.TextValue

/**
 * How a page wants its host to look: a progress loader, tabs, a floating button, the top bar,
 * the dashboard's back button, a title and a custom toolbar view (not kept across recreation).
 */
data class LoaderConfig(
    val showProgress: Boolean = false,
    val showTabs: Boolean = false,
    val showFab: Boolean = false,
    val showTopBar: Boolean = true,
    val hideDashboardBack: Boolean = false,
    val title: TextValue? = null,
    @Transient val customView: View? = null
) : Serializable {

    companion object {
        val DEFAULT = LoaderConfig()

        fun create(showProgress: Boolean = false) = LoaderConfig(showProgress = showProgress)

        fun progressLoader() = create(true)
    }
}
