package analytics

/**
 * Events a screen reports about itself; a page pager sends [PageSelected] each time its page is
 * selected, and a screen [ScreenLoaded] once its view is up.
 */
enum class AnalyticsEvents {
    PageSelected,
    ScreenLoaded
}
