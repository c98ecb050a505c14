/*
 * Confirms deletion of a list of article codes, removes them from the local database, notifies an
 * optional listener and then swaps fragments in the activity container. newInstance packs the
 * codes, title, message and listener into the arguments, and onCreateDialog reads them back to
 * fill the view and wire both buttons. After a deletion the container is replaced with Carrito. If
 * the database then holds no articles, a second replacement puts Productos on top. Both
 * replacements go on the back stack.
 */
package com.nordanix.inventarios.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.nordanix.inventarios.Carrito
import com.nordanix.inventarios.Productos
import com.nordanix.inventarios.R
import com.nordanix.inventarios.data.ArticulosAllData
import com.nordanix.inventarios.databinding.FragmentCustomDialogEliminarBinding
import com.nordanix.inventarios.db.DataBaseHelper
import java.io.Serializable

class CustomDialogFragmentEliminar : DialogFragment() {

    private lateinit var binding: FragmentCustomDialogEliminarBinding
    private lateinit var dbHelper: DataBaseHelper

    companion object {
        fun newInstance(art_codigo: ArrayList<String>, title: String, message: String, listener: OnProductDeletedListener? = null): CustomDialogFragmentEliminar {
            val fragment = CustomDialogFragmentEliminar()
            val args = Bundle().apply {
                putStringArrayList("art_codigo", art_codigo)
                putString("title", title)
                putString("message", message)
                // A non-null listener that does not implement Serializable makes this cast throw;
                // a null listener is stored as null.
                putSerializable("listener", listener as Serializable?)
            }
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        // Inflar el diseño del AlertDialog utilizando View Binding
        binding = FragmentCustomDialogEliminarBinding.inflate(requireActivity().layoutInflater)
        // Obtener la vista inflada
        val view = binding.root
        // Created here so that the confirm handler below can delete codes and then query the
        // remaining articles.
        dbHelper = DataBaseHelper(requireContext())

        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        val art_codigo = arguments?.getStringArrayList("art_codigo")


        binding.textViewTitle.text = title
        binding.tvMessage.text = message


        binding.buttonPositive.setOnClickListener {

            // A new ArrayList copy of the codes goes to the delete call; a missing code list skips
            // both the deletion and the listener call.
            art_codigo?.let { dbHelper.deleteProductsByCodigo(ArrayList(it)) }

            // The listener is read only when codes exist and is skipped if it is absent or of
            // another type.
            art_codigo?.let {
                arguments?.getSerializable("listener") as? OnProductDeletedListener
            }?.onProductDeleted()

            val carritoFragment = Carrito()

            val fragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, carritoFragment)
            transaction.addToBackStack(null)
            transaction.commit()

            dismiss()

            val articulos: List<ArticulosAllData> = dbHelper.obtenerArticulosDesdeSQLite()

            // An empty result means no articles remain after the deletion, so Productos is stacked
            // above the Carrito transaction committed just before.
            if (articulos.isEmpty()){
                val productosFragment = Productos()
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.fragment_container, productosFragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
        binding.buttonClose.setOnClickListener {
            dismiss()
        }

        isCancelable = false

        builder.setView(view)

        return builder.create()
    }
}
