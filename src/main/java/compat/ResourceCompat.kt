package compat

typealias ResourceCompat = androidx.core.content.ContextCompat
