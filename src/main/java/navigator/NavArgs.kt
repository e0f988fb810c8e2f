package navigator

/** The arguments of a page opened by its id. */
class NavArgs
