// Stand-in for Material Components' TextInputLayout: the material library's resources don't pass Debian's
// aapt (v1), which builds this app's resources, so the account dialogs' form fields use this plain one: a
// vertical layout around its EditText with a line of helper or error text below it.
package com.google.android.material.textfield

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

open class TextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val message = TextView(context).apply { visibility = View.GONE }
    private var errorText: CharSequence? = null

    init {
        orientation = VERTICAL
    }

    val editText: EditText?
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>().firstOrNull()

    var helperText: CharSequence? = null
        set(value) {
            field = value
            show()
        }

    /** Shown in red in place of the helper text while it is set. */
    var error: CharSequence?
        get() = errorText
        set(value) {
            errorText = value
            show()
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(message)
    }

    private fun show() {
        val text = errorText ?: helperText
        message.text = text
        message.setTextColor(if (errorText != null) Color.RED else Color.GRAY)
        message.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
