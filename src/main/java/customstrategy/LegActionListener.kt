package customstrategy

/** The strategy screen's legs, as its presenter drives them; a leg is named by its container's hash. */
interface LegActionListener {
    /** Takes the leg off the screen and stops its prices. */
    fun onRemoveLeg(i: Int)

    /** The leg got its option: its prices start and the strategy is worked out again. */
    fun onLegUpdated(i: Int)
}
