package scripmapping

import com.calrirex.mobile.insta_option_ui.orderpreview.ScripData
import com.calrirex.trading.core.ScripInfo

/** The scrip as the order preview carries it. */
fun ScripInfo.map(): ScripData = ScripData(exchange, scripCode)
