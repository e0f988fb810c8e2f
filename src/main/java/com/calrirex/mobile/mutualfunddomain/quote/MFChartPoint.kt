package com.calrirex.mobile.mutualfunddomain.quote

import java.util.Date

/** A scheme's NAV ([value]) on [date], a point of its NAV chart. */
class MFChartPoint(val date: Date, val value: Float)
