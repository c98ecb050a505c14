/*
 * Lets the user enter a client number and password, fetch that client's licences through
 * dbExterna, pick one, load the terminals of its branch and save the connection settings through
 * DataBaseHelper. Selecting a licence splits its pipe-separated connection string into the server,
 * port, user, password, database, engine and branch fields. Selecting a terminal fills the suct*
 * fields. Both sets are shared activity state that the connect and save handlers read later. The
 * intended order is licences, then a licence choice, then btnConnect to load terminals, then
 * btnGuardar, which stores the settings and asks for confirmation with the branch name. Each
 * network step runs in lifecycleScope behind a progress dialog that is found and closed by its
 * tag.
 */
package com.nordanix.inventarios

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.nordanix.inventarios.adapter.LicenciaAdapter
import com.nordanix.inventarios.adapter.TerminalAdapter
import com.nordanix.inventarios.data.LicenciaData
import com.nordanix.inventarios.data.TerminalData
import com.nordanix.inventarios.databinding.ActivityLicenciaSettingsBinding
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.db.dbExterna
import com.nordanix.inventarios.fragment.CustomDialogFragmentTerminal
import com.nordanix.inventarios.fragment.ExitoDialogFragment
import com.nordanix.inventarios.fragment.FalloDialogFragment
import com.nordanix.inventarios.fragment.ProgressDialogFragment
import com.nordanix.inventarios.fragment.StatusDialogFragment
import kotlinx.coroutines.launch

/**
 * Holds the chosen licence's connection values and the chosen terminal as mutable properties, so
 * what gets saved depends on the last spinner selections rather than on what the fields show.
 */
class LicenciaSettings : AppCompatActivity() {
    lateinit var binding: ActivityLicenciaSettingsBinding
    lateinit var dbHelper: DataBaseHelper
    lateinit var dbExterna: dbExterna
    /**
     * Terminal values copied from the terminal spinner's selection; loadNombreSucursal passes them
     * to the confirmation dialog, and they stay 0 or empty if no terminal was chosen.
     */
    var suctid: Int = 0
    var suctnumero: Int = 0
    /**
     * Connection values filled by the licence spinner; btnGuardar saves only when all six,
     * selectedMotor included, are non-empty.
     */
    var server = ""
    var port = ""
    var user = ""
    var password = ""
    var database = ""
    var selectedMotor = ""
    private val TIMEOUT_MILLIS = 15000 // 15 segundos
    private val timeoutHandler = Handler()
    /**
     * Branch id taken from the eighth piece of the connection string; the value "0" makes
     * loadTerminales do nothing, and loadNombreSucursal needs it to parse as an Int.
     */
    var idSucu = ""
    private var nombreSucu = ""
    /**
     * Raw connection string of the last selected licence, laid out as
     * server|port|engine|user|password|database|cloud|idsucursal.
     */
    private var datosConexion: String = ""
    var suctletra = ""
    var suctobservaciones = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLicenciaSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        SystemBarInsets.apply(
            this,
            root = binding.root,
            topView = binding.toolbar,
            applyTopInsetToTopView = true
        )
        // Connect stays hidden until showLicencias has filled the licence spinner with at least
        // one real licence.
        binding.btnConnect.visibility = View.GONE
        dbHelper = DataBaseHelper(this)
        dbExterna = dbExterna(this)

        // Stored client credentials, when present, prefill the fields so the licences can load
        // without typing.
        val storedData = dbHelper.getStoredClienteData()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""
        // verificamos si tenemos datos de cliente para no llenar la pantalla y poder ver los datos de las licencias de una vez
        if (storedData != null) {
            // guardamos cada una de las variables de datos previamente guardados del cliente
            var numCli = storedData.numCliente
            var paCli = storedData.passCliente


            binding.etNumCliente.setText(Editable.Factory.getInstance().newEditable(numCli.toString()))
            binding.etPass.setText(Editable.Factory.getInstance().newEditable(paCli.toString()))
            binding.etPass.setText(storedData.passCliente)

            val dialogFragment = FalloDialogFragment()
            // Without Wi-Fi or cellular the form is locked: both fields and the test button are
            // disabled and both containers hidden.
            if (!isNetworkAvailable()) {
                dialogFragment.setStatusText("NO HAY CONEXIÓN")
                dialogFragment.show(supportFragmentManager, "fallo_dialog")
                binding.etPass.isEnabled = false
                binding.etNumCliente.isEnabled = false
                binding.btnTest.isEnabled = false
                binding.contenedorLicencia.  visibility = View.GONE
                binding.contenedorTerminal.visibility = View.GONE
            } else {
                    showLicencias()
            }

        }
        binding.btnTest.setOnClickListener {
            // Disabled at once to block repeat taps; every path below re-enables it, the
            // showLicencias path in its finally block.
            binding.btnTest.isEnabled = false

            val numeroCliente = binding.etNumCliente.text.toString()
            val passCliente = binding.etPass.text.toString()
            if (numeroCliente.isNotEmpty() && passCliente.isNotEmpty()) {
                // Muestra el ProgressDialog personalizado
                if (!isNetworkAvailable()) {
                    // Both branches end in showLicencias; this one first shows a progress dialog
                    // that fetchLicencias closes before showLicencias opens its own.
                    showProgressDialog()

                // Realiza la llamada a la función suspendida fetchLicencias
                lifecycleScope.launch {
                    fetchLicencias()
                }
            } else {
                showLicencias()
            }
        } else {
            val dialogFragment = StatusDialogFragment()
            dialogFragment.setStatusText("Falta información en uno o más campos")
                dialogFragment.show(supportFragmentManager, "status_dialog")
                binding.btnTest.isEnabled = true
            }
        }
        binding.spLicencias.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The cast relies on the spinner holding only LicenciaData, as set by
                // showLicencias.
                val selectedLicencia = parentView.getItemAtPosition(position) as LicenciaData

                datosConexion = selectedLicencia.aic_conexionstring

                // Cambia el color del texto seleccionado
                if (selectedItemView is TextView) {
                    try {
                        selectedItemView.setTextColor(
                            ContextCompat.getColor(
                                this@LicenciaSettings,
                                R.color.primaryColor
                            )
                        )
                    } catch (e: Resources.NotFoundException) {
                        e.printStackTrace()
                    }

                }
                // The placeholder at position 0 also passes this check, so choosing it stores the
                // literal words server, port, user and so on, and idSucu becomes idsucursal.
                if (!datosConexion.isNullOrEmpty()) {
                    val partesConexion = datosConexion!!.split("|")
                    server = partesConexion[0]
                    port = partesConexion[1]
                    val engine = partesConexion[2]
                    user = partesConexion[3]
                    password = partesConexion[4]
                    database = partesConexion[5]
                    val cloud = partesConexion[6]
                    idSucu = partesConexion[7]
                    // Only "1" and "0" are mapped; any other cloud value keeps the engine from the
                    // previous selection, or empty if there was none.
                    when (cloud) {
                        "1" -> {
                            selectedMotor = "mysql"
                        }
                        "0" -> {
                            selectedMotor = "sqlserver"
                        }
                    }
                }
                else{
                    val dialogFragment = StatusDialogFragment()
                    dialogFragment.setStatusText("Error: datosConexion es nulo o vacío")
                    dialogFragment.show(supportFragmentManager, "status_dialog")
                }
            }
            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }
        binding.btnGuardar.setOnClickListener {
            // Only the six licence values are checked; the suct* fields keep 0 or empty strings
            // when no terminal has been selected.
            if(server.isNotEmpty() && port.isNotEmpty() && user.isNotEmpty() && password.isNotEmpty() && database.isNotEmpty() && selectedMotor.isNotEmpty()){
                // Connection and client credentials are written before the branch lookup, so they
                // stay stored even if loadNombreSucursal then fails.
                dbHelper.registerDB(server, port, user, password, database,selectedMotor)
                dbHelper.registerCliente(binding.etNumCliente.text.toString(), binding.etPass.text.toString())
                showProgressDialog()
                lifecycleScope.launch {
                    loadNombreSucursal()
                }
            }else{
                binding.btnGuardar.isEnabled = true
                val dialogFragment = StatusDialogFragment()
                dialogFragment.setStatusText("Falta información en uno o más campos")
                dialogFragment.show(supportFragmentManager, "status_dialog")
            }
        }

        binding.btnConnect.setOnClickListener {
            // Re-enabled by loadTerminales once its lookup finishes, whether or not it threw.
            binding.btnConnect.isEnabled = false
            loadTerminales(selectedMotor,server, port, user, password,database,idSucu)

        }

        binding.spTerminal.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Copies the terminal so loadNombreSucursal can rebuild it later without reading
                // the spinner.
                val selectedTerminal = parentView.getItemAtPosition(position) as TerminalData
                suctid = selectedTerminal.suct_id
                suctletra = selectedTerminal.suct_letra
                suctobservaciones = selectedTerminal.suct_observaciones
                suctnumero = selectedTerminal.suct_numero
                // Cambia el color del texto seleccionado
                if (selectedItemView is TextView) {
                    try {
                        selectedItemView.setTextColor(
                            ContextCompat.getColor(
                                this@LicenciaSettings,
                                R.color.primaryColor
                            )
                        )
                    } catch (e: Resources.NotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }
    }

    /**
     * Loads the terminals of branch sucursalId into spTerminal on the activity's lifecycleScope.
     * When sucursalId is "0" nothing runs, and btnConnect, already disabled by its click handler,
     * is left disabled.
     */
    private fun loadTerminales(motor: String,server: String, port: String, user: String, password: String, database: String, sucursalId: String) {
        //verificar que sucursalID no sea 0
        if (sucursalId != "0") {

            lifecycleScope.launch {
                try {

                    showProgressDialog()
                    // On success the spinner gets the new terminal list; a thrown exception leaves
                    // the previous adapter in place.
                    val lista = dbExterna.getTerminal(sucursalId,motor, server, port, user, password, database,this@LicenciaSettings)
                    // Crear un ArrayAdapter con la lista de terminales
                    val adapter = TerminalAdapter(this@LicenciaSettings, lista)
                            .apply {
                                // Layout a utilizar cuando despliegas el spinner
                                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            }

                    // Setear el adaptador al spinner
                    binding.spTerminal.adapter = adapter

                } catch (e: Exception) {
                    binding.btnConnect.isEnabled = true
                } finally {
                    hideProgressDialog()
                    // The outcome dialog is decided by the timeOut flag in MyPrefs, read with
                    // false as default, not by whether getTerminal threw; the terminal container
                    // and save button appear only when it is true.
                    val prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    val isConnected = prefs.getBoolean("timeOut", false)
                    // Muestra el diálogo de éxito o fallo según el resultado
                    val exitoDialog = ExitoDialogFragment()
                    val falloDialog = FalloDialogFragment()
                    if (isConnected) {
                        exitoDialog.setStatusText("ÉXITO DE CONEXIÓN")
                        exitoDialog.show(supportFragmentManager, "exito_dialog")
                        binding.contenedorTerminal.visibility = View.VISIBLE
                        binding.btnGuardar.visibility = View.VISIBLE
                    } else {
                        falloDialog.setStatusText("NO HAY CONEXIÓN A ESA LICENCIA")
                        falloDialog.show(supportFragmentManager, "fallo_dialog")
                    }
                    // Set again here because the catch block runs only on failure.
                    binding.btnConnect.isEnabled = true


                }
            }

        }
    }

    /**
     * Counts a network as usable only when the active one reports Wi-Fi or cellular transport;
     * missing capabilities, or other transports alone such as Ethernet, give false.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
    }

    private fun showProgressDialog() {
        val progressDialog = ProgressDialogFragment()
        // Added at once, so hideProgressDialog finds it even when a lookup fails right away.
        progressDialog.showNow(supportFragmentManager, "progress_dialog")
    }

    /**
     * Looks the dialog up by tag and dismisses it; when none is attached it does nothing, so extra
     * calls have no effect.
     */
    fun hideProgressDialog() {
        val progressDialog = supportFragmentManager.findFragmentByTag("progress_dialog") as? ProgressDialogFragment
        progressDialog?.dismiss()
    }
    /**
     * Looks the licences up as showLicencias does. The caller's progress dialog is closed first,
     * because showLicencias shows and closes its own.
     */
    private fun fetchLicencias() {
        hideProgressDialog()
        showLicencias()
    }

    /**
     * Loads the chosen branch's name from the ERP database, then asks to confirm branch and
     * terminal. The progress dialog shown on save is closed on both outcomes.
     */
    private suspend fun loadNombreSucursal() {
        try {
            // Runs with the current connection fields and idSucu; any failure here, an empty
            // result included, ends in the catch block.
            val sucursales = dbExterna.getSucursales(selectedMotor, server, port, user, password, database, idSucu, this)
            // first() throws NoSuchElementException on an empty list, which the catch turns into
            // the failure dialog.
            val nombreSuc = sucursales.first().nombre
            hideProgressDialog()
            val terminal = TerminalData(suctid, suctnumero, suctletra, suctobservaciones)
            // idSucu.toInt() throws NumberFormatException for a non-numeric id such as the
            // placeholder's idsucursal; the progress dialog is already closed, and the catch shows
            // the failure dialog. The TERMINAL line uses TerminalData's string form.
            CustomDialogFragmentTerminal.newInstance(
                "¿GUARDAR CONFIGURACIÓN?",
                "SUCURSAL: $nombreSuc\nTERMINAL: $terminal",
                idSucu.toInt(), nombreSuc, suctid, suctnumero, suctletra, suctobservaciones
            ).show(supportFragmentManager, "custom_dialog")
        } catch (e: Exception) {
            e.printStackTrace()
            // Also closes the dialog when the failure came before the first hide; if it is already
            // gone the call finds nothing.
            hideProgressDialog()
            val falloDialog = FalloDialogFragment()
            falloDialog.setStatusText("NO SE PUDO OBTENER LA SUCURSAL")
            falloDialog.show(supportFragmentManager, "fallo_dialog")
        }
    }

    /**
     * Rebuilds the licence spinner from the credentials currently in the fields, always putting a
     * placeholder entry first. The lookup runs in lifecycleScope, and this method returns as soon
     * as it has started it.
     */
    fun showLicencias() {
        try {

            // Placeholder whose connection string names each piece in order, matching the layout
            // the licence handler splits.
            val defaultSucursal =
                LicenciaData(
                    0,
                    "SELECCIONA UNA LICENCIA",
                    "server|port|engine|user|password|database|cloud|idsucursal"
                )
            // Crear una lista con opciones por defecto y las posibles licencias
            val licencias = mutableListOf<LicenciaData>().apply {
                add(defaultSucursal)

            }
            // Obtén el número de cliente y la contraseña del usuario
            val numCliente = binding.etNumCliente.text.toString()
            val passCliente = binding.etPass.text.toString()
            // Convierte numCliente a Int para pasarlo a getLicencias
            val numClienteInt = try {
                // Non-numeric or out-of-range input, such as "12a" or "99999999999", falls back to
                // 0, which is still sent to getLicencias.
                numCliente.toInt()
            } catch (e: NumberFormatException) {
                0
            }
            showProgressDialog()
            lifecycleScope.launch {
                try {
                    // The result is cast without a check; an empty list only shows a status dialog
                    // and leaves any previous spinner and buttons as they were.
                    val paqueteLicencias = dbExterna.getLicencias(numClienteInt, passCliente) as List<LicenciaData>
                    if (paqueteLicencias.isEmpty()) {

                        val dialogFragment = StatusDialogFragment()
                        dialogFragment.setStatusText("No hay licencias.")
                        dialogFragment.show(supportFragmentManager, "status_dialog")
                        binding.btnTest.isEnabled = true

                    } else {
                        // Añadir licencias a la lista existente
                        licencias.addAll(paqueteLicencias)
                        // Crear un ArrayAdapter<LicenciaData> con la lista completa
                        val adapter = LicenciaAdapter(this@LicenciaSettings, licencias)
                            .apply {
                                // Layout a utilizar cuando despliegas el spinner
                                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            }
                        // The licence container and Connect button appear only after at least one
                        // licence has loaded.
                        binding.contenedorLicencia.visibility = View.VISIBLE
                        binding.spLicencias.adapter = adapter
                        binding.btnConnect.visibility = View.VISIBLE
                        binding.btnTest.isEnabled = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("errorLicencia", "Error obteniendo licencias: ${e.message}")
                    binding.btnTest.isEnabled = true

                }finally {
                    // Runs on success, empty result and failure alike, closing the dialog opened
                    // above and releasing btnTest.
                    hideProgressDialog()
                    binding.btnTest.isEnabled = true
                }
            }
        } catch (e: Exception) {
            // Catches only failures raised before the coroutine starts; errors inside it are
            // handled by the inner catch.
            e.printStackTrace()
            binding.btnTest.isEnabled = true

        }
    }

}
