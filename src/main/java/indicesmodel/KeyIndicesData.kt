package indicesmodel

import homemodel.HomeScrip

/** The key indices the user has chosen to see, in their order, and every index they may choose from. */
data class KeyIndicesData(val chosen: List<HomeScrip> = emptyList(), val available: List<HomeScrip> = emptyList())
