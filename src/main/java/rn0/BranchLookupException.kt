package rn0

import network.ErrorBody

/** A bank lookup refused for a field: [error]'s code names it ("1"/"2" account, "3"/"4" IFSC, "5" both). */
class BranchLookupException(val error: ErrorBody) : Exception(error.message)
