/*
 * Holds an id and nombre pair; as a data class, equality compares both fields.
 */
package com.nordanix.inventarios.data

data class SucursalData(
    val id: Int,
    val nombre: String
)
