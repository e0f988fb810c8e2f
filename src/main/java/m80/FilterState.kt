package m80

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import la0.FilterResult

/** The mutual-fund filters chosen on the filter sheet; the search page lists schemes by them and hears when they are applied. */
@Singleton
class FilterState @Inject constructor() {

    private val applied = PublishSubject.create<FilterResult>()

    var result: FilterResult = FilterResult.NONE
        private set

    fun apply(result: FilterResult) {
        this.result = result
        applied.onNext(result)
    }

    fun applied(): Observable<FilterResult> = applied

    /** Forgets the chosen filters. */
    fun reset() {
        result = FilterResult.NONE
    }
}
