package nomineecore

/** The nominees to keep (in slot order) and their witness. */
class NomineeRequest(val witness: WitnessDetails, val nominees: List<NomineeItem>)
