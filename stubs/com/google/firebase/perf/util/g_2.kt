// Stand-in for Firebase Performance's event rate (tokens per time unit).
package com.google.firebase.perf.util

import java.util.concurrent.TimeUnit

class g_2(val tokens: Long, val time: Long, val unit: TimeUnit)
