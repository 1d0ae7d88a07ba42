// Stand-in for the premium-helper SDK's full-screen ad callback (shrunk name): clicked, hidden, failed, shown, impression.
package com.telriro.ads

interface f_2 { fun a(); fun b(); fun c(error: i_2); fun d(); fun e() }
