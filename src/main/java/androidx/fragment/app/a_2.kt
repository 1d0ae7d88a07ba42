package androidx.fragment.app

import com.prinoro.caro.base.BaseFragment

// A helper R8 outlined here: the length of a stored filter choice (empty when none).
object a_2 {
    @JvmStatic fun i(fragment: BaseFragment, key: String) = fragment.storeUserData.getString(key)!!.length
}
