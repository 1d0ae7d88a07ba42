/*
 * Ends a call whose answer nobody waits for: a response's body is closed so its connection is
 * released, and a failure is only logged as a warning.
 */
package com.prinoro.caro.api

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Answer of a download-count update; nothing waits on it. */
class DownloadCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        response.body()?.close()
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.w("DownloadCallback", t)
    }
}
