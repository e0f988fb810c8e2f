package com.calrirex.app.coreui.textview

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Shows a date; a tap opens the system date picker, limited to the bounds set with
 * [setDateBounds]. A picked date is shown and handed to the selection listener.
 */
class DatePickerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun interface DateSelectionListener {
        fun onDateSelected(date: Date)
    }

    var selectedDate: Date = Date()
        private set

    private var minDate: Date? = null
    private var maxDate: Date? = null
    private var listener: DateSelectionListener? = null

    init {
        setOnClickListener { showPicker() }
        setDate(selectedDate)
    }

    fun setDate(date: Date) {
        selectedDate = date
        text = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date)
    }

    /** The earliest and latest dates the picker offers; null leaves that side open. The shown date is kept. */
    fun setDateBounds(min: Date?, max: Date?) {
        minDate = min
        maxDate = max
    }

    fun setDateSelectionListener(listener: DateSelectionListener) {
        this.listener = listener
    }

    private fun showPicker() {
        val calendar = Calendar.getInstance().apply { time = selectedDate }
        DatePickerDialog(context, { _, year, month, day ->
            val picked = Calendar.getInstance().apply { time = selectedDate; set(year, month, day) }.time
            setDate(picked)
            listener?.onDateSelected(picked)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
            minDate?.let { datePicker.minDate = it.time }
            maxDate?.let { datePicker.maxDate = it.time }
        }.show()
    }
}
