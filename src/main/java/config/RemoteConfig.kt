package config

import javax.inject.Inject
import javax.inject.Singleton

/** The app's remotely set configuration; the login screen holds it, and reads none of it yet. */
@Singleton
class RemoteConfig @Inject constructor()
