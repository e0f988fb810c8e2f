package nomineecore

/** A city of the chosen state; the dropdown shows its name. */
class CityItem(val cityName: String?) {
    override fun toString() = cityName.orEmpty()
}
