package nomineecore

/** The states a nominee's address may be in. */
class NomineeDetailsResponse(val states: List<StateItem>?)
