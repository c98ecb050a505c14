/*
 * Wraps a single aiv_vigencia value, typed as java.util.Date, in a data class.
 */
package com.nordanix.inventarios.data

import java.util.Date

data class OnlyVigenciaData(
    val aiv_vigencia: Date
)
