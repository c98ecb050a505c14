/*
 * Shows a dialog that cannot be cancelled, with a status text and an OK control that dismisses it.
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

class ExitoDialogFragment : DialogFragment() {

    /**
     * This field is not saved in instance state, so a recreated fragment shows this default again.
     */
    private var statusText: String = "Éxito"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_exito_dialog, container, false)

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
     * Call this before the view is created. Later calls do not change the TextView already shown.
     */
    fun setStatusText(text: String) {
        statusText = text
    }
}
