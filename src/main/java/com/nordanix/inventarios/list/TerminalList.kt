/*
 * Sets up the terminal-list screen for a branch chosen earlier. onCreate inflates the layout,
 * applies insets around the toolbar and opens a dbExterna. It installs the toolbar with an up
 * button and no title. It then reads the current branch id and name that were stored in MyPrefs.
 */
package com.nordanix.inventarios.list

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordanix.inventarios.SystemBarInsets
import com.nordanix.inventarios.adapter.TerminalAdapter
import com.nordanix.inventarios.data.TerminalData
import com.nordanix.inventarios.databinding.ActivityTerminalListBinding
import com.nordanix.inventarios.db.dbExterna

class TerminalList : AppCompatActivity() {
    private lateinit var binding: ActivityTerminalListBinding
    private lateinit var dbExterna: dbExterna
    private var terminalAdapter: TerminalAdapter? = null
    private var terminal: List<TerminalData> = emptyList()
    /**
     * -1 marks that no branch id has been read yet, and it is also what a missing key returns.
     */
    private var sucursalId: Int = -1
    private var sucursal: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTerminalListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBarInsets.apply(
            this,
            binding.root,
            topView = binding.toolbar,
            applyBottomToRoot = true
        )

        dbExterna = dbExterna(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""

        val sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        sucursalId = sharedPreferences.getInt("sucursalId", -1)
        // The "sucursal" name must already be in MyPrefs. If it is absent, getString returns null
        // and the !! throws NullPointerException, ending onCreate.
        sucursal = sharedPreferences.getString("sucursal", null)!!
    }
}
