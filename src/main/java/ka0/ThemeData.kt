package ka0

/** A theme scanner's page: what it screens for and the schemes it lists. */
class ThemeData(val description: String, val themeSchemes: List<ThemeScheme>)
