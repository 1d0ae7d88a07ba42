// Stand-in for Firebase Installations' shrunk token result.
package w7

class c_2
