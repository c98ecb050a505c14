/*
 * Holds two reassignable Date fields; equality compares both of them.
 */
package com.nordanix.inventarios.data

import java.util.Date

data class VigenciaData (
    var aiv_vigencia: Date,
    var aiv_fecha: Date
)
