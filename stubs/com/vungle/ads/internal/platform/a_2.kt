// Stand-in for the Vungle SDK's shrunk platform info: no WebView user agent here, so the consumer gets null.
package com.vungle.ads.internal.platform

import callbacks.ValueConsumer

class a_2 {
    companion object { @JvmStatic fun a(platform: a_2, consumer: ValueConsumer) = consumer.accept(null) }
}
