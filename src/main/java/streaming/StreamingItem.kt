package streaming

/** A list row that shows live prices: its [model] takes the ticks, [refresh] shows them. */
interface StreamingItem {

    val model: StreamingModel

    fun refresh()
}
