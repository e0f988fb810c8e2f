package homemodel

/** A home section made of cards: its heading and cards, in the server's order. */
data class HomeCards(val title: String, val cards: List<HomeCard>)
