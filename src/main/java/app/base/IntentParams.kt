/*
 * Reads a fixed set of extras from an Intent into plain fields. Each missing string extra leaves
 * its field as the empty string, and a missing boolean or int extra falls back to false or 0.
 */
package app.base

import android.content.Intent

class IntentParams{
    var stringParam1 = ""
    var stringParam2 = ""
    var stringParam3 = ""

    var boolParam = false
    var intParam = 0
    var stringParam4 = ""

    /**
     * The string extras are read one after another through the same nullable variable. A field is
     * overwritten only when its extra exists, so an absent key keeps the field's default.
     */
    constructor(intent: Intent){
        var value = intent.getStringExtra("string_param1")
        if(value != null){
            stringParam1 = value as String
        }
        value = intent.getStringExtra("string_param2")
        if(value != null){
            stringParam2 = value as String
        }
        value = intent.getStringExtra("string_param3")
        if(value != null){
            stringParam3 = value as String
        }
        value = intent.getStringExtra("string_param4")
        if(value != null){
            stringParam4 = value as String
        }
        intent.getStringExtra("string_param5")
        boolParam = intent.getBooleanExtra("bool_param", false)
        intParam = intent.getIntExtra("int_param", 0)
    }
}
