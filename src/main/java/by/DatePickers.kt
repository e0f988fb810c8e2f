package by

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date

/** Opens the platform's date picker dialog for a field. */
object DatePickers {

    /**
     * Shows a picker over [anchor]'s screen on [range]'s date, limited to its first and last dates;
     * the date picked goes to [listener] with the picker, tagged with [anchor]'s id.
     */
    fun show(anchor: View, range: DatePickerRange, listener: (DatePicker, Date) -> Unit): DatePickerDialog {
        val calendar = Calendar.getInstance().apply { time = range.selected }
        val dialog = DatePickerDialog(anchor.context, { picker, year, month, day ->
            listener(picker, Calendar.getInstance().apply { clear(); set(year, month, day) }.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dialog.datePicker.minDate = range.minDate.time
        dialog.datePicker.maxDate = range.maxDate.time
        dialog.datePicker.tag = anchor.id
        dialog.show()
        return dialog
    }
}
