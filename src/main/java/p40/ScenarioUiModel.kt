package p40

/** The scenarios worked out on the scenario page: their forecast prices and days, in the order asked. */
data class ScenarioUiModel(val forecastValues: List<Float>, val expiryValues: List<Int>)
