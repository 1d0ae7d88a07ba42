package com.prinoro.caro.fragment

/** The tabs fragment that holds the drafts list. */
typealias UserTabFragment = DraftsTabsFragment
