package homemodel

/** One day's net buying of foreign (FII) and domestic (DII) institutions, in crores. */
data class FiiDii(val date: String, val fiiNet: Double, val diiNet: Double)
