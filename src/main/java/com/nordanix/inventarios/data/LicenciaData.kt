/*
 * Holds one licence connection, with aic_idconexion, a display name and aic_conexionstring, as
 * listed by LicenciaAdapter.
 */
package com.nordanix.inventarios.data

data class LicenciaData(
    val aic_idconexion: Int,
    val aic_conexionname: String,
    val aic_conexionstring: String
) {
    /**
     * The licence spinner shows the name only, never the connection string.
     */
    override fun toString(): String = aic_conexionname
}
