package transfermodel

import daterange.DateRange

/** The status page's first load: the kinds of transfer to choose from, the days shown and their transfers. */
data class TransferStatusState(
    val transferTypes: List<String>,
    val dateRange: DateRange,
    val transfers: List<TransferType>
)
