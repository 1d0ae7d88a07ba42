// Stand-in for a shrunk OkHttp interface (l_2.b_2) that the code only names as a supertype.
package okhttp3

class l_2 { interface b_2 }
