package com.prinoro.caro.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// AsyncTask on coroutines: onPreExecute on the caller's thread, doInBackground on IO, the rest on the main thread.
abstract class CoroutineAsyncTask<Params, Progress, Result> {
    abstract fun doInBackground(vararg params: Params?): Result?
    open fun onPreExecute() {}
    open fun onPostExecute(result: Result?) = onPostExecute()
    open fun onPostExecute() {}
    open fun onProgressUpdate(vararg values: Progress?) {}

    fun publishProgress(vararg values: Progress?) {
        GlobalScope.launch(Dispatchers.Main) { onProgressUpdate(*values) }
    }

    fun execute(vararg params: Params?) {
        onPreExecute()
        GlobalScope.launch(Dispatchers.Main) { onPostExecute(withContext(Dispatchers.IO) { doInBackground(*params) }) }
    }
}
