// Stand-in for Groupie's Kotlin extensions (com.xwray.groupie.groupiex): only the members this app
// calls.
package com.xwray.groupie.groupiex

import com.xwray.groupie.Group
import com.xwray.groupie.Section

operator fun Section.plusAssign(element: Group) = add(element)
