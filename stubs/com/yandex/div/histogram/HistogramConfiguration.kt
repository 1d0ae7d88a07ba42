// Stand-in for DivKit's histogram configuration (reports nothing).
package com.yandex.div.histogram

class HistogramConfiguration {
    companion object { @JvmField val a = HistogramConfiguration() }
}
