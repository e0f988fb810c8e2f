package cb0

import com.calrirex.mobile.news.detail.NewsDetailsInput
import streaming.CommodityResponse

/** A news story's page as its presenter sees it. */
interface NewsDetailView {
    fun showDetails(data: NewsDetailsInput)

    fun showStreamingUpdate(streamingResponse: CommodityResponse)
}
