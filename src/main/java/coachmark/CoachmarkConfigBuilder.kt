package coachmark

/** Builds how coach marks show; the screens take the defaults. */
class CoachmarkConfigBuilder {

    /** How coach marks show: the dimming behind them, 0 to 255. */
    class Config(val dimAlpha: Int)

    fun build() = Config(DEFAULT_DIM)

    private companion object {
        const val DEFAULT_DIM = 160
    }
}
