// Stand-in for the premium-helper SDK's full-screen ad callback: a() dismissed, b(error) failed to show.
package com.telriro.ads

abstract class n_2 {
    open fun a() {}
    open fun b(adResult: h_2) {}
}
