// Stand-in for the Yandex DivKit tab widgets (shrunk names): tab binder, div view, indicator layout and its callbacks.
package com.yandex.div.core.view2.divs.tabs

class DivTabsBinder
