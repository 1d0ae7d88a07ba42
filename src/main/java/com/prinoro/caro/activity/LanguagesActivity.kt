/*
 * Shows the app's languages with LanguageAdapter over languageList; OptionItemClickListener kind 3
 * acts as the adapter's host. refreshLanguages rebuilds the list from LanguageItem, marks rows
 * against the language code stored under keyDefaultLanguage, and redraws.
 */
package com.prinoro.caro.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.TaskRunner
import app.ui.LanguageAdapter
import app.util.AppConstants
import app.util.PrefsStore
import com.prinoro.caro.R
import com.prinoro.caro.base.BaseActivity
import com.prinoro.caro.model.LanguageItem

// The app's languages; a tap saves the choice and reopens settings in it (OptionItemClickListener).
class LanguagesActivity : BaseActivity() {
    class Binding(v: LanguagesActivity) {
        /**
         * c is the language RecyclerView.
         */
        val c: RecyclerView = v.findViewById(R.id.languageList)
    }

    lateinit var binding: Binding
    val languageList = ArrayList<LanguageItem>()
    var adapter: LanguageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_languages)
        binding = Binding(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        binding.c.layoutManager = LinearLayoutManager(this)
        // The adapter is given the empty list first; refreshLanguages fills that same list
        // afterwards.
        adapter = LanguageAdapter().also {
            it.activity = this
            it.languages = languageList
            it.host = OptionItemClickListener(this, 3)
        }
        binding.c.adapter = adapter
        refreshLanguages()
    }

    // Lists the languages with the saved one checked and scrolls to it.
    fun refreshLanguages() {
        val saved = PrefsStore(this).getString(AppConstants.keyDefaultLanguage)
        languageList.clear()
        languageList.addAll(LanguageItem().getLanguages(this))
        // Each row is checked only if its code equals the saved one. With saved "fr", only rows
        // coded "fr" are checked; a null or unknown saved code leaves every row unchecked.
        languageList.forEach { it.isChecked = it.languageCode == saved }
        // A full refresh is used because any row's check state can change.
        adapter?.notifyDataSetChanged()
        // Posted so TaskRunner kind 12 runs after the recycler has laid out the new rows.
        binding.c.post(TaskRunner(this, 12))
    }
}
