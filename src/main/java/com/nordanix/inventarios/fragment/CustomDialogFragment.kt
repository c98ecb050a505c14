package com.nordanix.inventarios.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.nordanix.inventarios.databinding.CustomDialogBinding

class CustomDialogFragment : DialogFragment() {

    private lateinit var binding: CustomDialogBinding

    companion object {
        /**
         * The message is kept in arguments so it is restored when the fragment is recreated.
         */
        fun newInstance(message: String): CustomDialogFragment {
            val fragment = CustomDialogFragment()
            val args = Bundle()
            args.putString("message", message)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        // Inflar el diseño del AlertDialog utilizando View Binding
        binding = CustomDialogBinding.inflate(requireActivity().layoutInflater)
        // Obtener la vista inflada
        val view = binding.root

        // Configurar el diseño del AlertDialog
        val message = arguments?.getString("message")
        binding.tvMessage.text = message

        // Configurar el botón Aceptar
        binding.btnAceptar.setOnClickListener {
            binding.btnAceptar.isEnabled = false  // Deshabilitar el botón para evitar múltiples clics
            // Continues only when shown as a child of MotivoDialogFragment; otherwise the cast
            // yields null and nothing runs, but the dialog still closes.
            val motivoDialogFragment = parentFragment as? MotivoDialogFragment
            motivoDialogFragment?.continuarConOperacion()
            dismiss()
        }
        // Cancel closes without calling continuarConOperacion.
        binding.buttonCancelar.setOnClickListener {
            dismiss()
        }
        // Configurar el AlertDialog como no cancelable
        isCancelable = false  // Evitar que se cierre al tocar fuera del AlertDialog

        // Configurar el AlertDialog
        builder.setView(view)

        // Crear y devolver el AlertDialog
        return builder.create()
    }
}
