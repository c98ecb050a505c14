/*
 * Holds one motivo entry as an id with its description text.
 */
package com.nordanix.inventarios.data

data class MotivoData(
    val mot_id: Int,
    val mot_descripcion: String
)
