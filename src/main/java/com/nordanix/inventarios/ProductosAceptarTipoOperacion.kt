/*
 * Saves a counted product: the article is read from the external database, its new stock is
 * derived from the operation type, cla1 and cla2 are fetched for the scanned article, and the row
 * is written to the internal database before the search is reset and the bottom sheet closed. The
 * outer try guards the lookup and the calculation, and the inner one guards the cla fetch and the
 * save. Each outcome ends in desbloquearBottomSheet, either directly on success or through
 * liberarBottomSheet.
 */
package com.nordanix.inventarios

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.nordanix.inventarios.data.ArticulosData
import com.nordanix.inventarios.fragment.ExitoDialogFragment
import com.nordanix.inventarios.fragment.StatusDialogFragment
import kotlinx.coroutines.async

/**
 * A suspend extension on Productos, so it reads the screen's dbExterna, almacenId, idSucursal,
 * dbHelper and binding directly. id keys the external lookup, while scanResult contributes only
 * its art_id, through obtenerClaData.
 */
internal suspend fun Productos.aceptarTipoOperacion(
        id: String,
        tipoOperacion: Int,
        cantidadIngresada: Float,
        scanResult: ArticulosData
    ) {
    try {
        //Obtener los datos de la base externa
        val verData = dbExterna.getArticulosAll(almacenId, id, requireContext(), idSucursal)
        // A null lookup ends the operation: nothing is calculated or saved, and the sheet is
        // released with a not-found message.
        if (verData == null) {
            liberarBottomSheet("ARTÍCULO NO ENCONTRADO")
            return
        }
        //Guardar el tipo de operacion en una variable
        verData.tipoOperacion = tipoOperacion
        //Guardar la cantidad ingresada en una variable
        verData.cantidad = cantidadIngresada
        //Obtener los datos del producto seleccionado
        val cantidadActualArt = verData.exi_existencia
        val cantidadArt = verData.cantidad
        // cantidad was assigned just above, so these !! calls do not throw.
        val cantidadNueva = cantidadArt!! + cantidadActualArt
        val cantidadNuevaResta = verData.exi_existencia - verData.cantidad!!
        // 1 adds the entered quantity, 2 subtracts it, and any other type replaces the stock with
        // it. For example, with stock 10 and 3 entered, the results are 13, 7 or 3. Subtraction
        // has no lower bound, so stock 2 minus 5 gives -3.
        when (verData.tipoOperacion) {
            1 -> {
                verData.exi_nuevaexistencia = cantidadNueva
            }
            2 -> {
                verData.exi_nuevaexistencia = cantidadNuevaResta
            }
            else -> {
                verData.exi_nuevaexistencia = cantidadIngresada
            }
        }
        // Both start empty, so when no ClaData is found the article is still saved with blank cla1
        // and cla2.
        var cla1 = ""
        var cla2 = ""
        // Los errores a partir de aqui se registran y liberan el BottomSheet
        try {
            //Obtener cla1 y cla2 del producto escaneado
            val claDataDeferred = lifecycleScope.async {
                // obtenerClaData runs in lifecycleScope, not in the caller's scope. If
                // lifecycleScope is cancelled, await throws and the inner catch releases the
                // sheet.
                obtenerClaData(this@aceptarTipoOperacion, scanResult)
            }
            // Suspends until claDataDeferred finishes, because cla1 and cla2 must be known before
            // registerArticulo runs.
            val claData = claDataDeferred.await()
            cla1 = claData?.cla1 ?: ""
            cla2 = claData?.cla2 ?: ""
            Log.e("classProd","clas1bd="+cla1+" cla2bd="+cla2)
            //Guardar los datos en la base interna
            dbHelper.registerArticulo(verData, cla1, cla2)
            //Mostrar un mensaje de exito
            val exitoDialog = ExitoDialogFragment()
            //Cambie el texto del exitoDialogFragment
            exitoDialog.setStatusText("PRODUCTO GUARDADO")
            exitoDialog.show(childFragmentManager, "exito_dialog")
            //Cerrar el teclado
            hideKeyboard()
            //Setea el valor del searchView a vacio
            binding.searchView.setQuery("", false)
            // submit is false, so emptying the query does not fire a search; focus then returns to
            // the field.
            binding.searchView.requestFocus()
            // Cerrar el BottomSheet
            bottomSheetDialog?.dismiss()
            // Cleared together with the dismiss so that bottomSheetShown matches the closed sheet.
            bottomSheetShown = false
            // The sheet is unlocked here on success; a failure unlocks it through
            // liberarBottomSheet.
            desbloquearBottomSheet()
        } catch (e: java.lang.Exception) {
            Log.e("Error22", "Error al guardar el producto: $e")
            liberarBottomSheet("NO SE PUDO GUARDAR EL PRODUCTO")
        }
    } catch (e: java.lang.Exception) {
        // Only failures in the external lookup or the stock calculation reach this block.
        Log.e("Error22", "Error al obtener datos de la base externa: $e")
        // liberarBottomSheet shows a dialog and changes the sheet, so it is posted to the UI
        // thread rather than run from the catch directly.
        requireActivity().runOnUiThread {
            liberarBottomSheet("NO SE PUDO GUARDAR EL PRODUCTO")
        }
        // Cerrar el diálogo de carga
        progressDialog?.let {
            if (it.isVisible) {
                it.dismiss()
            }
        }
        e.printStackTrace()
    }
}

/**
 * Unlocks the sheet that the operation locked and says what failed. Nothing is shown once the
 * screen is stopped or destroyed; onResume unlocks the sheet then.
 */
private fun Productos.liberarBottomSheet(mensaje: String) {
    // isAtLeast(STARTED) passes only for STARTED and RESUMED. In INITIALIZED, CREATED or DESTROYED
    // the call returns without unlocking or showing anything.
    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
    desbloquearBottomSheet()
    StatusDialogFragment().apply { setStatusText(mensaje) }.show(childFragmentManager, "status_dialog")
}
