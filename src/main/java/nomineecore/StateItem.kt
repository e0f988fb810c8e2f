package nomineecore

/** A state the nominee forms offer; the dropdown shows its name. */
class StateItem(val stateName: String?, val stateCode: String?) {
    override fun toString() = stateName.orEmpty()
}
