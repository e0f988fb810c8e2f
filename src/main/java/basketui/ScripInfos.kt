package basketui

import basketmodel.BasketLeg
import com.calrirex.mobile.coreui.surveillance.SurvellianceScripInfo

/** The leg as the surveillance dialog lists it. */
fun BasketLeg.toScripInfo() = SurvellianceScripInfo(symbol, shortCode, shortCodeDescription)
