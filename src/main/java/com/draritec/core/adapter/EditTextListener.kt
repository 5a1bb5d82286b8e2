/*
 * Receives text changes tagged with a field type, and action clicks, from EditTextWatcher.
 */
package com.draritec.core.adapter

interface EditTextListener {
    fun textChange(type: EditTextType, text: String)
    fun actionClick(action: EditTextAction)
}
