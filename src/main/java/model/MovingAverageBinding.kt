package model

/** A kind of alternate asset and how many the customer holds, shown on its tab as "Kind (count)". */
data class MovingAverageBinding(val type: String, val count: Int) {

    override fun toString() = "$type ($count)"
}
