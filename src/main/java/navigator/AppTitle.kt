package navigator

import java.io.Serializable

/**
 * The title a page shows in its host's action bar: a primary title and, for pages that have one,
 * a secondary title shown instead of it.
 */
data class AppTitle(val primaryTitle: String, val secondaryTitle: String = "") : Serializable {

    fun isSecondary() = secondaryTitle.isNotEmpty()

    companion object {
        val DEFAULT = AppTitle("")
    }
}
