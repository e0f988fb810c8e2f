package v20

import javax.inject.Inject

/** Turns the broker's home data into what the home's rows show. */
class HomeUiMapper @Inject constructor()
