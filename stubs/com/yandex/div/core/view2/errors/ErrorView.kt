// Stand-in for DivKit's error overlay (shrunk names): a_2 holds its two actions, ErrorView its model d, e_2 the model state.
package com.yandex.div.core.view2.errors

class a_2(@JvmField val c: () -> Unit, @JvmField val d: () -> Unit)

class e_2 {
    companion object {
        @JvmStatic fun a(state: e_2, showDetails: Boolean, errors: Int, warnings: Int, errorText: String?, warningText: String?, mask: Int) = state
    }
}

class ErrorModel {
    @JvmField var g = e_2()
    fun a(state: e_2) { g = state }
}

class ErrorView { @JvmField val d = ErrorModel() }
