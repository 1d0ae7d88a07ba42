package com.prinoro.caro.activity

// Refreshes the logo list after a delete (mode 1) or returns it to the top (mode 0).
class LogosViewRefresher(val activity: LogosActivity, val mode: Int) : Runnable {
    override fun run() = RefreshListRunnable(activity, mode).run()
}
