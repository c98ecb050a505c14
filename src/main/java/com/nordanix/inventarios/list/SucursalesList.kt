/*
 * Sets up the branch-list screen. onCreate inflates the layout, applies system-bar insets around
 * the toolbar and opens a dbExterna for this context. It then makes the toolbar the action bar,
 * with the up button enabled and an empty title. The adapter, the list and the return flag keep
 * their initial values throughout the code shown.
 */
package com.nordanix.inventarios.list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordanix.inventarios.SystemBarInsets
import com.nordanix.inventarios.adapter.SucursalesAdapter
import com.nordanix.inventarios.data.SucursalData
import com.nordanix.inventarios.databinding.ActivitySucursalesListBinding
import com.nordanix.inventarios.db.dbExterna

class SucursalesList : AppCompatActivity() {
    private lateinit var binding: ActivitySucursalesListBinding
    private lateinit var dbExterna: dbExterna
    private var sucursalAdapter: SucursalesAdapter? = null
    private var sucursal: List<SucursalData> = emptyList()
    private var shouldReturnToMenu = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySucursalesListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBarInsets.apply(
            this,
            binding.root,
            topView = binding.toolbar,
            applyBottomToRoot = true
        )
        // Created after setContentView so it is bound to the fully set-up activity context.
        dbExterna = dbExterna(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Cleared after setSupportActionBar so the toolbar shows only the up arrow and no activity
        // label.
        title = ""
    }

}
