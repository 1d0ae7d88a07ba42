/*
 * A second Gson TypeToken capturing the same ArrayList<String> type.
 */
package com.prinoro.caro.fragment

class StringListTypeTokenAlt : com.google.gson.reflect.TypeToken<ArrayList<String>>()
