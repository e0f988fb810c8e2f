package js

import io.reactivex.subjects.PublishSubject

/** What the add-funds sheet tells its presenter. */
sealed class AddFundEvent {
    /** The amount passed its check: the client's profile is fetched to pay it in. */
    object Fetch : AddFundEvent()
    object Fund : AddFundEvent()
    object Data : AddFundEvent()
    object Submit : AddFundEvent()

    /** A suggested amount was tapped. */
    class Chip(val amount: String) : AddFundEvent()

    companion object {
        fun createSubject(): PublishSubject<AddFundEvent> = PublishSubject.create()
    }
}
