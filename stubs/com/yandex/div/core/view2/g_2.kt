// Stand-in for the Yandex DivKit div view (shrunk name).
package com.yandex.div.core.view2

class g_2
