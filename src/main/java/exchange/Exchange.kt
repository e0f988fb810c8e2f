package exchange

/** The seven exchanges an index of the custom strategy screen is listed on, by the broker's exchange code. */
enum class Exchange(val code: Int) {
    EXCHANGE_1(0),
    EXCHANGE_2(1),
    EXCHANGE_3(2),
    EXCHANGE_4(3),
    EXCHANGE_5(5),
    EXCHANGE_6(6),
    EXCHANGE_7(10)
}
