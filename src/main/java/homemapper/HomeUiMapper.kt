package homemapper

import homemodel.HomeScrip
import java.util.Locale
import javax.inject.Inject

/** Words and numbers of the home's rows: prices with two decimals, moves signed with their percent. */
class HomeUiMapper @Inject constructor() {

    fun price(value: Double): String = String.format(Locale.US, "%,.2f", value)

    /** The move from the previous close, such as "+12.50 (+0.83%)". */
    fun change(scrip: HomeScrip): String =
        String.format(Locale.US, "%+.2f (%+.2f%%)", scrip.change, scrip.changePercent)

    fun isUp(scrip: HomeScrip): Boolean = scrip.change >= 0
}
