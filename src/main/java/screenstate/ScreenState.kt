package screenstate

/** How the host lays out its action bar for a page: the page's [screen.ScreenConfig], under the name some pages use. */
typealias ScreenState = screen.ScreenConfig
