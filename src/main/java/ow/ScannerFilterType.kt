package ow

/** What the scanner page can order its schemes by, under the key its options show. */
enum class ScannerFilterType(val key: String) {
    NAV("NAV"), RETURN_1Y("1Y"), RETURN_3Y("3Y"), RETURN_5Y("5Y"), RETURN_10Y("10Y")
}
