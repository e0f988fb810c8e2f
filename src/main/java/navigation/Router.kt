package navigation

/** The order screens' router; the max-quantity nudge holds one and calls none of it yet. */
class Router
