package panapi

/** The lead's PAN on record, if any. */
class PanFetchResponse(val panDetails: List<FundTransferResponse>?)
