package nr

import fundmodels.FundStatus

/**
 * The older funding step's state: the brokerage plans by their minimum amount, what was done so far
 * (none: null) and the step's place in the onboarding.
 */
class FundTransferResponse(val schemes: List<SchemeDetail>?, val statusList: List<FundStatus>?, val stepList: List<StepStatus>?)
