// Stand-in for WorkManager's shrunk worker results: a_3 failure, b_2 retry.
package androidx.work

class i_2 {
    open class a_2 {
        class a_3 : a_2()
        class b_2 : a_2()
    }
}
