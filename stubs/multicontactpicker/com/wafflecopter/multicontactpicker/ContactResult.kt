// Stand-in for the MultiContactPicker library's picked contact (com.wafflecopter.multicontactpicker).
package com.wafflecopter.multicontactpicker

import java.io.Serializable

class ContactResult(val displayName: String?, val phoneNumbers: List<String>) : Serializable
