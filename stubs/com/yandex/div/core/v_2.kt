// Stand-in for DivKit's shrunk histogram-configuration provider.
package com.yandex.div.core

interface v_2 { fun get(): Any? }
