/*
 * Holds six text settings for a database connection, servidor through nombremotor.
 */
package com.nordanix.inventarios.data

data class DBData(
    val servidor: String,
    val puerto: String,
    val usuario: String,
    val contra: String,
    val nombredb: String,
    val nombremotor: String
)
