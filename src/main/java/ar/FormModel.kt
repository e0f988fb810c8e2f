package ar

/** The personal-details answers as the form holds them: option codes, empty where nothing is chosen. */
data class FormModel(
    val marital: String,
    val maritalVisibility: Boolean,
    val occupation: String,
    val income: String,
    val investment: String,
    val education: String,
    val mtf: String,
    val pep: String,
    val commodity: String,
    val disclaimerChecked: Boolean,
    val dis: String,
    val bdsa: String
)
