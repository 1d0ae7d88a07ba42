// Stand-in for Play Core's lazily created component: create() builds it on first use.
package deferred

interface LazyCreator { fun create(): Any }
