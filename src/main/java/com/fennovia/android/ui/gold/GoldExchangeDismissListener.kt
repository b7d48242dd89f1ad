/*
 * Posts a GoldChangedEvent of type ExchangeGoods6 on the default EventBus each time a dialog using
 * this listener is dismissed.
 */
package com.fennovia.android.ui.gold

import android.content.DialogInterface

import com.fennovia.android.event.GoldChangedEvent
import com.fennovia.android.event.GoldEventType

import org.greenrobot.eventbus.EventBus

internal object GoldExchangeDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        EventBus.getDefault().post(GoldChangedEvent(GoldEventType.ExchangeGoods6))
    }
}
