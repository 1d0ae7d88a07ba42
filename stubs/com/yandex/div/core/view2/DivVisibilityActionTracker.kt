// Stand-in for DivKit's visibility tracker: its pending-check flag k.
package com.yandex.div.core.view2

class DivVisibilityActionTracker {
    @JvmField var k = false
}
