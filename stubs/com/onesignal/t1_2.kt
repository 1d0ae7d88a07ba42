// Stand-in for OneSignal's mutable copy of a notification (shrunk name).
package com.onesignal

class t1_2(notification: u1_2) : u1_2(notification.i, notification.e())
