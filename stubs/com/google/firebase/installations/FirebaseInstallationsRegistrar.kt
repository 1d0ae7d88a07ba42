// Stand-in for Firebase Installations' component registrar: no installation service is made.
package com.google.firebase.installations

class FirebaseInstallationsRegistrar {
    companion object { @JvmStatic fun a(container: b6.s?): Any? = null }
}
