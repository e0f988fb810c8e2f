package extensions

import android.content.Context
import android.text.InputType
import android.widget.EditText
import com.calrirex.ekycexpress.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private fun dobFormat() = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).apply { isLenient = false }

/** Whether this is a real calendar date written dd/MM/yyyy and not in the future. */
fun String.isValidDobFormat(): Boolean {
    if (!Regex("\\d{2}/\\d{2}/\\d{4}").matches(this)) return false
    val date = try { dobFormat().parse(this) } catch (e: ParseException) { null } ?: return false
    return !date.after(Calendar.getInstance().time)
}

/** Full years from this dd/MM/yyyy date to today. */
fun String.calculateAge(): Int {
    val born = Calendar.getInstance().apply { time = dobFormat().parse(this@calculateAge)!! }
    val today = Calendar.getInstance()
    var age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR)
    if (today.get(Calendar.DAY_OF_YEAR) <= born.get(Calendar.DAY_OF_YEAR) &&
        (today.get(Calendar.MONTH) < born.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == born.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)))
    ) age--
    return age
}

/** This date when it is a valid dd/MM/yyyy date, else "" (the calendar then starts from its own default). */
fun String.parseDate(): String = if (isValidDobFormat()) this else ""

/** A date-of-birth field: a date keyboard and the dd/mm/yyyy hint. */
fun EditText.applyDobMask(context: Context) {
    inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
    hint = context.getString(R.string.ekyc_jet_dob_hint)
}
