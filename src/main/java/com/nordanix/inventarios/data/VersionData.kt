/*
 * Wraps a single version string in a data class with value equality.
 */
package com.nordanix.inventarios.data

data class VersionData(
    val version: String
)
