package com.nordanix.inventarios

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.nordanix.inventarios.adapter.InventarioAdapter
import com.nordanix.inventarios.data.InventarioData
import com.nordanix.inventarios.data.InventariosDetalleData
import com.nordanix.inventarios.databinding.FragmentInventarioBinding
import com.nordanix.inventarios.db.dbExterna
import com.nordanix.inventarios.fragment.ProgressDialogFragment
import java.io.Serializable
import java.sql.SQLException
import kotlinx.coroutines.launch

class Inventario : Fragment(), InventarioAdapter.OnItemClickListener {

    private lateinit var binding: FragmentInventarioBinding
    private lateinit var inventarios: List<InventarioData>
    private lateinit var idsInventarios: MutableList<Int>
    private val progressDialog = ProgressDialogFragment() // Instancia el diálogo de progreso
    private lateinit var dbExterna: dbExterna
    private lateinit var inventariosdetalle: List<InventariosDetalleData>
    private lateinit var  inventarioAdapter: InventarioAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate el layout del fragmento
        binding = FragmentInventarioBinding.inflate(inflater, container, false)
        dbExterna = dbExterna(requireContext())
        // Carga y muestra los inventarios
        obtenerInventarios()

        return binding.root
    }

    override fun onItemClick(inventario: InventarioData) {
        // Aquí puedes obtener toda la información del inventario
        val idInventario = inventario.inv_id
        // inventariosdetalle is set by a second coroutine after the list is shown; until it is, a
        // click only says so.
        if (!::inventariosdetalle.isInitialized) {
            showToast("EL DETALLE DE LOS INVENTARIOS NO ESTÁ DISPONIBLE")
            return
        }
        val coincidencias = inventariosdetalle.filter { it.inv_idinventario == idInventario }

        // Abre una nueva Activity para mostrar el detalle del inventario
        abrirOtraActivity(coincidencias)
    }
    fun abrirOtraActivity(coincidencias: List<InventariosDetalleData>) {
        val intent = Intent(activity, detalleInventario::class.java)

        // Guarda la lista de coincidencias en el Intent
        intent.putExtra("coincidencias", coincidencias as Serializable)

        startActivity(intent)
    }
    private fun obtenerInventarios() {
        lifecycleScope.launch {
            try {
                // The spinner is shown before the database call so it stays visible for the whole
                // load.
                binding.progressBar3.visibility =View.VISIBLE

                inventarios =dbExterna.getInventarios(requireContext())

                // Verificar si hay inventarios
                if (inventarios.isNotEmpty()) {
                    inventarioAdapter= InventarioAdapter(inventarios)
                    inventarioAdapter.setOnItemClickListener(this@Inventario)
                    binding.recyclerViewInventario.adapter=inventarioAdapter

                    // Runs only after inventarios is assigned, because the ids are taken from it.
                    obtenerIdsInventarios()
                }
            } catch (e: Exception) {
                // Imprimir la excepción
                e.printStackTrace()

            }
            finally {
                // Runs on success, on exception and on cancellation, so the spinner is always
                // hidden.
                binding.progressBar3.visibility =View.GONE
            }
        }
    }

    private fun obtenerIdsInventarios() {
       // The list is rebuilt on each call. For inventories with ids 3 and 7, it becomes [3, 7].
       idsInventarios = ArrayList()

        for (inventario in inventarios) {
            val idInventario: Int = inventario.inv_id // Obtienes el ID del inventario
            idsInventarios.add(idInventario) // Agregas el ID a la lista
        }

        lifecycleScope.launch {
            try {
                // If this fails, the previous value is kept, or the property stays uninitialized
                // on first load, and the user is told.
                inventariosdetalle =dbExterna.getInventariosDetallePorIds(idsInventarios, requireContext())
            } catch (e: SQLException) {
                e.printStackTrace()
                showToast("NO SE PUDO OBTENER EL DETALLE DE LOS INVENTARIOS")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(requireContext(), message, duration).show()
    }

}
