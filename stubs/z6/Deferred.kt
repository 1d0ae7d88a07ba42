// Stand-in for Firebase components' shrunk deferred provider: a provider and the handler told when it is available.
package z6

interface b_2<T> { fun get(): T }

interface a_2<T> {
    interface a_3<T> { fun b(provider: b_2<T>) }
}
