package ka0

import nw.ScannerItem

/** The server's answer for one scanner: its page and every scanner, which the page offers as tabs. */
class ScannerSchemes(val theme: ThemeData, val scanners: List<ScannerItem>)
