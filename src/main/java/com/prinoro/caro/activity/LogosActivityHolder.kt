/*
 * Holds one LogosActivity reference, set at construction.
 */
package com.prinoro.caro.activity

class LogosActivityHolder(
    activity: LogosActivity,
) {
    val activity: LogosActivity = activity
}
