package coachmarks

/**
 * Where a highlighted section stands on screen, in pixels below the status bar: its [top] and
 * [bottom] edges, the [height] of what lies under it, and the [padding] a tooltip keeps from it.
 */
data class HomeSectionItem(val top: Int, val bottom: Int, val height: Int, val padding: Int)
