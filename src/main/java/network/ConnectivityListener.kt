package network

/** Told when the device goes on or off line. */
interface ConnectivityListener {
    fun onConnectedChanged(value: Boolean)
}
