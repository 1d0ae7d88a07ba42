// Stand-in for Firebase Crashlytics' shrunk analytics event receiver: hands each event bundle on.
package d6

class a_2(@JvmField val a: f6.a_2)
