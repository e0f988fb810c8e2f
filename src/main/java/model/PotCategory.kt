package model

/** A category chip of the free option pots: its [title] and the [code] the pots are filtered by. */
data class PotCategory(val id: Int, val title: String, val code: String)
