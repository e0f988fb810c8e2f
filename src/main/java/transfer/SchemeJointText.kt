package transfer

/** The scheme's own joint-holding text the older scheme sheet shows. */
class SchemeJointText(val joint: String?)
