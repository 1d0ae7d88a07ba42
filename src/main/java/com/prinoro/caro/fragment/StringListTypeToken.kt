/*
 * Captures ArrayList<String> as a Gson TypeToken for generic deserialization.
 */
package com.prinoro.caro.fragment

class StringListTypeToken : com.google.gson.reflect.TypeToken<ArrayList<String>>()
