package details

/** What the other-details panel of a form without a holding shows: the distributor's ARN, the RM codes offered and the payment modes. */
data class OtherDetailsData(val arn: String, val exchangeAccounts: List<String>, val paymentModes: List<String>)
