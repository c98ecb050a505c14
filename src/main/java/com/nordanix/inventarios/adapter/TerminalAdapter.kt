package com.nordanix.inventarios.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.nordanix.inventarios.data.TerminalData

/**
 * Spinner adapter; each row shows the item's toString().
 */
class TerminalAdapter(context: Context, terminales: List<TerminalData>) :
    ArrayAdapter<TerminalData>(context, android.R.layout.simple_spinner_item, terminales)
