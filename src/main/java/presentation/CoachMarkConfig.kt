package presentation

/** A page's coach marks: the steps, and where each step's index points. */
class CoachMarkConfig(val targetFor: (Int) -> CoachMarkTarget?, val steps: List<CoachMarkStep>)
