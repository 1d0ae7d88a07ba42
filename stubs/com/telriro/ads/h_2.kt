// Stand-in for the premium-helper SDK's ad error (why an ad did not show).
package com.telriro.ads

class h_2(val code: Int = 0, val message: String = "")
