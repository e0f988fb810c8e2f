package analytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Now, as analytics events carry it. */
fun currentDateTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
