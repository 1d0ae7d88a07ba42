// Stand-in for Firebase Installations' stored installation: one entry kept in memory.
package com.google.firebase.installations.local

class PersistedInstallation {
    enum class RegistrationStatus { ATTEMPT_MIGRATION, NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR }
    class Entry(@JvmField val b: String?, @JvmField val c: RegistrationStatus) { fun f() = c }

    private var entry = Entry(null, RegistrationStatus.NOT_GENERATED)
    fun c() = entry
    fun b(value: Entry) { entry = value }
}
