/*
 * Both methods return the Gson that AppUtils.UiUtils.createGson builds on each call.
 */
package app.util

import com.google.gson.Gson

object UiUtils {
    fun createGson(): Gson = AppUtils.UiUtils.createGson()

    fun getGson(): Gson = createGson()
}
