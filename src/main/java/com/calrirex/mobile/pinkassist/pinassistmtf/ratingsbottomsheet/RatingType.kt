package com.calrirex.mobile.pinkassist.pinassistmtf.ratingsbottomsheet

/** How the user rates the help. */
enum class RatingType { SAD, NEUTRAL, HAPPY }
