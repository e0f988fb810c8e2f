package rm

/** A relationship manager's codes that go with an order: the RM code, sub-broker code, ARN and EUIN. */
data class RmDetails(val rmCode: String, val subBrokerCode: String, val arnId: String, val euin: String)
