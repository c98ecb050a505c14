/*
 * Holds a warehouse's alm_id and alm_nombre as one immutable value.
 */
package com.nordanix.inventarios.data

data class AlmacenData(
    val alm_id: Int,
    val alm_nombre: String
)
