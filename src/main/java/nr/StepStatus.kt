package nr

/** Where a step stands in the onboarding: step [currentStep] of [totalSteps]. */
class StepStatus(val currentStep: Int, val totalSteps: Int)
