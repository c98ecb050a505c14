/*
 * Shows the detail lines of one inventory, received from the launching Intent as the serializable
 * extra "coincidencias". The header number comes from the first line's inv_idinventario, and all
 * lines go into a vertical DetalleAdapter list. The back button finishes the activity.
 */
package com.nordanix.inventarios

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.nordanix.inventarios.adapter.DetalleAdapter
import com.nordanix.inventarios.data.InventariosDetalleData
import com.nordanix.inventarios.databinding.ActivityDetalleInventarioBinding
import com.nordanix.inventarios.db.dbExterna
import java.text.NumberFormat
import java.util.Locale

class detalleInventario : AppCompatActivity() {

    private lateinit var binding: ActivityDetalleInventarioBinding
    private lateinit var detalleAdapter : DetalleAdapter
    private lateinit var dbExterna: dbExterna
    /**
     * The suppression covers the deprecated getSerializableExtra(String) call below.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetalleInventarioBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBarInsets.apply(this, binding.root, topView = binding.toolbar, applyBottomToRoot = true)
        dbExterna = dbExterna(this)
        setSupportActionBar(binding.toolbar)
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)

        val numberFormat = NumberFormat.getNumberInstance(Locale.US)
        binding.btnRegresa.setOnClickListener {
            finish()
        }

        // Generics are erased, so as? only checks that the extra is a List, not the type of its
        // elements.
        @Suppress("UNCHECKED_CAST")
        val coincidencias = intent.getSerializableExtra("coincidencias") as? List<InventariosDetalleData>
        // US grouping makes an id of 1234 read "INVENTARIO #1,234" whatever the device locale.
        val inventarioID = "INVENTARIO #"+numberFormat.format(coincidencias!![0].inv_idinventario)
        binding.tvInventario.text = inventarioID
        detalleAdapter = DetalleAdapter(coincidencias)
        recyclerView.adapter = detalleAdapter
        detalleAdapter.setOnItemClickListener(object : DetalleAdapter.OnItemClickListener {
            override fun onItemClick(detalle: InventariosDetalleData) {
            }
        })
    }
}
