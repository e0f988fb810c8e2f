package ow

/** The return periods the scheme lists sort by, by the key the server names them. */
enum class SortPeriod(val key: String) {
    PERIOD_D("6M"), PERIOD_E("1Y"), PERIOD_F("3Y"), PERIOD_G("5Y"), PERIOD_H("3M")
}
