// Stand-in for IAB OMID's (Vungle copy) shrunk task queue, relocated here.
package app.queue

class MessageQueue(val kind: Int)
