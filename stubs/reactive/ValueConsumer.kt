// Stand-in for a shrunk reactive-streams consumer that e0_2 implements.
package reactive

interface ValueConsumer { fun accept(input: Any?) }
