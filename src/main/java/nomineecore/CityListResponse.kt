package nomineecore

/** The cities of one state. */
class CityListResponse(val cities: List<CityItem>?)
