/*
 * One shared Gson instance; @JvmField exposes it to Java as a static field.
 */
package utils

import com.google.gson.Gson

object JsonUtils {
    @JvmField val gson = Gson()
}
