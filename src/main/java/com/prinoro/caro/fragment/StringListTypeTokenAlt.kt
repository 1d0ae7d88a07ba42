package com.prinoro.caro.fragment

/**
 * Captures the same ArrayList<String> type as StringListTypeToken, through its own subclass.
 */
class StringListTypeTokenAlt : typeinfo.TypeHolder<ArrayList<String>>()
