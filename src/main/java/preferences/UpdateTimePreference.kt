package preferences

/** The web page screen's payment helper slot; the screen leaves it empty. */
class UpdateTimePreference
