package datepicker

import java.util.Date

/** What a date dialog opens on and the range it allows; a null bound leaves that side open. */
data class DatePickerConfig(val selectedDate: Date?, val minDate: Date?, val maxDate: Date?)
