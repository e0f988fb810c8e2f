package webresponse

/** An answer the chart page's script gives the app. */
class JsResponse
