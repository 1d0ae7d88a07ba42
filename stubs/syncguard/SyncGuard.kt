// Stand-in for Google datatransport runtime's synchronization guard and its critical section.
package syncguard

interface SyncGuard { fun interface Section<T> { fun execute(): T } }
