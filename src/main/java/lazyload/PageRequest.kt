package lazyload

/** A list's request for its page [page] (from 1) as the user scrolls near its end. */
class PageRequest(val page: Int)
