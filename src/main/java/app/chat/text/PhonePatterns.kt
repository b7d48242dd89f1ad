package app.chat.text

import app.session.AccountManager

internal object PhonePatterns {
	val phonePattern: String

	init {
		// Set once on first access; for 86 this means eleven digits starting with 1.
		phonePattern = when (AccountManager.instance.getCountryCode()) {
			"86" -> "1\\d{10}"
			else -> "\\d{5,}"
		}
	}
}
