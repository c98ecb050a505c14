/*
 * Shows an error dialog that cannot be cancelled. Its text is set through setStatusText before
 * showing and is kept across recreation through onSaveInstanceState.
 */
package com.nordanix.inventarios.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.nordanix.inventarios.R

class FalloDialogFragment : DialogFragment() {

    /**
     * Shown when setStatusText is not called before the view is built. The value is saved, so a
     * recreated fragment shows the same text.
     */
    private var statusText: String = "ERROR"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_fallo_dialog, container, false)
        // A saved value overrides the field, which resets to "ERROR" when the fragment is
        // recreated.
        savedInstanceState?.getString("statusText")?.let { statusText = it }

        val statusTextView: TextView = view.findViewById(R.id.statusTextView)
        val okButton: LinearLayout = view.findViewById(R.id.okButton)

        statusTextView.text = statusText

        okButton.setOnClickListener {
            dismiss()
        }

        isCancelable = false
        return view
    }

    /**
     * This takes effect only if called before onCreateView runs. Afterwards the displayed text
     * stays unchanged.
     */
    fun setStatusText(text: String) {
        statusText = text
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read back in onCreateView.
        outState.putString("statusText", statusText)
    }
}
