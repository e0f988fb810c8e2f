package model

/** A margin trade funding banner: its picture and title, its explainer image (empty for none) and whether the explainer links to the depository. */
data class MtfBanner(val imageUrl: String, val title: String, val helpImageUrl: String, val showLink: Boolean)
