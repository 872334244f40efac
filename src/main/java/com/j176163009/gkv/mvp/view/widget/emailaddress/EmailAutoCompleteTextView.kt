/*
 * On each change a text watcher refills the adapter with the typed name joined to every domain in
 * the list. The field's own filtering then keeps only the ones that begin with what was typed.
 */
package com.j176163009.gkv.mvp.view.widget.emailaddress

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/**
 * An email field that offers the common mail domains for the name typed so far.
 */
class EmailAutoCompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatAutoCompleteTextView(context, attrs) {

    private val domains = arrayOf("qq.com", "163.com", "126.com", "sina.com", "gmail.com", "outlook.com")
    private val suggestions = ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line)

    init {
        // Suggestions appear from the first character typed.
        threshold = 1
        setAdapter(suggestions)
        // Filled before the field filters the suggestions for the new text.
        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val name = s.toString().substringBefore('@')
                suggestions.clear()
                if (name.isNotEmpty()) {
                    suggestions.addAll(domains.map { "$name@$it" })
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
    }
}
