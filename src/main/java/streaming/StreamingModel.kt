package streaming

/** A row's data that live prices update. */
interface StreamingModel {

    /** Whether [response] is a tick of this model's scrip; a match takes the tick's price. */
    fun matches(response: CommodityResponse): Boolean
}
