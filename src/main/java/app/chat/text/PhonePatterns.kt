package app.chat.text

import app.session.AccountManager

internal object PhonePatterns {
	// Read on each check, so a newly picked country code applies; for 86 eleven digits starting with 1.
	val phonePattern: String
		get() = when (AccountManager.instance.getCountryCode()) {
			"86" -> "1\\d{10}"
			else -> "\\d{5,}"
		}
}
