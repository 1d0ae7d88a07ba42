// Stand-in for a shrunk provider interface (javax.inject style).
package ld

interface a_2<T> { fun get(): T }
