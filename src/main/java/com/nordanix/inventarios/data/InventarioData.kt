/*
 * Holds one inventory header with user, branch, warehouse and motivo, each as an id and a name,
 * plus the two ajuste totals, observaciones, and dates kept as plain strings.
 */
package com.nordanix.inventarios.data

data class InventarioData(
    val inv_id: Int,
    val inv_fecha: String,
    val inv_idusuario: Int,
    val inv_nombreusuario: String,
    val inv_ajustepositivo: Float,
    val inv_ajustenegativo: Float,
    val inv_idsucursal: Int,
    val inv_sucursal: String,
    val inv_idalmacen: Int,
    val inv_almacen: String,
    val inv_idmotivo: Int,
    val inv_motivo: String,
    val inv_observaciones: String,
    val inv_fechacaptura: String
)
