package model

/** A city an account can be opened in; the city picker shows its [name]. */
data class City(val name: String) {
    override fun toString() = name
}
