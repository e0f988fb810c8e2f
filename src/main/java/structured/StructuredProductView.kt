package structured

import io.reactivex.Observable
import portfolioevents.StructuredProductEvent

/** The structured products page as its presenter sees it. */
interface StructuredProductView {

    val events: Observable<StructuredProductEvent.Click>
}
