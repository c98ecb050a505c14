/*
 * Hosts the main screen after login: it reads the warehouse and user data from the "MyPrefs"
 * shared preferences, reports the last stored inventory result once through a dialog, then
 * overwrites that result with 3 so the dialog does not repeat. The bottom buttons swap fragments
 * into a single container through openFragment, tagging each fragment with its class's simple
 * name. onSaveInstanceState saves the visible fragment's tag, and onCreate uses it to restore the
 * right fragment after recreation. The MotivoDialogFragment listener lets a dialog send the user
 * back to Productos.
 */
package com.nordanix.inventarios

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.nordanix.inventarios.databinding.ActivityHomeBinding
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.db.dbExterna
import com.nordanix.inventarios.fragment.ExitoDialogFragment
import com.nordanix.inventarios.fragment.FalloDialogFragment
import com.nordanix.inventarios.fragment.MotivoDialogFragment
import com.nordanix.inventarios.fragment.StatusDialogFragment

class Home : AppCompatActivity(), MotivoDialogFragment.OnFragmentInteractionListener{
    private lateinit var fragmentManager: FragmentManager
    private lateinit var binding: ActivityHomeBinding
    /**
     * almacenId and userId stay -1 when the preferences hold no value for them.
     */
    private var almacenId: Int = -1
    private var almacen: String = ""
    private var userId: Int = -1
    private var nombre: String = ""
    private var resuInve: Int = 0
    /**
     * Used by the status dialog shown when the cart is empty, and set again on a status dialog
     * restored after recreation.
     */
    private var textoNoArt: String = "NO HAY ARTICULOS CAPTURADOS"
    private lateinit var dbHelper: DataBaseHelper
    private lateinit var dbExterna: dbExterna

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBarInsets.apply(this, binding.root, binding.toolbar, binding.bottomBar)
        setSupportActionBar(binding.toolbar)

        dbHelper = DataBaseHelper(this)
        dbExterna = com.nordanix.inventarios.db.dbExterna(this)

        // Recuperar datos almacenados en SharedPreferences
        val sharedPreferences = getSharedPreferences("MyPrefs",MODE_PRIVATE)
        almacenId = sharedPreferences.getInt("almacenId", -1)
        // The !! makes onCreate throw when "almacen" or "nombre" is missing, so both keys must be
        // stored before this activity starts.
        almacen= sharedPreferences.getString("almacen", null)!!
        userId = sharedPreferences.getInt("userId", -1)
        nombre = sharedPreferences.getString("nombre", null)!!
        // A missing key reads as -1, which falls to the else branch below, the same as the reset
        // value 3.
        resuInve = sharedPreferences.getInt("resultadoInventario",-1)

        val exitoDialog = ExitoDialogFragment()
        val falloDialog = FalloDialogFragment()

        val editor = sharedPreferences.edit()

        // After recreation, the system brings back a status dialog that was showing, found here by
        // its tag, and its text is set again.
        val statusDialog = supportFragmentManager.findFragmentByTag("status_dialog")
        if (statusDialog is StatusDialogFragment) {
            statusDialog.setStatusText(textoNoArt)
        }

        // Example: a stored 1 shows the success dialog, clears the article table and stores 3, so
        // the next launch takes the else branch and shows nothing.
        when (resuInve) {
            // caso no ingresado
            0 -> {
                falloDialog.setStatusText("INVENTARIO NO INGRESADO")
                falloDialog.show(supportFragmentManager, "fallo_dialog")
                editor.putInt("resultadoInventario", 3)
            }

            // caso ingresado
            1 -> {
                exitoDialog.setStatusText("INVENTARIO INGRESADO")
                exitoDialog.show(supportFragmentManager, "exito_dialog")
                editor.putInt("resultadoInventario", 3)
                // The local article table is emptied only after a confirmed entry; on failure the
                // captured articles are kept.
                dbHelper.deleteDataTableArticulo()
            }

            // caso sin resultado
            else -> {
                editor.putInt("resultadoInventario", 3)
            }
        }
        // Every branch stores 3; apply writes the change asynchronously.
        editor.apply()

        binding.tvAlm.text = "ALMACEN: $almacen"
        title = ""

        binding.btnProductos.setOnClickListener {
            openFragment(Productos(), Productos::class.java.simpleName)
            binding.tvAlm.text = "ALMACEN: $almacen"
        }

        binding.btnCarro.setOnClickListener {
            val articulos = dbHelper.obtenerArticulosDesdeSQLite()

            // With no stored articles the cart fragment is not opened and a status dialog explains
            // why.
            if (articulos.isEmpty()) {
                val statusDialogFragment = StatusDialogFragment()
                statusDialogFragment.setStatusText(textoNoArt)
                statusDialogFragment.show(supportFragmentManager, "status_dialog")
            } else {
                openFragment(Carrito(), Carrito::class.java.simpleName)
                binding.tvAlm.text = "ALMACEN: $almacen"
            }
        }

        binding.btnHistorial.setOnClickListener {
            openFragment(Inventario(), Inventario::class.java.simpleName)
            binding.tvAlm.text = "INVENTARIOS"
        }

        binding.btnMenuUser.setOnClickListener {
            val intent = Intent(this, MenuUsuario::class.java)
            startActivity(intent)
        }

        // Must be set before any openFragment call; the click listeners only run later, and the
        // restore code below comes after this line.
        fragmentManager = supportFragmentManager
        // Verifica si savedInstanceState contiene información del Fragment activo
        if (savedInstanceState != null) {
            val currentFragmentTag = savedInstanceState.getString("CURRENT_FRAGMENT")
            if (currentFragmentTag != null) {
                val currentFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag)
                if (currentFragment != null) {
                    // The fragment was already restored under this tag; this commits it into the
                    // container again and brings back the Inventario header text.
                    openFragment(currentFragment, currentFragmentTag)
                    if (currentFragment is Inventario) binding.tvAlm.text = "INVENTARIOS"
                }
            }
        } else {
            // Primera inicialización del Fragment
            openFragment(Productos(), Productos::class.java.simpleName)
        }
    }

    // CAMBIA EL CONTENEDOR DE FRAGMENTS AL Q SE LE DA CLICK
    private fun openFragment(fragment: Fragment, tag: String) {
        // replace removes any fragment in the container, and nothing is added to the back stack,
        // so Back leaves the activity instead of returning to the previous fragment.
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment, tag)
        transaction.commit()
    }

    // VUELVE AL LOGIN
    private fun exit(){
        val login = Intent(applicationContext, Login::class.java)
        startActivity(login)
        finish()
    }

    // MUESTRA UN TOAST AL PONER EL MENSAJE Y EL TIEMPO DE DURACION
    private fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, message, duration).show()
    }

    /**
     * Called through the MotivoDialogFragment listener interface.
     */
    override fun onSwitchToProductos() {
        openFragment(Productos(), Productos::class.java.simpleName)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment != null) {
            // The tag is the class simple name given in openFragment, which onCreate looks up
            // again.
            outState.putString("CURRENT_FRAGMENT", currentFragment.tag)
        }
    }
}
