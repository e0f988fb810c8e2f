package scannerfilter

import la0.FilterResult
import javax.inject.Inject
import javax.inject.Singleton

/** The filters last applied on the theme scanner's filter page; the scanner page that applied them lists its schemes by them. */
@Singleton
class ScannerFilterState @Inject constructor() {

    var result: FilterResult = FilterResult.NONE
}
