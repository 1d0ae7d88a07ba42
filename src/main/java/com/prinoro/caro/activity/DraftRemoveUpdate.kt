package com.prinoro.caro.activity

/** Tells the drafts list that a row was removed (ListUpdateRunnable, any kind but 0). */
typealias DraftRemoveUpdate = ListUpdateRunnable
