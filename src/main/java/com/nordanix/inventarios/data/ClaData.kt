/*
 * Holds an article name with the cla1 and cla2 values read when saving.
 */
package com.nordanix.inventarios.data

data class ClaData(
    val art_nombre: String,
    val cla1: String,
    val cla2: String
)
