package spinnerutils

import android.widget.AdapterView
import io.reactivex.rxjava3.functions.Predicate

/** Tests on a spinner's selected position. */
object SpinnerPredicates {
    /** A position that names an item (not AdapterView.INVALID_POSITION). */
    val VALID_SELECTION = Predicate<Int> { it != AdapterView.INVALID_POSITION }
}
