package loginnav

import androidx.fragment.app.Fragment
import au.LoginType
import au.LoginTypeRelay
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Takes this login screen's navigation events to its login host: a new password is set in
 * customer login's OTP mode.
 */
fun Fragment.navEventSubject(): PublishSubject<LoginNavEvent> {
    val relay = LoginTypeRelay.of(this)
    return PublishSubject.create<LoginNavEvent>().also { events ->
        events.ofType(LoginNavEvent.OpenNewPassword::class.java).subscribe { relay.onNext(LoginType.CustomerLogin()) }
    }
}
