// Stand-in for DivKit's shrunk widget callback (s.a): a listener invoked with one value.
package com.yandex.div.core.view2.divs.widgets

class s { interface a_2 { fun invoke(p0: Any?) } }
