package com.nordanix.inventarios

import androidx.appcompat.widget.SearchView
import com.nordanix.inventarios.fragment.StatusDialogFragment
import java.util.Locale

suspend fun submitQuery(
    query: String,
    productos: Productos,
    searchView: SearchView
) {
    try {
        val searchTerm = query.lowercase(Locale.getDefault())
        
        // Verificar si ya hay 25 artículos en la tabla articulos
        val articulosExistentes = productos.dbHelper.obtenerArticulosDesdeSQLite()
        // At 25 stored articles, adding stops here before any external query. The finally block
        // still hides the progress bar.
        if (articulosExistentes.size >= 25) {
            val statusDialog = StatusDialogFragment()
            statusDialog.setStatusText("NO SE PUEDEN AGREGAR MAS ARTICULOS, LA LISTA YA TIENE 25 ARTICULOS")
            statusDialog.show(productos.childFragmentManager, "status_dialog")
            return
        }
        
        // Verificar si el código ya existe en la tabla articulos
        val articuloYaExiste = articulosExistentes.any { articulo ->
            articulo.art_codigo.equals(searchTerm, ignoreCase = true) || 
            articulo.art_codigoalterno.equals(searchTerm, ignoreCase = true)
        }
        
        // A match on either the main or the alternate code counts, ignoring case.
        if (articuloYaExiste) {
            val statusDialog = StatusDialogFragment()
            statusDialog.setStatusText("EL ARTICULO YA EXISTE EN LA LISTA")
            statusDialog.show(productos.childFragmentManager, "status_dialog")
            return
        }
        
        // Continuar solo si el artículo no existe en la lista
        val searchResults = productos.dbExterna.getArticulos(
            productos.almacenId,
            searchTerm,
            5,
            false,
            productos.requireContext(),
            productos.idSucursal
        )
        
        // Filtrar duplicados
        val uniqueSearchResults = productos.uniqueArticulos(searchResults)
        
        // Counts the raw results, before duplicates are removed. A single hit is handled from the
        // typed term. Zero or several hits go to the list, so an empty search clears it.
        if (searchResults.size == 1) {
            // Si hay exactamente 1 resultado, procesarlo directamente
            productos.handleScanResult(searchTerm)
        } else {
            // Si hay múltiples resultados, mostrarlos en el RecyclerView
            productos.adapter.updateData(uniqueSearchResults)
            
            // Limpiar el foco del SearchView después de una búsqueda manual
            searchView.clearFocus()
            
            // Ocultar el teclado después de una búsqueda manual
            productos.hideKeyboard()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Also runs after the early returns above.
        productos.binding.progressBar3.visibility = android.view.View.GONE
    }
}
