/*
 * For country code "86", shows the digits at one-based positions 3 and 7 of an EditText as images,
 * taken from bitmaps by digit value, and limits input to 11 characters. resetFilters sets the
 * positions and the filter. After each edit, afterTextChanged removes and re-adds the spans,
 * unless the before or on callbacks flagged that edit to be skipped once. For any other code the
 * position list is empty and every callback returns early.
 */
package app.chat.text

import android.graphics.Bitmap
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.widget.EditText
import app.session.AccountManager

internal class EmojiInputWatcher(private val editText: EditText, private val bitmaps: MutableList<Bitmap>) : TextWatcher {
	private val emojiPositions = mutableListOf<Int>()
	private var pendingSkip = false //为true时下一次afterTextChanged不重新设置图片
	private var editable: Editable? = null
	private val spans = mutableListOf<ImageSpan>()

	init {
		//这个地方调用是因为要重载过滤器
		resetFilters()
	}

	override fun afterTextChanged(s: Editable?) {
		editable = s
		if (s == null) return
		if (emojiPositions.isEmpty()) return
		if (!pendingSkip) {
			clearSpans(s)
			insertEmojis(s)
		} else {
			pendingSkip = false
		}
	}

	fun clearSpans(editable: Editable) {
		for (span in spans) {
			editable.removeSpan(span)
		}
		spans.clear()
	}

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
		if (s == null) return
		if (emojiPositions.isEmpty()) return
		// Deleting only the last character sets the flag, so spans are not rebuilt for that edit.
		if (count == 1 && after == 0) {
			if (start == s.length - 1) {
				pendingSkip = true
			}
		}
	}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		if (s == null) return
		if (emojiPositions.isEmpty()) return //没有emoji位置肯定是没有的
		// Typing one character at the end skips the rebuild unless the new length is a position:
		// the third character gives length 3 and rebuilds.
		if (before == 0 && count == 1) {
			if (start == s.length - 1) {
				if (!emojiPositions.contains(s.length)) pendingSkip = true //不是最后一个emoji
			}
		}
	}

	fun resetFilters() {
		emojiPositions.clear()
		editText.filters = arrayOf()
		when (AccountManager.instance.getCountryCode()) {
			"86" -> {
				emojiPositions.add(3)
				emojiPositions.add(7)
				editText.filters = arrayOf(InputFilter.LengthFilter(11))
			}
		}
	}

	fun insertEmojis(editable: Editable) {
		val len = editable.length
		for (pos in emojiPositions) {
			if (pos - 1 < len) {
				// For 12345678901, position 3 takes "3" and position 7 takes "7". A non-digit, or
				// a digit past the end of bitmaps, throws here; the error is printed and that
				// position stays plain text.
				val digit = editable.toString().substring(pos - 1, pos)
				try {
					val imageSpan = CenteredImageSpan(editText.context, bitmaps[digit.toInt()])
					editable.setSpan(imageSpan, pos - 1, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
					spans.add(imageSpan)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
	}

	fun recycleBitmaps() {
		for (bitmap in bitmaps) {
			bitmap.recycle()
		}
		bitmaps.clear()
	}

	/**
	 * Reapplies filters and spans to the last text seen by afterTextChanged, for example after the
	 * country code changes.
	 */
	fun reload() {
		resetFilters()
		editable?.let { s ->
			clearSpans(s)
			if (emojiPositions.isNotEmpty()) {
				insertEmojis(s)
			}
		}
	}
}
