/*
 * Pairs a numCliente number with its passCliente text as one value.
 */
package com.nordanix.inventarios.data

data class ClienteData(
    val numCliente: Int,
    val passCliente: String
)
