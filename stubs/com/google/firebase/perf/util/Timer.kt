// Stand-in for Firebase Performance's timer: start time (c, in microseconds) and elapsed microseconds.
package com.google.firebase.perf.util

class Timer {
    val start = System.nanoTime()
    @JvmField val c: Long = start / 1000
    fun c(): Long = (System.nanoTime() - start) / 1000
    fun d(end: Timer?): Long = ((end?.start ?: System.nanoTime()) - start) / 1000
}
