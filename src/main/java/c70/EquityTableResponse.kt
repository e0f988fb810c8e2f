package c70

import homemodel.HomeScrip

/** One equity table: its rows in the asked order, its "about" text and, for the day's figures, when they were worked out (epoch ms). */
class EquityTableResponse(val rows: List<HomeScrip>, val about: String, val updatedAt: Long?)
