/*
 * Adapts Android's TextWatcher to an EditTextListener. Only the after-change callback is used, and
 * it forwards the full text along with the field's type. Action clicks pass straight through.
 */
package com.draritec.core.adapter

import android.text.Editable
import android.text.TextWatcher

class EditTextWatcher(val listener: EditTextListener) : TextWatcher {

    enum class DefaultType: EditTextType {
        NONE
    }

    var type: EditTextType? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // An unset type is reported as NONE, and a null Editable becomes the string "null".
        listener.textChange(type ?: DefaultType.NONE, s.toString())
    }

    fun actionClick(action: EditTextAction) {
        listener.actionClick(action)
    }

}
