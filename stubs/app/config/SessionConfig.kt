// Stand-in for IAB OMID's (Vungle copy) tree-walker handler, relocated here.
package app.config

class SessionConfig
