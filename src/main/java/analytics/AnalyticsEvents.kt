package analytics

/**
 * Events a screen reports about itself; a page pager sends [PageSelected] each time its page is
 * selected, and a sheet sends [ScreenLoaded] once its views are set up.
 */
enum class AnalyticsEvents {
    PageSelected,

    /** A page's view is created. */
    ViewCreated,

    /** A sheet is loaded and shown. */
    ScreenLoaded,

    /** A page left while a banner refresh was pending. */
    ScreenUnloaded,

    /** A withdrawal of funds went through. */
    WithdrawSuccess,

    /** The user asks to try a failed load again. */
    Retry,
    CreateTapped,
    ScreenClosed,

    /** The page's mandates changed, so it loads them again. */
    RefreshMandates,

    /** Something the user entered was saved. */
    Saved,

    /** The page's rows changed on the server (an order cancelled, a position squared off), so it loads them again. */
    ListRefresh,

    /** The page shows its data afresh. */
    ScreenRefresh
}
