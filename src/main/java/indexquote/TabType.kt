package indexquote

/** The index page's lists of constituents: those gaining and those losing today. */
enum class TabType { GAINERS, LOSERS }
