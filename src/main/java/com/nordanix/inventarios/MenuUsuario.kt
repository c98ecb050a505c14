/*
 * Shows the user menu with an up-enabled, untitled toolbar. It reads stored branch data through
 * DataBaseHelper, shows the branch name when found, and the exit button returns to Login in a
 * fresh task.
 */
package com.nordanix.inventarios

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordanix.inventarios.databinding.ActivityMenuUsuarioBinding
import com.nordanix.inventarios.db.DataBaseHelper

class MenuUsuario : AppCompatActivity() {

    private lateinit var binding: ActivityMenuUsuarioBinding

    private lateinit var dbHelper: DataBaseHelper

    private var resuInve = 0
    private var almacenId = -1
    private var almacen = ""
    private var sucursal = ""
    private var userId = -1
    private var nombre = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMenuUsuarioBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBarInsets.apply(this, binding.root, binding.toolbar)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""

        dbHelper = DataBaseHelper(this)

        val sucursalData = dbHelper.getStoredSUCData()
        // When no branch data is stored, sucursal keeps its empty starting value and tvSucursal
        // keeps whatever text the layout gives it.
        if (sucursalData != null) {
            sucursal = sucursalData.nombre
            binding.tvSucursal.text = sucursal
        }

        binding.btnExit.setOnClickListener {
            val intent = Intent (this, Login::class.java)
            // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so Back
            // from Login cannot come back here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }
}
