package screens

/** The option screens, as analytics names them. */
enum class Screen {
    POT_DETAIL
}
