package zr

import javax.inject.Inject

/** The older signature step's presenter: the step calls none of its members, so it holds none. */
class SignaturePresenter @Inject constructor()
