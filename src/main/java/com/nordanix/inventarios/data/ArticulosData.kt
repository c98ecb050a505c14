/*
 * Holds one article row: ids, codes, name, exi_existencia stock, spre_preciom1 text and nullable
 * inv_fechacaptura.
 */
package com.nordanix.inventarios.data

data class ArticulosData(
    val art_id: Int,
    val art_codigo: String,
    val art_codigoalterno: String,
    val art_nombre: String,
    val exi_existencia: Float,
    val spre_preciom1: String,
    val inv_fechacaptura: String?
)
