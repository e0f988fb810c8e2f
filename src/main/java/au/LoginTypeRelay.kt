package au

import androidx.fragment.app.Fragment
import bu.LoginBaseContract
import io.reactivex.subjects.PublishSubject

/** Where a login screen asks its host to show another login screen. */
object LoginTypeRelay {

    /** The relay of the login host that shows [fragment]. */
    fun of(fragment: Fragment): PublishSubject<LoginType> =
        generateSequence(fragment.parentFragment) { it.parentFragment }
            .filterIsInstance<LoginBaseContract>()
            .first()
            .getLoginTypeRelay()
}
