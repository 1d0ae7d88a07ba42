// Stand-in for Firebase's shared executors: one single-thread scheduled executor each, made on first use.
package com.google.firebase.concurrent

import java.util.concurrent.Executors

class ExecutorsRegistrar {
    class Lazy { private val executor by lazy { Executors.newSingleThreadScheduledExecutor() }; fun get(): Any = executor }
    companion object {
        @JvmField val b = Lazy()
        @JvmField val c = Lazy()
    }
}
