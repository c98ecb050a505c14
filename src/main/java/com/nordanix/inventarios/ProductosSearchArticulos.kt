package com.nordanix.inventarios

import androidx.appcompat.widget.SearchView
import android.widget.ImageButton
import java.util.Locale

suspend fun searchArticulos(
    searchTerm: String,
    productos: Productos,
    searchView: SearchView,
    btnLupa: ImageButton
) {
    try {
        // Lowercased with the device locale before querying.
        val lowerSearchTerm = searchTerm.lowercase(Locale.getDefault())
        val searchResults = productos.dbExterna.getArticulos(
            productos.almacenId,
            lowerSearchTerm,
            5,
            true,
            productos.requireContext(),
            productos.idSucursal
        )
        
        // Filtrar duplicados
        val uniqueSearchResults = productos.uniqueArticulos(searchResults)
        
        // Receives the deduplicated list even when empty, which replaces any earlier results.
        productos.adapter.updateData(uniqueSearchResults)
        
        // Limpiar el foco del SearchView después de una búsqueda por lupa
        searchView.clearFocus()
        
        // Ocultar el teclado después de una búsqueda por lupa exitosa
        productos.hideKeyboard()
    } catch (e: Exception) {
        e.printStackTrace()
        btnLupa.isEnabled = true
    } finally {
        // Runs on success, failure or exception, so the progress bar is always hidden and the
        // search button re-enabled.
        productos.binding.progressBar3.visibility = android.view.View.GONE
        btnLupa.isEnabled = true
    }
}
