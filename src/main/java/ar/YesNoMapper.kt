package ar

/** A yes/no answer as the account-opening server spells it ("YES"/"NO"). */
object YesNoMapper {

    fun toBoolean(value: String?): Boolean = value.equals("YES", ignoreCase = true) || value.equals("Y", ignoreCase = true)

    fun fromBoolean(value: Boolean): String = if (value) "YES" else "NO"
}
