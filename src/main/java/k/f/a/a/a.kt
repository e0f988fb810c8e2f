package k.f.a.a

/** Thrown when the app's manifest names no company id (meta-data "NORDALIA_COMPANY_ID") for the push SDK. */
class a(message: String) : Exception(message)
