package reportdata

import ordertradebook.NetPositionSummary

fun isNetReportType(type: String) = type.equals(NetPositionReportType.NET.type, ignoreCase = true)

/**
 * The report's totals: MTM, day MTM, carry MTM (none on the day report), premium paid and premium
 * received, in that order.
 */
fun List<NetPositionSummary>.toMtmSummary(type: String): List<Double> = listOf(
    sumOf { it.mtm },
    sumOf { it.dayMtm },
    if (isNetReportType(type)) sumOf { it.carryMtm } else 0.0,
    sumOf { it.premiumPaid },
    sumOf { it.premiumReceived }
)
