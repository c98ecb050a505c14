/*
 * Plain value holder pairing a user id with a name.
 */
package com.nordanix.inventarios.data

data class UsuarioData(
    val id: Int,
    val nombre: String
)
