package filter

/** The filter the index-only custom strategy screen shows its options under. */
class OptionsFilter
