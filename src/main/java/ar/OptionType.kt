package ar

/** The personal-details questions whose answers are picked from a list. */
enum class OptionType {
    MARITAL, QUALIFICATION, OCCUPATION, INCOME, COMMODITY, EXPERIENCE, POLITICALLY, DISBOOKLET, BDSA
}
