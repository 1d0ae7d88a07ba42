// Stand-in for Firebase Performance's application-info messages (shrunk c_2, a_2) and their builders.
package com.google.firebase.perf.v1

class c_2 {
    class Builder { fun m(appId: String?) = this; fun j(android: a_2.Builder) = this }
    companion object { @JvmStatic fun s() = Builder() }
}

class a_2 {
    class Builder { fun h(packageName: String) = this; fun i() = this; fun j(versionName: String) = this }
    companion object { @JvmStatic fun n() = Builder() }
}
