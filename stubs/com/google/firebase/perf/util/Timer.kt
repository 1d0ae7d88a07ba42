// Stand-in for Firebase Performance's timer: start time and elapsed microseconds.
package com.google.firebase.perf.util

class Timer {
    val start = System.nanoTime()
    fun c(): Long = (System.nanoTime() - start) / 1000
}
