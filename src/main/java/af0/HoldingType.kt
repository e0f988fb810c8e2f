package af0

/** Which holder's holdings are shown; [code] as the server names it. */
enum class HoldingType(val code: String) {
    FIRST("first"),
    SECOND("second"),
    COMBINED("combined")
}
