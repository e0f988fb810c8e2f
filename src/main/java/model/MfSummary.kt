package model

/** The customer's mutual-fund holdings in sum: what was invested, what it is worth now, in how many schemes. */
class MfSummary(val invested: Double, val current: Double, val schemes: Int) {
    val gain: Double get() = current - invested
}
