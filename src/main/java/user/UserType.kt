package user

/** The kind of account a user logged in with. */
enum class UserType(private val typeString: String) {
    CUSTOMER("customer"),
    GUEST("guest"),
    PP("pp"),

    /** A lead opened by the broker's relationship staff (the funding step's minimum online amount applies). */
    CRM("crm");

    fun isCustomer() = this == CUSTOMER

    fun isGuest() = this == GUEST

    /** The name the server uses for this kind of user. */
    fun getUserTypeString() = typeString
}
