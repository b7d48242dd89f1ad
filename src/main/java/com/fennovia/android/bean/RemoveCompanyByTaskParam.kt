/*
 * Immutable pair of a taskno and an eid, both non-null strings.
 */
package com.fennovia.android.bean

class RemoveCompanyByTaskParam(
    val taskno: String,
    val eid: String,
)
