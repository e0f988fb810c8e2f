package nr

/** The suggested first amounts; a chip that is not [Chip.enabled] is not offered. */
class FundChipsResponse(val chips: List<Chip>) {
    class Chip(val amount: String, val enabled: Boolean)
}
