/*
 * When the screen opens, it reads version records through dbExterna, joins them into one string
 * and registers it with the local DataBaseHelper. After a fixed four-second wait it shows a
 * success or failure dialog. The VER field carries the result from the try block to the finally
 * block, and its emptiness alone decides which dialog is shown.
 */
package com.nordanix.inventarios

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.nordanix.inventarios.databinding.ActivityVersionSqlserverBinding
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.db.dbExterna
import com.nordanix.inventarios.fragment.BDExitoDialogFragment
import com.nordanix.inventarios.fragment.FalloDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.os.Bundle

@Suppress("DEPRECATION")
class VersionSQLSERVER : AppCompatActivity() {

    private lateinit var binding: ActivityVersionSqlserverBinding
    private var VER:String =""
    private lateinit var dbHelper: DataBaseHelper
    private lateinit var dbExterna: dbExterna

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVersionSqlserverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The root takes both the top and bottom insets, with no separate header view.
        SystemBarInsets.apply(this, binding.root, applyTopToRoot = true, applyBottomToRoot = true)
        dbHelper = DataBaseHelper(this)
        dbExterna= dbExterna(this)

        lifecycleScope.launch {
          binding.progressBar.visibility= View.VISIBLE
            try{
                var datos2 = dbExterna.getVersion(this@VersionSQLSERVER)
                if (datos2.isNotEmpty()) {
                    // The version strings are joined with a space, so records "1.2" and "3" become
                    // "1.2 3". An empty result list leaves VER empty and skips registration.
                    VER = datos2.joinToString(" ") { it.version}

                    dbHelper.registerVER(VER)
                }
            }catch (e: Exception){
                e.printStackTrace()
                Toast.makeText(
                    this@VersionSQLSERVER,
                    "PROBLEMAS OBTENIENDO LA VERSIÓN: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }finally {
                // This runs after success and failure alike, so the spinner stays for at least
                // four seconds and a dialog always appears: the saved one only once the version is
                // registered. If the scope is cancelled during the delay, the remaining lines are
                // skipped.
                delay(4000)
                binding.progressBar.visibility= View.GONE
                // VER is still empty here when the query returned no rows or threw an exception
                // before VER was assigned, and both cases lead to the failure dialog.
                if (VER.isNotEmpty()) {
                    BDExitoDialogFragment.newInstance("CONFIGURACIÓN GUARDADA").show(supportFragmentManager, "custom_dialog")
                } else {
                    FalloDialogFragment().apply { setStatusText("NO SE PUDO OBTENER LA VERSIÓN") }.show(supportFragmentManager, "fallo_dialog")
                }
            }
        }
    }
}
