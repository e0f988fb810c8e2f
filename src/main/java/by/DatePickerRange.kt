package by

import java.util.Date

/** What a date picker opens on ([selected]) and the first and last dates it lets the customer pick. */
data class DatePickerRange(val selected: Date, val minDate: Date, val maxDate: Date)
