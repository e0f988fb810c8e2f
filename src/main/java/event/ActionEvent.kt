package event

/** An action the index-only custom strategy screen reports to its presenter. */
class ActionEvent
