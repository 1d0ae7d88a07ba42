// Stand-in for Google datatransport runtime's shrunk synchronization guard and its critical section.
package j4

interface a_2 {
    interface a_3<T> { fun execute(): T }
}
