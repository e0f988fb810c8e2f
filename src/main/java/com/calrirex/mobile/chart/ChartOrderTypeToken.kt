package com.calrirex.mobile.chart

import com.google.gson.reflect.TypeToken

/** Type token for Gson deserialization of [ChartOrder]. */
class ChartOrderTypeToken : TypeToken<ChartOrder>()
