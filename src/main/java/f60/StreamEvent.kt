package f60

/** A leg row of a trade's detail was tapped: the row's [label]. */
class StreamEvent(val label: String)
