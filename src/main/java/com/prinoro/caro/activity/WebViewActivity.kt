package com.prinoro.caro.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity

// Shows the page of the "url" extra, or an offline view with a retry button while there is no network.
class WebViewActivity : BaseActivity() {
    // root is the offline view and list the progress bar, as SwitchClickListener names them.
    class Binding(v: WebViewActivity) {
        val webView: WebView = v.findViewById(R.id.webView)
        val list: ProgressBar = v.findViewById(R.id.progress)
        val root: View = v.findViewById(R.id.offlineView)
        val retry: View = v.findViewById(R.id.retryButton)
        val toolbar: Toolbar = v.findViewById(R.id.toolbar)
    }

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        binding = Binding(this)
        binding.toolbar.title = intent.getStringExtra("title")
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.webView.webViewClient = WebViewClient()
        binding.retry.setOnClickListener(SwitchClickListener(this, 7))
        binding.retry.performClick()
    }

    fun loadPage() = binding.webView.loadUrl(intent.getStringExtra("url") ?: "about:blank")
}
