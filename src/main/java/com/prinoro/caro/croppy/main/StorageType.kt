package com.prinoro.caro.croppy.main

/** Where a cropped file goes: the app's own files or its external files folder. */
enum class StorageType { INTERNAL, EXTERNAL }
