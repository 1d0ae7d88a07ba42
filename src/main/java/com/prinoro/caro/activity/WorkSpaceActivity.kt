package com.prinoro.caro.activity
import app.layout.EditorScreenBinding
import com.prinoro.caro.base.BaseActivity
class WorkSpaceActivity : BaseActivity() {
    lateinit var binding: EditorScreenBinding
    companion object {}
}
