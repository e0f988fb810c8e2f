package com.calrirex.mobile.pinkassist.pinassistmtf.ratingsbottomsheet

/** What the user does on the rating sheet. */
sealed class PinkAssistRatingEvent {
    /** The user tapped the [type] face. */
    data class RatingSelected(val type: RatingType) : PinkAssistRatingEvent()
}
