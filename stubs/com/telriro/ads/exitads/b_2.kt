// Stand-in for the premium-helper ads SDK's shrunk exit-ad holder: no exit ad is ever loaded; e tells it is showing.
package com.telriro.ads.exitads

class b_2 {
    @JvmField var e = false
}
