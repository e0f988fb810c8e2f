package articles

import com.calrirex.mobile.news.detail.ScripData

/** The company a news story is about and its scrip. */
data class ScripDetail(val companyName: String, val scrip: ScripData)
