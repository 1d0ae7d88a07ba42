/*
 * Subclassing TypeToken keeps ArrayList<String> at runtime so Gson can parse JSON into string
 * lists.
 */
package com.prinoro.caro.activity

import com.google.gson.reflect.TypeToken as TypeCapture

class StringListTypeToken : TypeCapture<ArrayList<String>>()
