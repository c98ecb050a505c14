package com.nordanix.inventarios.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.nordanix.inventarios.data.LicenciaData

/**
 * Spinner adapter; each row shows the item's toString().
 */
class LicenciaAdapter(context: Context, licencias: List<LicenciaData>) :
    ArrayAdapter<LicenciaData>(context, android.R.layout.simple_spinner_item, licencias)
