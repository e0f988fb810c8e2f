package trader

import javax.inject.Inject
import javax.inject.Named
import vj.BooleanPref

/** Whether account opening was started from the trader app rather than the investor app. */
class CheckTraderApp @Inject constructor(@Named("checkTraderApp") private val traderApp: BooleanPref) {

    fun isTraderApp() = traderApp.get()
}
