package viewmodel

/** The e-sign step's view model field holds one; the step reads nothing from it. */
class EkycViewModel
