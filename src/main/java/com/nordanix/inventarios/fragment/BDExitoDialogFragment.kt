/*
 * Shows a non-cancelable dialog with a message passed in through newInstance, whose OK button
 * opens the Login activity and then closes the dialog. newInstance stores the message in the
 * fragment arguments under "message", so it stays available if the fragment is recreated, and
 * onCreateDialog reads it back when it inflates the layout and builds the AlertDialog.
 */
package com.nordanix.inventarios.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.nordanix.inventarios.Login
import com.nordanix.inventarios.databinding.FragmentBDExitoDialogBinding

class BDExitoDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentBDExitoDialogBinding

    companion object {
        fun newInstance(message: String): BDExitoDialogFragment {
            val fragment = BDExitoDialogFragment()
            val args = Bundle()
            args.putString("message", message)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        binding = FragmentBDExitoDialogBinding.inflate(requireActivity().layoutInflater)
        val view = binding.root

        val message = arguments?.getString("message")

        binding.statusTextView.text = message


        // Login is started before dismiss, so the dialog stays open until the activity has been
        // requested.
        binding.okButton.setOnClickListener {
            val intent = Intent(requireContext(), Login::class.java)
            startActivity(intent)
            dismiss()
        }

        isCancelable = false // Para evitar que el usuario cierre el diálogo tocando fuera de él.
        builder.setView(view)
        return builder.create()
    }

}
