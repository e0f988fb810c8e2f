package orderform

/** The participant ids the customer may trade under, the one chosen, and whether the field shows. */
data class ParticipantData(val showParticipantCode: Boolean, val participants: List<String>, val selectedId: String)
