package switchdata

import scheme.SwpFormData

/** The holding a switch is from: the scheme ([swpForm]), its free units and their value at the NAV. */
data class PageData(val swpForm: SwpFormData, val value: Double, val units: Double)
