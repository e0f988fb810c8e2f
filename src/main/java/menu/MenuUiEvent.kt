package menu

/** What the settings pages hear from the user and from the dialogs they open. */
sealed class MenuUiEvent {
    /** Back was pressed while the settings had unsaved changes. */
    object BackPressed : MenuUiEvent()

    /** The fingerprint check ended: [enabled] when a finger matched. */
    data class Biometric(val enabled: Boolean) : MenuUiEvent()

    /** The user chose to save the menu's unsaved changes. */
    object Save : MenuUiEvent()

    /** The user chose to leave the menu page (after its changes were saved or discarded). */
    object Close : MenuUiEvent()
}
