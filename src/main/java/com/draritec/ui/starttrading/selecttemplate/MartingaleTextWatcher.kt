/*
 * Keeps the martingale field of the bot-template screen between a minimum and a maximum while the
 * user types. Each text change is parsed as a double. A value outside the range is replaced with
 * the bound, and the cursor is moved to the end. The controller's view must exist whenever the
 * text changes, since the field is looked up through it on every call.
 */
package com.draritec.ui.starttrading.selecttemplate

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputEditText
import com.draritec.R

// Conductor's Controller has no requireView: this reads the view, which must exist.
private fun SelectBotTemplateController.requireView() = view!!

// Clamps the martingale input to the allowed range
class MartingaleTextWatcher (private val maxMartingale: Double, private val controller: SelectBotTemplateController, private val minMartingale: Double): TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Replacing the text here fires this method again with the bound itself. That value is no
     * longer out of range, so the loop stops after one extra pass.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && s.toString().isNotEmpty()) {
            // Partial input that does not parse, such as a lone "-", is left alone.
            val value = s.toString().toDoubleOrNull() ?: return

            if (value > maxMartingale) {
                controller.requireView().findViewById<TextInputEditText>(R.id.martingale_input_et).setText(maxMartingale.toString())
                controller.requireView().findViewById<TextInputEditText>(R.id.martingale_input_et).setSelection(
                    controller.requireView().findViewById<TextInputEditText>(R.id.martingale_input_et).text.toString().length
                )
            }

            // The length check lets short partial entries stand while typing. With a minimum of
            // 1.5, "1" has one character and is kept, but "0.10" has four characters and becomes
            // 1.5.
            if(value < minMartingale && s.toString().length > 3) {
                controller.requireView().findViewById<TextInputEditText>(R.id.martingale_input_et).setText(minMartingale.toString())
                controller.requireView().findViewById<TextInputEditText>(R.id.martingale_input_et).setSelection(
                    controller.requireView().findViewById<TextInputEditText>(R.id.martingale_input_et).text.toString().length
                )
            }
        }
    }
}
