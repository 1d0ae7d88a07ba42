package com.prinoro.caro.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A task run as a coroutine on the main thread under its own job (the sticker download: BaseCoroutineTaskExecute). */
open class BaseCoroutineTask {
    val job = Job()

    fun execute() = CoroutineScope(Dispatchers.Main + job).launch { executeDownload() }
}
