package bulkorderui

import com.calrirex.mobile.coreui.surveillance.SurvellianceScripInfo
import com.calrirex.mobile.placeordercoredata.placeorder.BasketOrder

/** The surveillance notice's line for a basket order's scrip. */
fun toSurveillanceInfo(order: BasketOrder) = SurvellianceScripInfo(order.scrip.tradeSymbol, order.shortCode, order.shortCodeDesc)
