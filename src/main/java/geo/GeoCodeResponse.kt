package geo

/** The places found at a pair of coordinates, best first. */
class GeoCodeResponse(val results: List<Result>?) {

    class Result(val components: Components?)

    class Components(val city: String?, val state: String?, val country: String?)
}
