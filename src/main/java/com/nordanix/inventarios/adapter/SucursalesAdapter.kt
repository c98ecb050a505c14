package com.nordanix.inventarios.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.nordanix.inventarios.data.SucursalData

/**
 * Spinner adapter; each row shows the item's toString().
 */
class SucursalesAdapter(context: Context, sucursales: List<SucursalData>) :
    ArrayAdapter<SucursalData>(context, android.R.layout.simple_spinner_item, sucursales)
