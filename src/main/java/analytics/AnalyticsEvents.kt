package analytics

/**
 * Events a screen reports about itself; a page pager sends [PageSelected] each time its page is
 * selected.
 */
enum class AnalyticsEvents {
    PageSelected
}
