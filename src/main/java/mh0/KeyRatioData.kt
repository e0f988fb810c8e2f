package mh0

/** One key ratio of the scrip: its [label] and its [value] as the server words it. */
class KeyRatioData(val label: String, val value: String)
