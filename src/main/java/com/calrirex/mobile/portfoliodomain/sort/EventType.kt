package com.calrirex.mobile.portfoliodomain.sort

/** A kind of corporate event on the customer's holdings (dividend, bonus, split), by its id; shown by [name]. */
data class EventType(val name: String, val id: Int) {

    override fun toString() = name

    companion object {
        private val KNOWN = listOf(EventType("Dividend", 1), EventType("Bonus", 2), EventType("Split", 3))

        /** The kind with [id]; an unknown id is refused. */
        fun fromId(id: Int): EventType = KNOWN.firstOrNull { it.id == id } ?: throw IllegalArgumentException("No event type $id")
    }
}
