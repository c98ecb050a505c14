/*
 * Shows a confirmation dialog that cannot be cancelled. On confirm, it saves a branch row and a
 * terminal row through DataBaseHelper, stores the branch id in shared preferences and starts
 * VersionSQLSERVER. newInstance packs eight values into the arguments Bundle under fixed keys, and
 * onCreateDialog reads them back by the same keys, so a renamed key must change in both places.
 * The close button only dismisses and writes nothing.
 */
package com.nordanix.inventarios.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.nordanix.inventarios.VersionSQLSERVER
import com.nordanix.inventarios.databinding.CustomDialogTerminalBinding
import com.nordanix.inventarios.db.DataBaseHelper

class CustomDialogFragmentTerminal : DialogFragment() {
    private lateinit var binding: CustomDialogTerminalBinding
    private lateinit var dbHelper: DataBaseHelper

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        binding = CustomDialogTerminalBinding.inflate(inflater)
        val view = binding.root
        // A new helper is built each time the dialog is created, using the fragment's context.
        dbHelper = DataBaseHelper(requireContext())

        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        // newInstance stores the branch id as an Int
        val idSucursalDB = arguments?.getInt("idSucursalDB")?.toString()
        val sucursal = arguments?.getString("sucursal")
        // The type is Int?, which is null only without arguments. A missing key gives 0, not null.
        val suct_id = arguments?.getInt("suct_id")
        val suct_numero = arguments?.getInt("suct_numero")
        val suct_letra = arguments?.getString("suct_letra")
        val suct_observaciones = arguments?.getString("suct_observaciones")

        binding.textViewTitle.text = title
        binding.tvMessage.text = message
        // Both rows and the branch id preference are written before VersionSQLSERVER is started,
        // which stores the version and then opens Login. The branch row is written before the
        // terminal row.
        binding.buttonPositive.setOnClickListener {
            dbHelper.registerSucursal(idSucursalDB,sucursal)
            dbHelper.registerTER(suct_id,suct_numero,suct_letra,suct_observaciones)
            // The id is stored as the same String passed to registerSucursal. apply() persists it
            // in the background.
            requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("idSucu", idSucursalDB).apply()
            val intent = Intent(requireContext(), VersionSQLSERVER::class.java)
            startActivity(intent)
            // Dismissing after startActivity closes the dialog only; the hosting activity is not
            // finished here.
            dismiss()
        }
        binding.buttonClose.setOnClickListener {
            dismiss()
        }
        // Back presses and outside touches are ignored, so the dialog leaves only through the two
        // buttons.
        isCancelable = false
        builder.setView(view)
        val dialog = builder.create()
        return dialog
    }

    companion object {
        /**
         * Callers must use this factory, because onCreateDialog reads every value from arguments
         * and a bare constructor leaves them null or 0.
         */
        fun newInstance(title: String,
                        message: String,
                        idSucursalDB:Int,
                        sucursal: String,
                        suct_id: Int,
                        suct_numero: Int,
                        suct_letra: String,
                        suct_observaciones: String

        ): CustomDialogFragmentTerminal {
            val fragment = CustomDialogFragmentTerminal()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putInt("idSucursalDB", idSucursalDB)
            args.putString("sucursal", sucursal)
            args.putInt("suct_id", suct_id)
            args.putInt("suct_numero", suct_numero)
            args.putString("suct_letra", suct_letra)
            args.putString("suct_observaciones", suct_observaciones)
            fragment.arguments = args
            return fragment
        }
    }
}
