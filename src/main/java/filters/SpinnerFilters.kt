package filters

import io.reactivex.functions.Predicate

/** Filters of a form's text streams. */
object SpinnerFilters {

    /** Lets through only text with something in it. */
    val nonEmptyText = Predicate<CharSequence> { it.isNotEmpty() }
}
