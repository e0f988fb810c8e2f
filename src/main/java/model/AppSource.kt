package model

/** Which app a lead came from, as the registration record names it. */
object AppSource {

    fun of(isTraderApp: Boolean) = if (isTraderApp) "Trader" else "Investor"
}
