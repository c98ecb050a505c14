/*
 * Shows the list of warehouses and lets the user pick the one to work in. onCreate shows a
 * progress dialog and starts a coroutine on lifecycleScope that loads the list through
 * dbExterna.getAlmacen. Once the load returns, it reads the "timeOut" flag from MyPrefs. If the
 * flag is true and the list has rows, the list is bound to the RecyclerView. Tapping a row saves
 * its id and name to MyPrefs and opens Home. If the flag is false, or the query throws
 * SQLException, a failure dialog is shown instead. The progress dialog is dismissed on every path.
 */
package com.nordanix.inventarios.list

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.nordanix.inventarios.Home
import com.nordanix.inventarios.SystemBarInsets
import com.nordanix.inventarios.adapter.AlmacenAdapter
import com.nordanix.inventarios.data.AlmacenData
import com.nordanix.inventarios.databinding.ActivityAlmacenListBinding
import com.nordanix.inventarios.db.dbExterna
import com.nordanix.inventarios.fragment.FalloDialogFragment
import com.nordanix.inventarios.fragment.ProgressDialogFragment
import java.sql.SQLException
import kotlinx.coroutines.launch

class AlmacenList : AppCompatActivity() {

    private lateinit var binding: ActivityAlmacenListBinding
    lateinit var dbExterna: dbExterna
    /**
     * Assigned only when the flag is true and the list is not empty, so it stays uninitialized on
     * every other path.
     */
    lateinit var almacenAdapter: AlmacenAdapter
    /**
     * Stays empty until getAlmacen returns inside the coroutine.
     */
    var almacen: List<AlmacenData> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAlmacenListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBarInsets.apply(
            this,
            binding.root,
            topView = binding.listHeader,
            applyBottomToRoot = true
        )

        dbExterna = dbExterna(this)

        // Set before any adapter exists, so the list can be bound later from inside the coroutine.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        val progressDialogFragment = ProgressDialogFragment()

        lifecycleScope.launch {
            try {

                // Shown before the query so it covers the whole load, and dismissed in the finally
                // block below.
                progressDialogFragment.show(supportFragmentManager, "progress_dialog")
                almacen = dbExterna.getAlmacen(this@AlmacenList)
                val prefs: SharedPreferences =
                    getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                // A missing key reads as false, which sends control to the "NO HAY CONEXIÓN"
                // branch even if rows were loaded.
                val isConnected = prefs.getBoolean("timeOut", false)
                val falloDialogFragment = FalloDialogFragment()
                if (isConnected) {
                    // When the flag is true but no rows came back, neither an adapter nor a dialog
                    // is shown.
                    if (almacen.isNotEmpty()) {
                        almacenAdapter = AlmacenAdapter(almacen)
                        binding.recyclerView.adapter = almacenAdapter

                        // Establecer el listener para manejar los clics en los ítems
                        almacenAdapter.setOnItemClickListener(object :
                            AlmacenAdapter.OnItemClickListener {
                            // The parameter shadows the almacen field, so the values written below
                            // are those of the tapped row only.
                            override fun onItemClick(almacen: AlmacenData) {
                                val intent = Intent(this@AlmacenList, Home::class.java)

                                val sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.putInt("almacenId", almacen.alm_id)
                                editor.putString("almacen", almacen.alm_nombre)
                                // apply updates the in-memory preferences at once, so Home reads
                                // the new almacenId and almacen even if the disk write has not
                                // finished.
                                editor.apply()

                                startActivity(intent)
                            }
                        })
                    }
                } else {
                    falloDialogFragment.setStatusText("NO HAY CONEXIÓN")
                    falloDialogFragment.show(supportFragmentManager, "fallo_dialog")
                }
            } catch (e: SQLException) {
                e.printStackTrace()
                // A new dialog instance is built here because the one created inside the try block
                // is out of scope in the catch.
                FalloDialogFragment().apply { setStatusText("NO SE PUDIERON OBTENER LOS ALMACENES") }
                    .show(supportFragmentManager, "fallo_dialog")
            } catch (e: Exception) {
                // Other exceptions from the dialogs are only printed.
                e.printStackTrace()
            } finally {
                // Closed whatever the outcome, so the screen is never left behind it.
                progressDialogFragment.dismissAllowingStateLoss()
            }

        }
    }
}
