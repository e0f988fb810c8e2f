package dates

import java.text.SimpleDateFormat
import java.util.Locale

/** The date formats the mutual-fund pages show dates in. */
object DateFormats {

    /** A day as "17 Dec 2026". */
    val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    /** A moment as "17 Dec 2026, 15:29:59" (a live price's time). */
    val DF_JSON_DATE2 = SimpleDateFormat("dd MMM yyyy, HH:mm:ss", Locale.ENGLISH)
}
