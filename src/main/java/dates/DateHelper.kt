package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Calendar days as the app keeps them in its settings ("yyyy-MM-dd"). */
object DateHelper {

    private const val FORMAT = "yyyy-MM-dd"

    /** Today, as kept. */
    fun currentDate(): String = SimpleDateFormat(FORMAT, Locale.US).format(Date())

    /** Whole days from [earlier] to [later] (both as kept); negative when [earlier] is the later day. */
    fun daysBetween(later: String, earlier: String): Int {
        val format = SimpleDateFormat(FORMAT, Locale.US)
        val difference = format.parse(later)!!.time - format.parse(earlier)!!.time
        return Math.round(difference / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
    }
}
