package helper

import javax.inject.Inject

/** The order book's shared helper; the page holds it and calls none of it yet. */
class CommonHelper @Inject constructor()
