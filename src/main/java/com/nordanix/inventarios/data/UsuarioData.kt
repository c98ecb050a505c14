package com.nordanix.inventarios.data

/**
 * As a data class, its toString and equals include password.
 */
data class UsuarioData(
    val id: Int,
    val nombre: String,
    val password: String
)
