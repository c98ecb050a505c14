/*
 * Fetches cla1 and cla2 for a scanned article from the external database, using the screen's own
 * dbExterna and context.
 */
package com.nordanix.inventarios

import com.nordanix.inventarios.data.ArticulosData
import com.nordanix.inventarios.data.ClaData

suspend fun obtenerClaData(
    productos: Productos,
    scanResult: ArticulosData
): ClaData? {
    // Looks up by the scanned article's art_id. The result may be null.
    return productos.dbExterna.getCla(scanResult.art_id, productos.requireContext())
}
