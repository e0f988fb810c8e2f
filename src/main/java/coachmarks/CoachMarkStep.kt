package coachmarks

import android.widget.ImageView

/**
 * Where one coach-mark step draws on the screen, in pixels below the status bar: the band above
 * the part it points at ([getTopHeight]), that part's top ([getTopMargin]) and height
 * ([getHighlightHeight]), the spacing around its text ([getPadding]) and its picture, if any.
 */
class CoachMarkStep(
    private val topHeight: Int,
    private val topMargin: Int,
    private val highlightHeight: Int,
    private val padding: Int,
    private val image: ImageView?
) {
    fun getTopHeight() = topHeight

    fun getTopMargin() = topMargin

    fun getHighlightHeight() = highlightHeight

    fun getPadding() = padding

    fun getImage() = image
}
