package homemodel

/** The address of a partner product's page that the server gives for the user. */
data class AceProductUrl(val url: String)
