/*
 * Wraps one DatePickerDialog that opens on today's date or on a preset yyyy-MM-dd value, and
 * returns each picked date through the callback in both dash and slash form.
 */
package app.goods.trade.filter

import android.app.DatePickerDialog
import android.content.Context
import c.m.d.y7.PushHelper
import java.util.Calendar

class DatePickerHelper(context: Context, callback: (date1: String, date2: String) -> Unit) {

    val calendar: Calendar = Calendar.getInstance()

    val dialog = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val date1 = PushHelper.formatDate(calendar.timeInMillis, "yyyy-MM-dd")
        val date2 = PushHelper.formatDate(calendar.timeInMillis, "yyyy/MM/dd")
        callback(date1, date2)
    }, calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )

    fun showDate(formatValue: String) {
        if (!formatValue.isBlank()) {
            val year = formatValue.substring(0, 4).toInt()
            // Characters 5 to 6 hold the month, so 03 becomes 2 because DatePickerDialog months
            // start at 0; a shorter or non-numeric value throws, and a blank one keeps the last
            // shown date.
            val month = formatValue.substring(5, 7).toInt() - 1
            val day = formatValue.substring(8, 10).toInt()
            dialog.updateDate(year, month, day)
        }
        dialog.show()
    }

}
