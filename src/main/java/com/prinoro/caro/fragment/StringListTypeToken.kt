package com.prinoro.caro.fragment

/**
 * Subclassing records ArrayList<String> in the generic superclass, where erasure does not drop it.
 */
class StringListTypeToken : typeinfo.TypeHolder<ArrayList<String>>()
