@file:JvmName("ArticulosAllAdapterKt")

package com.nordanix.inventarios.adapter

import java.util.Locale

/**
 * Whole values print without decimals and others with three: 5.0 gives "5" and 2.5 gives "2.500",
 * with the default locale's separator.
 */
fun Float.format(): String {
    return if (this % 1.0f == 0.0f) {
        String.format(Locale.getDefault(), "%.0f", this)
    } else {
        String.format(Locale.getDefault(), "%.3f", this)
    }
}
