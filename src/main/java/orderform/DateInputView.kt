/*
 * Holds one chosen date and shows it as text in a display format that can be changed. A click
 * opens a DatePickerDialog that starts on the chosen date, or on today when none is chosen, and is
 * limited by the optional bounds. The day picked there becomes the new date through setDate.
 */
package orderform

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** A date field: shows its date in the display format and, when clicked, picks one within its bounds. */
class DateInputView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Stays null until setDate runs or a day is picked. Only this class can write it.
     */
    var selectedDate: Date? = null
        private set
    /**
     * Locale.ENGLISH keeps month abbreviations in English whatever the device language is.
     */
    private var format = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    private var minDate: Date? = null
    private var maxDate: Date? = null

    init {
        setOnClickListener { pick() }
    }

    fun setDisplayDateFormat(pattern: String) {
        format = SimpleDateFormat(pattern, Locale.ENGLISH)
        // Shows the current date again in the new pattern. With no date chosen yet, the text is
        // left as it is.
        selectedDate?.let { text = format.format(it) }
    }

    /**
     * The bounds apply only the next time the dialog opens, and null leaves that side open. The
     * date already chosen is not checked against them.
     */
    fun setDateBounds(min: Date?, max: Date?) {
        minDate = min
        maxDate = max
    }

    fun setDate(date: Date) {
        selectedDate = date
        text = format.format(date)
    }

    private fun pick() {
        val calendar = Calendar.getInstance().apply { time = selectedDate ?: Date() }
        // The dialog gives a zero-based month, which Calendar.set takes as it is. The time of day
        // stays the time of the pick.
        DatePickerDialog(context, { _, year, month, day ->
            setDate(Calendar.getInstance().apply { set(year, month, day) }.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
            minDate?.let { datePicker.minDate = it.time }
            maxDate?.let { datePicker.maxDate = it.time }
        }.show()
    }
}
