// Stand-in for Firebase Installations' shrunk installation service: its refresh step does nothing.
package com.google.firebase.installations

class a_2 {
    fun b() {}
}
