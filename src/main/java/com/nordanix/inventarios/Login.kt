/*
 * Login screen of the inventory app. It shows the terminal and version stored locally, then, if a
 * network is present, reads the licence expiry and the remote version through dbExterna and
 * compares that version with the one expected for the stored database engine. On a match it loads
 * the users into the autocomplete field. Picking a suggestion sets id_2 and nombre, which the
 * login button then checks for licence, filled fields, password and permission before saving the
 * user to MyPrefs and opening AlmacenList. id_2 and nombre survive recreation through the
 * instance-state bundle.
 */
package com.nordanix.inventarios

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.nordanix.inventarios.databinding.ActivityLoginBinding
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.db.dbExterna
import com.nordanix.inventarios.fragment.ExitoDialogFragment
import com.nordanix.inventarios.fragment.FalloDialogFragment
import com.nordanix.inventarios.fragment.ProgressDialogFragment
import com.nordanix.inventarios.fragment.StatusDialogFragment
import com.nordanix.inventarios.fragment.VersionDialogFragment
import com.nordanix.inventarios.list.AlmacenList
import java.sql.SQLException
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Login : AppCompatActivity() {
    /**
     * Set in onCreate before any other use; onSaveInstanceState also reads it, so it must be
     * initialised before the activity can be saved.
     */
    lateinit var binding: ActivityLoginBinding
    /**
     * Only assigned in the timeOut branch when the remote version list is not empty, and read only
     * after that assignment.
     */
    private lateinit var VER: String
    lateinit var dbHelper: DataBaseHelper
    private var nu: Int = 0
    /**
     * Chosen from the stored engine name and compared with VER to decide whether users may log in.
     */
    private var VERDATABASE: String = ""
    private var letra: String = ""
    private var descripcion: String = ""
    lateinit var dbExterna: dbExterna
    /**
     * -1 means no user was picked from the suggestions. It is set only by a suggestion click or a
     * restored bundle, and both validarPassword and tienePermiso receive it.
     */
    var id_2: Int = -1
    var nombre: String = ""
    var exitoCreacion = false

    private companion object {
        /**
         * Permission key sent to tienePermiso; without it the login stops at the "no permission"
         * dialog.
         */
        const val PERMISO_HACER_INVENTARIOS = "hacerinventarios"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView so that every later binding access refers
        // to the views on screen.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        SystemBarInsets.apply(
            this,
            binding.root,
            topView = binding.loginHeader,
            applyBottomToRoot = true
        )

        //declarar instancia de la base interna
        dbHelper = DataBaseHelper(this)

        //ocultar el actionbar o nombredeapp
        supportActionBar?.hide()
        

        //Guardar los datos en caso de ocurrir un reinicio
        if (savedInstanceState != null) {
            // The defaults match a fresh start: empty text and id_2 of -1.
            val inputText = savedInstanceState.getString("inputText", "")
            val inputGetPass = savedInstanceState.getString("inputGetPass", "")

            binding.autoCompleteTextView.setText(inputText)
            binding.etPass.setText(inputGetPass)
            id_2 = savedInstanceState.getInt("id_2", -1)
            nombre = savedInstanceState.getString("nombre", "")
        }

        // Created before the coroutines below, because both the startup check and the login click
        // use it.
        dbExterna = dbExterna(this)

        //setear el nombre del terminal
        val terminalData = dbHelper.getStoredTerminalData()
        var verData = dbHelper.getStoredVERData()
        dbHelper.getStoredSUCData()
        // The version label is left as in the layout when nothing is stored.
        if (verData != null) {
            val dataVersion = verData.version
            binding.tvVersion.text = "VERSIÓN $dataVersion"
        }

        if (terminalData != null) {
            letra = terminalData.suct_letra
            nu = terminalData.suct_numero
            descripcion = terminalData.suct_observaciones

            // With nu 3 and letra "A", the label reads "TERMINAL 3A", or "TERMINAL 3A | Caja" when
            // the description is "Caja".
            if (descripcion.isEmpty()) {
                binding.tvTerminal.text = "TERMINAL $nu$letra"
            } else {
                binding.tvTerminal.text = "TERMINAL $nu$letra | $descripcion"
            }

        }

        //setting de la app
        binding.btnSetting.setOnClickListener {
            // Opens the Root activity. This button is disabled only on the database-version
            // mismatch path.
            val intent = Intent(this, Root::class.java)
            startActivity(intent)
        }

        val autoCompleteTextView =
            findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView)
        // A threshold of 1 makes the dropdown appear after a single typed character.
        autoCompleteTextView.threshold =
            1 // Para empezar a listar después de 1 caracteres ingresados

        val btnLogin = findViewById<LinearLayout>(R.id.btnLogin)

        val falloDialog = FalloDialogFragment()
        // When offline, no coroutine is started, so no suggestions are loaded and the inputs stay
        // disabled for the life of this activity.
        if (!isNetworkAvailable()) {
            // No hay conexión, muestra el diálogo
            falloDialog.setStatusText("NO HAY CONEXIÓN")
            falloDialog.show(supportFragmentManager, "fallo_dialog")

            // Desactiva la interacción con elementos relevantes
            binding.etPass.isEnabled = false
            binding.autoCompleteTextView.isEnabled = false
            binding.btnLogin.isEnabled = false
        } else {
            // Obtener los datos guardados del cliente y la sucursal
            var clienteDatos = dbHelper.getStoredClienteData()
            var sucursal = dbHelper.getStoredSUCData()
            // Both a stored client and a stored branch are needed. Without either, no progress
            // dialog appears and no users are loaded, although the fields stay enabled.
            if (clienteDatos != null && sucursal != null) {
                // Shown before the launch; the finally block of this coroutine hides it on every
                // path.
                showProgressDialog()
                // Trabajar con el objeto ClientData aquí
                lifecycleScope.launch {
                    try {
                        val numCliente = clienteDatos!!.numCliente
                        val id1 = sucursal!!.id
                        //OBTENER LA LICENCIA
                        val vigen = dbExterna.getVigenciaOnly(numCliente, id1)
                        // Only the first row's aiv_vigencia is shown; with no rows, the licence
                        // label is left unchanged.
                        if (vigen.isNotEmpty()) {
                            val primerElemento = vigen[0]
                            val fechaOriginal = primerElemento.aiv_vigencia

                            println("Fecha original: $fechaOriginal")

                            // Formatear la fecha sin la hora
                            val formatoDeseado = SimpleDateFormat("dd-MM-yyyy")
                            val fechaFormateada = formatoDeseado.format(fechaOriginal)

                            println("Fecha formateada: $fechaFormateada")
                            binding.tvVigencia.text = "LICENCIA VIGENTE HASTA $fechaFormateada"
                        }

                        //OBTENER UNA STRING PARA VALIDAR LA VERSION

                        // Obtén la referencia al contexto (puede ser la actividad, la aplicación, etc.)
                        val context = this@Login

                        val data2 = dbExterna.getVersion(context)
                        //OBTENER EL BOOLEANO DE TIMEOUT DE SHAREDPREFERENCES
                        val sharedPreferences: SharedPreferences =
                            getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                        // The flag is read from the same MyPrefs file that login later writes to.
                        // When it is missing or false, the "NO HAY CONEXIÓN" branch runs.
                        val timeOut = sharedPreferences.getBoolean("timeOut", false)

                        val dialog = ExitoDialogFragment()
                        val falloDialog = FalloDialogFragment()

                        //Obtener la versión
                        if (timeOut) {
                            if (data2.isNotEmpty()) {
                                // All remote versions are joined with a space. One row with
                                // version "X" gives "X", but two rows give "X Y", which cannot
                                // equal VERDATABASE.
                                VER = data2.joinToString(" ") { it.version }
                                var existData = dbHelper.getStoredVersion1Data()
                                var storedVersionData =
                                    dbHelper.getStoredVersionData(VER)
                                // When no version row is stored locally, nothing further happens
                                // and the finally block only hides the progress dialog.
                                if (existData != null) {
                                    var dbDatos = dbHelper.getStoredDBData()
                                    val valor = dbDatos?.nombremotor

                                    // VERDATABASE is set from the engine name held in the stored
                                    // database data.
                                    if (valor == "mysql") {
                                        VERDATABASE = "5-23112023"
                                    } else if (valor == "sqlserver") {
                                        VERDATABASE = "5-23112023"
                                    }

                                    var tvTimeOut = VER
                                    // When VER and VERDATABASE differ, the app shows the remote
                                    // version in a dialog and blocks login.
                                    if (tvTimeOut == VERDATABASE) {
                                        if (storedVersionData != null) {
                                            // This launch does not suspend the outer coroutine, so
                                            // the outer finally may dismiss the progress dialog
                                            // before the persons arrive. The hideProgressDialog
                                            // call below copes with a missing dialog.
                                            GlobalScope.launch(Dispatchers.IO) {
                                                val persons = dbExterna.getPersons(this@Login)
                                                // The adapter, listener and Toast touch views, so
                                                // they run back on the main dispatcher.
                                                launch(Dispatchers.Main) {
                                                    hideProgressDialog()
                                                    if (persons.isEmpty()) {
                                                        // La lista de responsables está vacía
                                                        Toast.makeText(
                                                            this@Login,
                                                            "No se encontraron usuarios.",
                                                            Toast.LENGTH_SHORT
                                                        ).show()
                                                    } else {
                                                        // La lista de responsables no está vacía, continúa con la lógica

                                                        // Crear una lista de sugerencias en base a los usuarios obtenidos de la consulta
                                                        val sugerencias = persons.map {
                                                            "${it.id}, ${it.nombre}"
                                                        }
                                                        val sugerenciasAdapter = ArrayAdapter(
                                                            this@Login,
                                                            android.R.layout.simple_dropdown_item_1line,
                                                            sugerencias
                                                        )
                                                        autoCompleteTextView.setAdapter(
                                                            sugerenciasAdapter
                                                        )

                                                        // The clicked text is matched against the same "id,
                                                        // nombre" format, so the lookup finds the person
                                                        // whose suggestion was chosen.
                                                        autoCompleteTextView.setOnItemClickListener { _, _, _, _ ->
                                                            val inputText =
                                                                autoCompleteTextView.text.toString()
                                                            // Obtener el usuario seleccionado de la lista de sugerencias
                                                            val usuarioSeleccionado =
                                                                persons.find { "${it.id}, ${it.nombre}" == inputText }
                                                            if (usuarioSeleccionado != null) {
                                                                val id1 = usuarioSeleccionado.id
                                                                val nombreCompleto =
                                                                    usuarioSeleccionado.nombre

                                                                // The field is then set to the name alone, with the
                                                                // cursor moved to the end.
                                                                autoCompleteTextView.setText(
                                                                    nombreCompleto
                                                                )
                                                                autoCompleteTextView.setSelection(
                                                                    autoCompleteTextView.text.length
                                                                )

                                                                // These values are what the login button checks, and
                                                                // what onSaveInstanceState keeps across recreation.
                                                                id_2 = id1
                                                                nombre = nombreCompleto
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // This path is reached when the versions match but no
                                            // local row exists for VER. Unlike the other blocking
                                            // paths, it also disables the settings button.
                                            val dialog = VersionDialogFragment()
                                            dialog.setStatusText("TU VERSIÓN DE BASE DE DATOS NO COINCIDE, ACTUALIZA LA APP")
                                            dialog.show(
                                                supportFragmentManager,
                                                "status_dialog"
                                            )

                                            // Desactiva la interacción con elementos relevantes
                                            binding.etPass.isEnabled = false
                                            binding.autoCompleteTextView.isEnabled = false
                                            binding.btnLogin.isEnabled = false
                                            binding.btnSetting.isEnabled = false
                                        }
                                    } else {
                                        val dialog = VersionDialogFragment()
                                        dialog.setStatusText("TENEMOS UNA NUEVA VERSIÓN ($tvTimeOut), ACTUALIZA LA APP")
                                        dialog.show(
                                            supportFragmentManager,
                                            "status_dialog"
                                        )

                                        // Desactiva la interacción con elementos relevantes
                                        binding.etPass.isEnabled = false
                                        binding.autoCompleteTextView.isEnabled = false
                                        binding.btnLogin.isEnabled = false
                                    }
                                }
                            }
                        } else {
                            // Reached when the timeOut flag is false. The inputs are disabled in
                            // the same way as when no network is present.
                            falloDialog.setStatusText("NO HAY CONEXIÓN")
                            falloDialog.show(supportFragmentManager, "fallo_dialog")

                            // Desactiva la interacción con elementos relevantes
                            binding.etPass.isEnabled = false
                            binding.autoCompleteTextView.isEnabled = false
                            binding.btnLogin.isEnabled = false
                        }
                    } catch (e: Exception) {
                        // Errors are only printed: no dialog is shown and the inputs stay enabled.
                        e.printStackTrace()
                    } finally {
                        hideProgressDialog()
                    }
                }
            }
        }

        btnLogin.setOnClickListener {
            val inputText = binding.autoCompleteTextView.text
            Log.d("INPUTS", "$inputText")

            // Disabled so that repeated taps cannot start parallel checks. The finally block
            // re-enables it on every path, including the early returns.
            btnLogin.isEnabled = false

            lifecycleScope.launch {
                try {
                    val clienteDatos = dbHelper.getStoredClienteData()
                    val sucursal = dbHelper.getStoredSUCData()

                    // A missing client or branch makes the !! throw. The generic catch below then
                    // turns that into the retry error dialog.
                    val vigen = dbExterna.getVigencia(clienteDatos!!.numCliente, sucursal!!.id)

                    // With no licence rows, the click ends without any message; only the button is
                    // re-enabled.
                    if (vigen.isEmpty()) {
                        return@launch
                    }

                    val primerElemento = vigen[0]
                    val aiv_vigencia = primerElemento.aiv_vigencia
                    val aiv_fecha = primerElemento.aiv_fecha

                    // The licence counts as expired only when aiv_fecha is strictly later than
                    // aiv_vigencia, so equal values pass.
                    if (aiv_fecha > aiv_vigencia) {
                        val statusDialog = StatusDialogFragment()
                        statusDialog.setStatusText("LICENCIA VENCIDA")
                        statusDialog.show(supportFragmentManager, "status_dialog")
                        return@launch
                    }

                    val enteredPassword = binding.etPass.text.toString()
                    val inputText = binding.autoCompleteTextView.text.toString()

                    if (enteredPassword.isEmpty() || inputText.isEmpty()) {
                        val statusDialog = StatusDialogFragment()
                        statusDialog.setStatusText("LLENA TODOS LOS CAMPOS")
                        statusDialog.show(supportFragmentManager, "status_dialog")
                        return@launch
                    }

                    // The ERP database checks the password; it never reaches the device.
                    if (!dbExterna.validarPassword(id_2, enteredPassword, this@Login)) {
                        val statusDialog = StatusDialogFragment()
                        statusDialog.setStatusText("LA CONTRASEÑA ES INCORRECTA")
                        statusDialog.show(supportFragmentManager, "status_dialog")
                        return@launch
                    }

                    val responsablePermiso = dbExterna.tienePermiso(id_2, PERMISO_HACER_INVENTARIOS, this@Login)
                    if (responsablePermiso) {
                        val intent = Intent(this@Login, AlmacenList::class.java)

                        // userId and nombre go into MyPrefs for later screens. apply writes them
                        // to disk in the background.
                        val sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putInt("userId", id_2)
                        editor.putString("nombre", nombre)
                        editor.apply()

                        startActivity(intent)
                        // finish removes the login screen, so pressing Back from AlmacenList does
                        // not return here.
                        finish()
                    } else {
                        val statusDialog = StatusDialogFragment()
                        statusDialog.setStatusText("NO TIENE PERMISO PARA HACER INVENTARIOS")
                        statusDialog.show(supportFragmentManager, "status_dialog")
                    }
                } catch (e: SQLException) {
                    e.printStackTrace()
                    Log.d("NUBE", "Error de SQL: $e")
                    mostrarError("VUELVA A INTENTAR HACER LOGIN")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("NUBE", "Error inesperado: $e")
                    mostrarError("VUELVA A INTENTAR HACER LOGIN")
                } finally {
                    btnLogin.isEnabled = true
                }
            }
        }
    }

    // Mostrar errores
    fun mostrarError(mensaje: String) {
        // Every message gets an "ERROR: " prefix, as in "ERROR: VUELVA A INTENTAR HACER LOGIN".
        val dialog = StatusDialogFragment()
        dialog.setStatusText("ERROR: " + mensaje)
        dialog.show(supportFragmentManager, "status_dialog")
    }

    /**
     * The "progress_dialog" tag is the key that hideProgressDialog searches for.
     */
    private fun showProgressDialog() {
        val dialog = ProgressDialogFragment()
        // Added at once, so hideProgressDialog finds it even when a lookup fails right away.
        dialog.showNow(supportFragmentManager, "progress_dialog")
    }

    fun hideProgressDialog() {
        // The safe cast and ?. make the call do nothing when no progress dialog is present, so
        // calling it twice is harmless.
        val dialog = supportFragmentManager.findFragmentByTag("progress_dialog") as? ProgressDialogFragment
        dialog?.dismiss()
    }

    /**
     * Only Wi-Fi or cellular transport counts as connected. With no active network the
     * capabilities are null and the result is false.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

        return networkCapabilities != null &&
                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
    }

    //Guardar los datos en diferentes estados
    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same keys that onCreate and onRestoreInstanceState read back, including the
        // password text.
        super.onSaveInstanceState(outState)
        outState.putString("inputText", binding.autoCompleteTextView.text.toString())
        outState.putString("inputGetPass", binding.etPass.text.toString())
        outState.putInt("id_2", id_2)
        outState.putString("nombre", nombre)
    }

    /**
     * Runs after onCreate and sets the same values again. A missing string gives a null, which
     * setText shows as empty text.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.autoCompleteTextView.setText(savedInstanceState.getString("inputText"))
        binding.etPass.setText(savedInstanceState.getString("inputGetPass"))
        id_2 = savedInstanceState.getInt("id_2", -1)
        nombre = savedInstanceState.getString("nombre", "")
    }

}
