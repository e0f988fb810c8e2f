package h10

/** The IPO section's tabs: issues open now, coming, and closed. */
enum class IpoTab { Open, Upcoming, Closed }
