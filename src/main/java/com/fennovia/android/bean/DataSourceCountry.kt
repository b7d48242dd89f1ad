/*
 * Abstract SortableItem subclass that adds only nullable code and ico strings.
 */
package com.fennovia.android.bean

import app.ui.sort.SortableItem

abstract class DataSourceCountry : SortableItem() {
    var code: String? = null
    var ico: String? = null

}
