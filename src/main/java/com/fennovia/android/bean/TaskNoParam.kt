/*
 * Immutable holder; taskno, page and pagelen are required constructor values.
 */
package com.fennovia.android.bean

class TaskNoParam (
    val taskno:String,
    val page:Int,
    val pagelen:Int
)
