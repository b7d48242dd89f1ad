/*
 * Carries two non-null strings, context and target, as translation request parameters.
 */
package com.fennovia.android.bean

class GoogleTranslateParam(val context: String, val target: String)
