/*
 * A Gson type token that keeps ArrayList<String> as the runtime element type.
 */
package com.prinoro.caro.activity

import java.util.ArrayList

class StringListTypeToken2 : com.google.gson.reflect.TypeToken<ArrayList<String>>()
