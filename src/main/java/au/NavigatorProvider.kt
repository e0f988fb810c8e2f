package au

import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject

/** The relay of the login host that shows this screen (see [LoginTypeRelay]). */
val Fragment.navigatorProvider: PublishSubject<LoginType>
    get() = LoginTypeRelay.of(this)
