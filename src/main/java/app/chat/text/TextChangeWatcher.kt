/*
 * Sends the field's trimmed text to callback on every change.
 */
package app.chat.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class TextChangeWatcher(private val editText: EditText, private val callback: (String) -> Unit) : TextWatcher {
	override fun afterTextChanged(s: Editable?) {
	}

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
	}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		// Reads editText instead of s and trims the result, so " ab " arrives as "ab". This runs
		// in onTextChanged, before afterTextChanged for the same edit.
		val text = editText.text.toString()
		callback(text.trim())
	}
}
