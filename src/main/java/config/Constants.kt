package config

// The pro flag the purchase screens store (utils.Constants.KEY_IS_PRO).
object Constants {
    const val PREF_IS_PRO = utils.Constants.KEY_IS_PRO
}
