package com.nordanix.inventarios.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.nordanix.inventarios.R

class StatusDialogFragment : DialogFragment() {

    /**
     * Read only in onCreateView and not stored in arguments. Set it before the view exists; the
     * value is saved, so a recreated fragment shows the same text.
     */
    private var statusText: String = "Éxito"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_status_dialog, container, false)
        savedInstanceState?.getString("statusText")?.let { statusText = it }

        val statusTextView: TextView = view.findViewById(R.id.statusTextView)
        val okButton: LinearLayout = view.findViewById(R.id.okButton)

        statusTextView.text = statusText

        okButton.setOnClickListener {
            dismiss()
        }

        // Non-cancelable, so okButton alone dismisses the dialog.
        isCancelable = false
        return view
    }

    fun setStatusText(text: String) {
        statusText = text
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("statusText", statusText)
    }
}
