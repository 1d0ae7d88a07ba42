// Stand-in for Firebase common's registrar (shrunk a: makes a name safe as a user-agent value).
package com.google.firebase

object FirebaseCommonRegistrar { @JvmStatic fun a(name: String): String = name.replace(' ', '_').replace('/', '_') }
