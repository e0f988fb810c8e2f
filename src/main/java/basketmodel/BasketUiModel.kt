package basketmodel

/** An invested basket as the server gives it: its figures and its holdings. */
data class BasketUiModel(val details: BasketDetails, val holdings: List<BasketLeg>)
