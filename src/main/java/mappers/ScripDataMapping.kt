package mappers

import com.calrirex.mobile.insta_option_ui.orderpreview.ScripData
import scrips.ActionScrip

/** The scrip as the order preview carries it. */
fun ActionScrip.toScripData() = ScripData(exchange, scripCode)
