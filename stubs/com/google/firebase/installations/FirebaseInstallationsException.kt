// Stand-in for Firebase Installations' failure.
package com.google.firebase.installations

class FirebaseInstallationsException(val status: Status) : Exception(status.name) {
    enum class Status { BAD_CONFIG, UNAVAILABLE, TOO_MANY_REQUESTS }
}
