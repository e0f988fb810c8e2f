package container

import android.view.View
import java.io.Serializable
import text.TextValue

/**
 * How a page wants its host to look: its title, a custom header view (not kept across recreation)
 * and whether the toolbar, the back button and the footer (the host's bottom bar) show.
 */
data class ContainerState(
    val titleValue: TextValue? = null,
    @Transient val customView: View? = null,
    val isToolbarVisible: Boolean = true,
    val isBackVisible: Boolean = true,
    val isFooterVisible: Boolean = true,
    val isSearchVisible: Boolean = false,
    val isTitleVisible: Boolean = true,
    val isClearVisible: Boolean = false,
    val isHeaderVisible: Boolean = false
) : Serializable {

    companion object {
        val DEFAULT = ContainerState()
    }
}
