/*
 * One-method deletion callback. Because it is Serializable, an implementation can be placed in a
 * Bundle.
 */
package com.nordanix.inventarios.fragment

import java.io.Serializable

interface OnProductDeletedListener : Serializable {
    fun onProductDeleted()
}
