package datepicker

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date

object DatePickerDialogs {

    /**
     * Opens a date dialog for the field [view], on the config's date (today when none) within its
     * bounds. The dialog's DatePicker carries the field's id as its tag, so that one listener can
     * serve several fields; [onDatePicked] gets that picker and the picked day at midnight.
     */
    @JvmStatic
    fun show(view: View, config: DatePickerConfig, onDatePicked: (DatePicker, Date) -> Unit) {
        val shown = Calendar.getInstance()
        config.selectedDate?.let { shown.time = it }
        val dialog = DatePickerDialog(
            view.context,
            { picker, year, month, dayOfMonth ->
                val picked = Calendar.getInstance().apply {
                    clear()
                    set(year, month, dayOfMonth)
                }
                onDatePicked(picker, picked.time)
            },
            shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)
        )
        dialog.datePicker.tag = view.id
        config.minDate?.let { dialog.datePicker.minDate = it.time }
        config.maxDate?.let { dialog.datePicker.maxDate = it.time }
        dialog.show()
    }
}
