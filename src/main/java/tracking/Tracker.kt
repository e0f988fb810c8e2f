package tracking

/** The funnel event tracker, under the name some pages inject it by. */
typealias Tracker = EventTracker
