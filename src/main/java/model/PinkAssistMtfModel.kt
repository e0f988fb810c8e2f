package model

/** The margin trade funding help page: its banners and how to reach the desk. */
data class PinkAssistMtfModel(val banners: List<MtfBanner>, val callNumber: String, val emailId: String)
