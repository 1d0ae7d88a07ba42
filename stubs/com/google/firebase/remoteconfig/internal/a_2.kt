// Stand-in for Firebase Remote Config's shrunk fetch handler and its fetch response.
package com.google.firebase.remoteconfig.internal

class a_2 {
    class a_3(@JvmField val status: Int)
}
