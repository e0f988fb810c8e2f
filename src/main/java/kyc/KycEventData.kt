package kyc

import io.reactivex.subjects.PublishSubject

/** The result a lead's verification page returns to the step that opened it. */
sealed class KycEventData {

    class Result(val result: String) : KycEventData()

    companion object {
        fun createSubject(): PublishSubject<KycEventData> = PublishSubject.create()
    }
}
