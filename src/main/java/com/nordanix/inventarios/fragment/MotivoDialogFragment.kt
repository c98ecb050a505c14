/*
 * Shows a non-cancelable dialog where the user picks an adjustment reason loaded from the external
 * database, a date and a free-text note, and then turns the article counts kept in local SQLite
 * into one SQL script for the external server. The OK button only opens a confirmation dialog;
 * continuarConOperacion does the work. It checks the network, starts a version and license check
 * in a coroutine, and appends to the instruccion field an inventory header plus, per article, a
 * detail row, a stock update and a kardex row. A second coroutine hands the script and a procedure
 * name to dbExterna to be created and run on MySQL or SQL Server, saves the result code in shared
 * preferences and replaces the host activity with Home. The stored engine name picks the SQL
 * variable syntax and the escaping in literal, so motorBaseDatos must be set before any string
 * builder runs.
 */
package com.nordanix.inventarios.fragment

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.nordanix.inventarios.Home
import com.nordanix.inventarios.R
import com.nordanix.inventarios.data.ArticulosAllData
import com.nordanix.inventarios.data.ClaData
import com.nordanix.inventarios.data.MotivoData
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.db.dbExterna
import java.sql.SQLException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The host context must implement OnFragmentInteractionListener or onAttach throws. The submission
 * state lives in the fields below. They are filled during onCreateView, by spinner selection and
 * by continuarConOperacion, and are never reset, so a second call to continuarConOperacion appends
 * to what the first one built.
 */
class MotivoDialogFragment : DialogFragment() {
    /**
     * Both views are assigned in onCreateView, so continuarConOperacion must only be called once
     * the view exists, or reading them throws UninitializedPropertyAccessException.
     */
    lateinit var spinner: Spinner
    lateinit var etObservacion: EditText
    /**
     * Written only by the procedure step. If the stored engine is neither mysql nor sqlserver, it
     * keeps whatever value it held before.
     */
    var exitoCreacion:Boolean = false
    /**
     * Terminal number and letter, copied from the stored terminal data. They form both the
     * terminal label in each kardex row and the suffix of the procedure name.
     */
    private var nu:Int = 0
    /**
     * 1 for mysql and 2 for sqlserver, set while the header is built. With any other engine it
     * stays 0, and the article loop adds no variable statements at all.
     */
    private var banderaMOTOR:Int = 0
    /**
     * The remote version text, joined from the list returned by dbExterna.getVersion. It is only
     * compared against VERDATABASE.
     */
    private lateinit var VER: String
    /**
     * Stays 0 until the spinner reports a selection.
     */
    private var idMotivo:Int = 0
    private lateinit var dbExterna: dbExterna
    private lateinit var dbHelper: DataBaseHelper
    /**
     * The header totals come from shared preferences. They are not the per-article sums worked out
     * in the loop of continuarConOperacion.
     */
    private var totalAjustePositivo:Float = 0.0F
    private var totalAjusteNegativo:Float = 0.0F
    /**
     * Holds the selected reason's text when the header is built. After the article loop it is
     * overwritten with the terminal's observations.
     */
    private var descripcion: String = ""
    /**
     * The whole SQL script, grown only with += in continuarConOperacion and sent as one unit to
     * the procedure step.
     */
    private var instruccion: String = ""
    private var instruccionDetalle: String = ""
    /**
     * -1 marks a user id missing from preferences; it is written into the SQL as is.
     */
    private var userId: Int = -1
    private var nombre: String = ""
    private var letra: String = ""
    private var almacenId: Int = -1
    private var almacen: String = ""
    private var idSucu: String = ""
    /**
     * Expected database version, set from the engine name. It stays empty when the engine is
     * neither mysql nor sqlserver, and then no remote version can match it.
     */
    private var VERDATABASE: String = ""
    private var nombreSucursal:String = ""
    /**
     * Read by literal to decide whether backslashes are doubled, so it must be set before any
     * method that calls literal.
     */
    private var motorBaseDatos: String? = null

    private var listener: OnFragmentInteractionListener? = null
    /**
     * Starts at the current moment; the date picker only changes its year, month and day.
     */
    private var fechaSeleccionada: Calendar = Calendar.getInstance()

    /**
     * Reads the session values from preferences, wires the date picker, spinner and buttons, and
     * starts the asynchronous loading of reasons.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_motivo_dialog, container, false)
        dbExterna = dbExterna(requireContext())
        dbHelper = DataBaseHelper(requireContext())
        val prefs = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        userId = prefs.getInt("userId", -1)
        // getString with a null default followed by !! throws NullPointerException when nombre,
        // almacen or idSucu was never saved.
        nombre = prefs.getString("nombre", null)!!
        almacenId = prefs.getInt("almacenId", -1)
        almacen = prefs.getString("almacen", null)!!
        idSucu = prefs.getString("idSucu", null)!!
        totalAjustePositivo = prefs.getFloat("totalAjustePositivo", 0.0f)
        totalAjusteNegativo= prefs.getFloat("totalAjusteNegativo", 0.0f)

        val okButton = view.findViewById<LinearLayout>(R.id.btnEnviar)
        val cancelButton = view.findViewById<LinearLayout>(R.id.buttonClose)
        spinner = view.findViewById(R.id.spDescripcion)
        val fechaTextView = view.findViewById<TextView>(R.id.tvFecha)
        val btnSeleccionarFecha = view.findViewById<LinearLayout>(R.id.btnSeleccionarFecha)
        etObservacion = view.findViewById(R.id.etObservacion)

        // Shows the initial date before any picking happens.
        actualizarFechaEnTextView(fechaTextView)
        btnSeleccionarFecha.setOnClickListener {
            mostrarDatePicker()
        }

        // The progress dialog covers the reason loading and is hidden in the finally block,
        // whether the load succeeds, fails or dismisses the dialog.
        showProgressDialog()
        lifecycleScope.launch {
            try {
                val motivoList1: MutableList<MotivoData> = ArrayList()

                // getMotivos is called before the flag is read. The list is shown only when the
                // flag below is true.
                motivoList1.addAll(dbExterna.getMotivos(requireContext()))
                val prefs = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                // A true value means the reasons can be shown. When it is false, the dialog closes
                // without showing anything.
                val intentoExito: Boolean = prefs.getBoolean("timeOut", false)

                if(intentoExito) {
                    // Adaptador que muestra la descripción de cada motivo
                    val motivoAdapter = object : ArrayAdapter<MotivoData>(
                        requireContext(),
                        android.R.layout.simple_spinner_item,
                        motivoList1
                    ) {
                        // ArrayAdapter would show each item's toString; both overrides put
                        // mot_descripcion into the TextView from the standard layouts instead.
                        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                            val itemView = super.getView(position, convertView, parent) as TextView
                            itemView.text = getItem(position)?.mot_descripcion
                            return itemView
                        }

                        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                            val itemView = super.getDropDownView(position, convertView, parent) as TextView
                            itemView.text = getItem(position)?.mot_descripcion
                            return itemView
                        }
                    }
                    motivoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinner.adapter = motivoAdapter
                }else{
                    // Closes the reason dialog when the flag read above is false.
                    dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("errorMotivo", "Error obteniendo motivos: ${e.message}")
            } finally {
                hideProgressDialog()
            }
        }


        // Setting the adapter makes the spinner select position 0, so idMotivo and descripcion are
        // filled even if the user never touches the list. The cast assumes every item is a
        // MotivoData.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                val selectedMotivo= parentView.getItemAtPosition(position) as MotivoData
                idMotivo  = selectedMotivo.mot_id
                descripcion  = selectedMotivo.mot_descripcion

                // Establece el color del texto en la vista del elemento seleccionado
                if (selectedItemView is TextView) {
                    // Colors the selected item's text. A missing color resource is caught and
                    // printed so selection still completes.
                    try{
                        selectedItemView.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryColor))
                    }catch (e: Resources.NotFoundException){
                        e.printStackTrace()
                    }
                }
                Log.e("motivoSelect", "SELECCIONO " + descripcion)
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
                // Do nothing
            }
        }

        dbHelper.getStoredSUCData()

        // Only asks for confirmation through a child CustomDialogFragment. The submission itself
        // is continuarConOperacion.
        okButton.setOnClickListener {
            // Configura el mensaje que desees mostrar en el custom dialog
            val customMessage = "¿DESEA CONTINUAR?"


            // Crea una nueva instancia del DialogFragment y pasa el mensaje
            val customDialogFragment = CustomDialogFragment.newInstance(customMessage)

            // Muestra el DialogFragment usando el FragmentManager
            customDialogFragment.show(childFragmentManager, "custom_dialog_tag")
        }
        // Closing discards the form; nothing has been sent at this point.
        cancelButton.setOnClickListener {
            dismiss()
        }

        // Back presses and outside touches no longer close the dialog, so only the cancel button
        // or code calls can dismiss it.
        isCancelable = false

        return view
    }

    /**
     * Scales by 10^decimals and rounds with Math.rint, which sends halves to the even neighbour.
     * For example, 0.125f.round(2) gives rint(12.5) = 12, then 0.12. With decimals 0 or less, the
     * multiplier stays 1.0.
     */
    private fun Float.round(decimals: Int): Double {
        var multiplier = 1.0
        var i = 0
        while (i < decimals) {
            multiplier *= 10.0
            i++
        }
        return Math.rint(this * multiplier) / multiplier
    }

    /**
     * Opens a date picker seeded with fechaSeleccionada; picking a date updates the calendar and
     * the label.
     */
    private fun mostrarDatePicker() {
        val locale = Locale("es", "MX")
        // Locale.setDefault changes the default for the whole process, not just this dialog. Later
        // Locale.getDefault calls, such as the display format below, pick up es-MX.
        Locale.setDefault(locale)

        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, monthOfYear, dayOfMonth ->
                fechaSeleccionada.set(year, monthOfYear, dayOfMonth)
                // The label is looked up again through the fragment's view. If the view is gone,
                // the safe calls leave nothing to update.
                val fechaTextView = view?.findViewById<TextView>(R.id.tvFecha)
                actualizarFechaEnTextView(fechaTextView)
            },
            fechaSeleccionada.get(Calendar.YEAR),
            fechaSeleccionada.get(Calendar.MONTH),
            fechaSeleccionada.get(Calendar.DAY_OF_MONTH)
        )

        datePickerDialog.show()
    }
    /**
     * Display uses day-month-year with dashes. The SQL value is formatted separately as
     * year-month-day in continuarConOperacion.
     */
    private fun actualizarFechaEnTextView(textView: TextView?) {
        val formatoFechaVisualizacion = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        textView?.text = formatoFechaVisualizacion.format(fechaSeleccionada.time)
    }
    /**
     * The progress dialog is a child fragment tagged progress_dialog; hideProgressDialog finds it
     * by that tag. If none is found, hiding does nothing.
     */
    private fun showProgressDialog() {
        val progressDialogFragment = ProgressDialogFragment()
        progressDialogFragment.show(childFragmentManager, "progress_dialog")
    }

    private fun hideProgressDialog() {
        val progressDialogFragment =
            childFragmentManager.findFragmentByTag("progress_dialog") as? ProgressDialogFragment
        progressDialogFragment?.dismiss()
    }


    /**
     * Runs the submission. The network and version check runs in its own coroutine, and the script
     * building below reads nothing it sets. The procedure step in the last coroutine always ends
     * by finishing the activity and opening Home.
     */
    fun continuarConOperacion() {
        // If no branch is stored, the sucursal!! used while building the header throws out of this
        // method.
        val sucursal = dbHelper.getStoredSUCData()
        VER = ""

        // Without Wi-Fi or cellular transport, only a failure dialog is shown. No script is built
        // and nothing is sent.
        if (!isNetworkAvailable()) {
            val dialogfallo = FalloDialogFragment()
            dialogfallo.setStatusText("NO HAY CONEXIÓN")
            dialogfallo.show(childFragmentManager, "fallo_dialog")
        } else {
            // This progress dialog is hidden in the finally block of the procedure coroutine, and
            // also on the invalid-version path.
            showProgressDialog()
            lifecycleScope.launch {
                try {
                    val versionList1 = dbExterna.getVersion(requireContext())
                    val prefs =
                        requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    val intentoExito: Boolean = prefs.getBoolean("timeOut", false)
                    val dialogexito = ExitoDialogFragment()
                    val dialogfallo = FalloDialogFragment()
                    // An empty version list, a null stored APK version, or a remote version that
                    // differs from VERDATABASE all end the check silently.
                    if (versionList1.isNotEmpty()) {
                        if (intentoExito) {
                            // Several returned rows are joined with single spaces, so two rows "a"
                            // and "b" give "a b", which can then only match VERDATABASE if that
                            // text has the same form.
                            VER = versionList1.joinToString(" ") { it.version }
                            val versionapk = dbHelper.getStoredVersion1Data()
                            val result = dbHelper.getStoredVersionData(VER)
                            if (versionapk != null) {
                                val data = dbHelper.getStoredDBData()
                                val nombre = data?.nombremotor
                                // Both engines currently expect the same version text; any other
                                // engine leaves VERDATABASE unchanged.
                                if (nombre == "mysql") {
                                    VERDATABASE = "5-23112023"
                                } else if (nombre == "sqlserver") {
                                    VERDATABASE = "5-23112023"
                                }
                                if (VER == VERDATABASE) {
                                    // A null result from getStoredVersionData for this version
                                    // sends the user back to Home.
                                    if (result == null) {
                                        Log.e("errorVersion", "VERSION INVALIDA")
                                        hideProgressDialog()
                                            activity?.finish()
                                            // Redirige al usuario a Home
                                            val intent = Intent(activity, Home::class.java)
                                            startActivity(intent)



                                    } else {
                                        Log.e("versionn", "VERSIONES IGUALES")
                                        try{
                                            // The !! operators throw when no client or branch data
                                            // is stored. The catch below only logs that, and the
                                            // flow continues.
                                            val clienteData = dbHelper.getStoredClienteData()
                                            val sucursal = dbHelper.getStoredSUCData()
                                            val numCliente = clienteData!!.numCliente
                                            val idSucursal = sucursal!!.id

                                            val vigencialist = dbExterna.getVigencia(
                                                numCliente,
                                                idSucursal
                                            )

                                            if (vigencialist.isNotEmpty()) {
                                                val vigencia = vigencialist[0]
                                                val vigenciafin = vigencia.aiv_vigencia
                                                val fechahoy = vigencia.aiv_fecha

                                                // Only the first vigencia row is checked. A record
                                                // date later than the validity end counts as an
                                                // expired license and returns the user to Home.
                                                if (fechahoy> vigenciafin) {
                                                    Log.e("versionYea", "LICENCIA VENCIDA")
                                                    // La fecha actual es posterior a la fecha de vigencia
                                                    activity?.finish()

                                                    // Redirige al usuario a Home
                                                    val intent = Intent(activity, Home::class.java)
                                                    startActivity(intent)

                                                } else {
                                                    // La fecha actual es anterior o igual a la fecha de vigencia
                                                    // Continuar con la aplicación
                                                    Log.e("versionYea", "LICENCIA DISPONIBLE")
                                                }
                                            } else {
                                                // La lista de vigencias está vacía
                                                Log.e("versionYea", "LICENCIA VACIA")
                                                // No license row for this client and branch is
                                                // treated like an expired license.
                                                activity?.finish()

                                                // Redirige al usuario a Home
                                                val intent = Intent(activity, Home::class.java)
                                                startActivity(intent)
                                            }
                                        }catch (e: Exception){
                                            // Any failure during the license query is logged and
                                            // nothing else happens.
                                            Log.e("errorVigencia", "ERROR EJECUTANDO VIGENCIA: "+e)
                                        }


                                    }
                                }

                            }
                        } else {
                            // A false timeOut flag after the version query is reported as no
                            // connection.
                            dialogfallo.setStatusText("NO HAY CONEXIÓN")
                            dialogfallo.show(childFragmentManager, "fallo_dialog")
                        }

                    }

                } catch (e: Exception) {
                }

            }
            // The pattern keeps only ASCII letters, digits and spaces. For example, "Caja #3, ñ"
            // becomes "Caja 3 ", because accented letters and ñ are removed too.
            var observaciones = etObservacion.text.toString()

            val expresionRegular = "[^A-Za-z0-9 ]"

            // Eliminar caracteres especiales
            observaciones = observaciones.replace(expresionRegular.toRegex(), "")
            // childCount counts the item views the spinner has laid out, so it is 0 when no
            // adapter was set or the list was empty. In that case no SQL is added, but the
            // procedure coroutine below still runs.
            if (spinner.childCount != 0) {
            // Locale.US keeps ASCII digits in the date sent to SQL, regardless of the default
            // locale set by the date picker.
            val formatoFechaSQL = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val fechaStringSQL = formatoFechaSQL.format(fechaSeleccionada.time)



                // motorBaseDatos must be assigned here, before insertInventarioStr calls literal,
                // because the escaping depends on it.
                val dbDatos = dbHelper.getStoredDBData()
                val motor = dbDatos?.nombremotor
                motorBaseDatos = motor

                // The header insert comes first; the @invent lookups that follow take the largest
                // inv_id after that row exists.
                instruccion +=
                    insertInventarioStr(
                        userId,
                        nombre,
                        totalAjustePositivo,
                        totalAjusteNegativo,
                        idSucu,
                        sucursal!!.nombre,
                        almacenId,
                        almacen,
                        idMotivo,
                        descripcion,
                        observaciones,
                        fechaStringSQL
                    )
                    // MySQL sets @invent once, right after the header. SQL Server first declares
                    // @invent, then declares @idtempcar and sets it once; both are set again for
                    // each article.
                    if (motor == "mysql") {
                        instruccion += consultaMaxIdInstruccionMySql()
                        banderaMOTOR = 1
                    } else if (motor == "sqlserver") {
                        banderaMOTOR = 2
                        instruccion += consultaMaxIdInstruccionSQLServerDeclarar()
                        instruccion += consultaSiguienteIdTempKardexInstruccionSQLServerDeclarar()

                    }
                    // Obtener todos los datos de la tabla en SQLite
                    val dataList: List<ArticulosAllData> = dbHelper.obtenerArticulosDesdeSQLite()
                    // For each article, the loop appends in this order: variable updates, detail
                    // insert, stock update and kardex insert. Each kardex row then gets @idtempcar
                    // equal to the current maximum plus one.
                    for (data in dataList) {
                        if (banderaMOTOR == 1) {
                            instruccion += consultaSiguienteIdTempKardexInstruccionMySql()
                        } else if (banderaMOTOR == 2) {
                            instruccion += consultaMaxIdInstruccionSQLServerSetear()
                            instruccion += consultaSiguienteIdTempKardexInstruccionSQLServerSetear()
                        }

                        // Adjustment is new count minus system count. For example, system 10 and
                        // new 7 give -3, so valorAbsoluto is 3.
                        val ajuste = data.exi_nuevaexistencia - data.exi_existencia

                        val valorAbsoluto = Math.abs(ajuste)

                        var isumaposi = 0.0F
                        var isumanega = 0.0F
                        val ajuste2 = data.exi_nuevaexistencia2 - data.exi_existencia2
                        // Only a strictly higher new count fills the positive sum; equal counts
                        // fill the negative one with 0. For example, cost "12.50" and an
                        // adjustment of -3 give isumanega = 12.5 × 3 = 37.5. A cost string that is
                        // not a number throws NumberFormatException.
                        if (data.exi_nuevaexistencia > data.exi_existencia) {
                            isumaposi = (data.spre_costounidadm1.toFloat().round(2) * valorAbsoluto).toFloat()
                        } else {
                            isumanega = (data.spre_costounidadm1.toFloat().round(2) * valorAbsoluto).toFloat()
                        }
                        // Without classification data the kardex row gets empty cla1 and cla2.
                        var cla1: String = ""
                        var cla2: String = ""
                        val clas: ClaData? = dbHelper.getClaData(data.art_id)
                        if (clas != null){
                            cla1 = clas.cla1
                            cla2 = clas.cla2
                            Log.e("cla1s", "cla1: ${cla1} cla2: ${cla2}")
                        }
                        // A missing operation type is written as 1.
                        val sumresaju: Int = data.tipoOperacion ?: 1
                        instruccion +=
                            insertInventarioDetalleStr(
                                data.art_id,
                                data.art_codigo,
                                data.art_codigoalterno,
                                data.art_nombre,
                                data.um_descripcion,
                                data.exi_existencia,
                                ajuste,
                                data.exi_nuevaexistencia,
                                data.spre_costounidadm1,
                                data.um_descripcion2,
                                data.exi_existencia2,
                                ajuste2,
                                data.exi_nuevaexistencia2,
                                data.art_idmoneda,
                                isumaposi,
                                isumanega,
                                data.art_idmarca,
                                data.art_idfiltro1,
                                data.art_idfiltro2,
                                sumresaju
                            )
                        // Obtener la fecha actual del sistema
                        val formato = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        // The kardex timestamp is taken per article, so rows can differ by
                        // seconds.
                        val fechaActual = Date()
                        val fechaFormateada = formato.format(fechaActual)
                        // The terminal label joins number then letter: number 2 and letter "A"
                        // give "2A". Without stored terminal data the label is empty, and the null
                        // id is written as the bare word null, which SQL reads as NULL.
                        val terminal1 = dbHelper.getStoredTerminalData()
                        var terminal: String = ""
                        if (terminal1 != null){
                            letra = terminal1.suct_letra
                            nu = terminal1.suct_numero
                            terminal = "$nu${letra}"
                        }
                        // The brand name "MARCA V" is stored as an empty string; any other name
                        // passes through.
                        val marcaCar: String = if(data.mar_nombre == "MARCA V"){
                            ""
                        }else{
                            data.mar_nombre
                        }
                        Log.e("MARCA", marcaCar)
                        // The article id and counts are passed as text; numero reparses them, so a
                        // non-numeric value throws here.
                        instruccion +=
                            updateExistenciaDesdeInventarioStr(
                                data.art_id.toString(),
                                almacenId,
                                data.exi_nuevaexistencia.toString(),
                                data.exi_nuevaexistencia2.toString()
                            )
                        // idSucu.toInt() throws if the stored branch id is not an integer. Here
                        // sucursal is the same branch read at the start of the method.
                        instruccion +=
                            insertCardexStr(
                                data.art_id,
                                fechaFormateada,
                                nombre,
                                idSucu.toInt(),
                                sucursal.nombre,
                                terminal1?.suct_id,
                                terminal,
                                userId,
                                data.art_nombre,
                                data.art_codigo,
                                data.art_codigoalterno,
                                data.art_factor,
                                data.spre_costounidadm1,
                                data.spre_margen,
                                data.spre_preciom1,
                                data.mon_descripcion,
                                marcaCar,
                                cla1,
                                cla2,
                                data.exi_existencia,
                                ajuste,
                                data.exi_nuevaexistencia,
                                data.umc_descripcion,
                                data.um_descripcion
                            )
                    }
                // Runs after the loop so that nu and letra are set even when the list was empty,
                // because the procedure name needs them. It also replaces descripcion with the
                // terminal's observations.
                val terminal = dbHelper.getStoredTerminalData()
                if (terminal != null){
                    letra = terminal.suct_letra
                    nu = terminal.suct_numero
                    descripcion = terminal.suct_observaciones
                }
            }
            // Runs whether or not a script was built, and ends by leaving for Home in every case.
            lifecycleScope.launch {
                try {
                    // The procedure name joins branch id, a "t", the terminal number and letter.
                    // For example, idSucu "5", nu 2 and letra "A" give artinvapps5t2A; without
                    // terminal data it ends in 0.
                    val nombresp = "artinvapps" + idSucu + "t" + nu + letra
                    // 500 is what gets stored when the engine is neither, or when an exception
                    // happens before the execution result is assigned.
                    var exitoEjecucion = 500
                    try {
                        Log.e("instruccion2", instruccion)

                        val data = dbHelper.getStoredDBData()
                        val nombre = data?.nombremotor
                        // The engine is read again from storage; both branches pass the full
                        // script and the same name, first to a creation call and then to an
                        // execution call. The !! throws on a null execution result, and the
                        // generic catch below logs it.
                        if (nombre == "mysql"){
                            exitoCreacion = dbExterna.crearProcedimientoMYSQL(nombresp, instruccion, requireContext())
                            exitoEjecucion = dbExterna.ejecutarProcedimientoMYSQL(nombresp, requireContext())!!
                        }else if(nombre == "sqlserver") {
                            exitoCreacion =
                                dbExterna.crearProcedimiento(nombresp, instruccion, requireContext())
                            exitoEjecucion = dbExterna.ejecutarProcedimiento(nombresp, requireContext())!!
                        }
                        // An execution result of 0 is logged as an error and any other value as
                        // success; either way, that value is what gets saved.
                        if (exitoCreacion) {
                            if (exitoEjecucion != 0) {
                                // Procedimiento almacenado ejecutado con éxito
                                Log.d("NUBE", "SP EXITO. resultado:" + exitoEjecucion)
                            } else {
                                // Error al ejecutar el procedimiento almacenado
                                Log.d("NUBE", "ERROR al ejecutar procedimiento almacenado " + exitoEjecucion)
                            }
                        } else {
                            // Error al crear el procedimiento almacenado
                            Log.d("NUBE", "ERROR al crear procedimiento almacenado")
                        }

                    } catch (se: SQLException) {
                        // Error de SQL
                        se.printStackTrace()
                        Log.d("NUBE", "Error de SQL: " + se)
                    } catch (e: Exception) {
                        // Otros errores
                        e.printStackTrace()
                        Log.d("NUBE", "Error inesperado: "+ e)
                    }
                    // The saved code stays in shared preferences for other screens to read after
                    // Home opens.
                    val prefs = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    editor.putInt("resultadoInventario", exitoEjecucion)
                    editor.apply()
                } catch (e: Exception) {
                } finally {
                    // Always runs: it hides the progress dialog, closes the current activity and
                    // starts Home, even after a failure.
                    hideProgressDialog()
                    activity?.finish()
                    // Redirige al usuario a Home
                    val intent = Intent(activity, Home::class.java)
                    startActivity(intent)
                }
            }

        }

    }
    /**
     * Builds the header INSERT. Text goes through literal inside single quotes, and the branch id
     * goes through numero. Integers and floats are written with Kotlin's toString.
     */
    fun insertInventarioStr(
        idUsuario: Int,
        nombreUsuario: String,
        ajustePositivo: Float,
        ajusteNegativo: Float,
        idSucursal: String,
        nombreSucursal: String,
        idAlmacen: Int,
        nombreAlmacen: String,
        idMotivo: Int,
        nombreMotivo: String,
        observaciones: String,
        fechaCaptura: String
    ): String {

        // The chosen date fills inv_fecha, and this current timestamp fills inv_fechacaptura.
        val formato = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val fechaActual = Date()
        val fechaFormateada = formato.format(fechaActual)

        // trimIndent removes the shared leading indentation, so the statement can be concatenated
        // directly after the previous one.
        return """
        INSERT inventarios 
        (inv_fecha, inv_idusuario, inv_nombreusuario, inv_ajustepositivo, inv_ajustenegativo, 
        inv_idsucursal, inv_sucursal, inv_idalmacen, inv_almacen, inv_idmotivo, inv_motivo, 
        inv_observaciones, inv_fechacaptura) 
        VALUES 
        (
            '${literal(fechaCaptura)}',
            $idUsuario,
            '${literal(nombreUsuario)}',
            $ajustePositivo,
            $ajusteNegativo,
            ${numero(idSucursal)},
            '${literal(nombreSucursal)}',
            $idAlmacen,
            '${literal(nombreAlmacen)}',
            $idMotivo,
            '${literal(nombreMotivo)}',
            '${literal(observaciones)}',
            '${literal(fechaFormateada)}'
        );
    """.trimIndent()
    }

    /**
     * Sets both stock columns for one article in one warehouse. numero turns each value into plain
     * decimal text, so "7.0" stays "7.0" and a malformed value throws.
     */
    fun updateExistenciaDesdeInventarioStr(idarticulo: String, idalmacen: Int, cantidad: String, cantidad2:String): String {
        return """
        UPDATE almacenesexistencias 
        SET exi_existencia = ${numero(cantidad)}, exi_existencia2 = ${numero(cantidad2)}
        WHERE exi_idarticulo = ${numero(idarticulo)}
        AND exi_idalmacen = $idalmacen;
    """.trimIndent()
    }

    /**
     * Doubles single quotes for both engines, so it's becomes it''s. For MySQL, backslashes are
     * also doubled first, so a\b becomes a\\b. The result must be placed between single quotes by
     * the caller.
     */
    private fun literal(valor: String): String {
        val texto = if (motorBaseDatos == "mysql") valor.replace("\\", "\\\\") else valor
        return texto.replace("'", "''")
    }

    /**
     * Trims spaces, parses the value as BigDecimal and prints it without an exponent: " 1.5E2"
     * becomes "150". Empty or non-numeric text throws NumberFormatException.
     */
    private fun numero(valor: String): String {
        return valor.trim().toBigDecimal().toPlainString()
    }

    /**
     * Run once after the header insert. IFNULL turns an empty table into 0.
     */
    fun consultaMaxIdInstruccionMySql(): String {
        return "SET @invent = (SELECT IFNULL(MAX(inv_id), 0) AS inv_id FROM inventarios);"
    }
    /**
     * Appended for each article, so each kardex insert sees the maximum, including rows added
     * earlier in the same script.
     */
    fun consultaSiguienteIdTempKardexInstruccionMySql(): String {
        return "SET @idtempcar = (SELECT IFNULL(MAX(artc_idtemp), 0) + 1 AS artc_idtemp FROM articuloscardex);"
    }
    /**
     * SQL Server needs the declaration before any SET; it is appended once, right after the
     * header.
     */
    fun consultaMaxIdInstruccionSQLServerDeclarar(): String {
        return "DECLARE @invent INT;"
    }
    /**
     * Unlike the MySQL version, an empty table gives NULL here, not 0.
     */
    fun consultaMaxIdInstruccionSQLServerSetear(): String {
        return "SET @invent = (SELECT MAX(inv_id) FROM inventarios);"
    }

    fun consultaSiguienteIdTempKardexInstruccionSQLServerDeclarar(): String {
        return "DECLARE @idtempcar BIGINT; SET @idtempcar = (SELECT ISNULL(MAX(artc_idtemp),0) + 1 FROM articuloscardex);"
    }
    /**
     * Appended for each article after the declaration, so each kardex row gets the next free id.
     */
    fun consultaSiguienteIdTempKardexInstruccionSQLServerSetear(): String {
        return "SET @idtempcar = (SELECT ISNULL(MAX(artc_idtemp),0) + 1 FROM articuloscardex);"
    }
    fun insertInventarioDetalleStr(
        idArticulo: Int,
        codigo: String,
        codigoAlterno: String,
        nombreArticulo: String,
        um: String,
        existenciaSistema: Float,
        ajuste: Float,
        nuevaExistencia: Float,
        costoUnitario: String,
        um2: String,
        existenciaSistema2: Float,
        ajuste2: Float,
        nuevaExistencia2: Float,
        idMoneda: Int,
        ajustePositivo: Float,
        ajusteNegativo: Float,
        idMarca: Int,
        idFiltro1: Int,
        idFiltro2: Int,
        sumResAju:Int

    ): String {
    return """
        INSERT inventariosdetalle 
        (inv_idinventario, inv_idarticulo, inv_codigo, inv_codigoalterno, inv_nombre, 
        inv_um, inv_existencia, inv_ajuste, inv_nuevaexistencia, inv_costounitario,
        inv_um2, inv_existencia2, inv_ajuste2, inv_nuevaexistencia2,
        inv_idmoneda, inv_ajustepositivo, inv_ajustenegativo, inv_idmarca,
        inv_idfiltro1, inv_idfiltro2, inv_sumresaju) 
        VALUES 
        (
            @invent,
            $idArticulo,
            '${literal(codigo)}',
            '${literal(codigoAlterno)}',
            '${literal(nombreArticulo)}',
            '${literal(um)}',
            $existenciaSistema,
            $ajuste,
            $nuevaExistencia,
            ${numero(costoUnitario)},
            '${literal(um2)}',
            $existenciaSistema2,
            $ajuste2,
            $nuevaExistencia2,
            $idMoneda,
            $ajustePositivo,
            $ajusteNegativo,
            $idMarca,
            $idFiltro1,
            $idFiltro2,
            $sumResAju
        );
    """.trimIndent()
    }




    fun insertCardexStr(
        idArticulo: Int,
        fecha: String,
        usuario: String,
        idSucursal: Int,
        sucursal: String,
        idTerminal: Int?,
        terminal: String,
        idUsuario: Int,
        articulo: String,
        articuloCodigo: String,
        articuloCodigoAlterno: String,
        art_factor: String,
        artc_costo: String,

        spre_margen: String,
        artc_precio: String,
        artc_moneda: String,

        artc_marca: String,
        cla1: String,
        cla2: String,
        artc_existenciaanterior: Float,

        artc_existenciaajuste: Float?,
        artc_existenciafinal: Float?,

        umc: String,

        umv: String
    ): String {
        // The VALUES list must stay in the same order as the column list above; a shift moves data
        // into the wrong columns without any error.
        return """ 
        INSERT articuloscardex 
        (artc_idtemp, artc_fecha, artc_idmovimiento, artc_movimiento, artc_idsucursal, 
        artc_sucursal, artc_idterminal, artc_terminal, artc_idusuario, artc_usuario,
        artc_idcliente, artc_cliente, artc_idticket, artc_ticket,
        artc_idticketcancel, artc_ticketcancel, artc_idfactura, artc_factura,
        artc_idnotacredito, artc_notacredito, artc_idcotizacion, artc_idcompra, 
        artc_idinventario, artc_idtraspasoentrada, artc_idtraspasosalida, artc_idarticulo, 
        artc_articulo, artc_codigo, artc_codigoalterno, artc_umc, artc_contenido, artc_umv, artc_clavesat, 
        artc_costo, artc_margen, artc_precio, artc_moneda, artc_marca, artc_cla1, artc_cla2, artc_existenciaanterior, 
        artc_existenciaajuste, artc_existenciafinal, artc_existenciaanterior2, artc_existenciaajuste2, 
        artc_existenciafinal2, artc_compraumc, artc_compracontenido, artc_compraumv, artc_compramoneda, 
        artc_compracosto, artc_compracostoant, artc_ventaprecio, artc_ventaprecioant, artc_idescala, 
        artc_escala, artc_escalaprecio, artc_observaciones, artc_enviado) 
        VALUES 
        (
            @idtempcar,
            '${literal(fecha)}',
            14,
            'INVENTARIO',
            $idSucursal,
            '${literal(sucursal)}',
            $idTerminal,
            '${literal(terminal)}',
            $idUsuario,
            '${literal(usuario)}',
            0,
            '',
            0,
            '',
            0,
            '',
            0,
            '',
            0,
            '',
            0,
            0,
            @invent,
            0,
            0,
            $idArticulo,
            '${literal(articulo)}',
            '${literal(articuloCodigo)}',
            '${literal(articuloCodigoAlterno)}',
            '${literal(umc)}',
            '${literal(art_factor)}',
            '${literal(umv)}',
            '',
            ${numero(artc_costo)},
            '${literal(spre_margen)}',
            '${literal(artc_precio)}',
            '${literal(artc_moneda)}',
            '${literal(artc_marca)}',
            '${literal(cla1)}',
            '${literal(cla2)}',
            $artc_existenciaanterior,
            $artc_existenciaajuste,
            $artc_existenciafinal,
            0,
            0, 
            0, 
            '', 
            '', 
            '', 
            '', 
            '', 
            '', 
            '', 
            '', 
            0, 
            '', 
            '', 
            '', 
            0); 
    """.trimIndent()
    }


    /**
     * Attaching to a host that does not implement the interface throws, so the dialog cannot be
     * shown there.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }


    /**
     * Only Wi-Fi or cellular transport counts as connected; no active network gives null
     * capabilities, which returns false.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
    }

    /**
     * Contract the host must implement for onAttach to accept it.
     */
    interface OnFragmentInteractionListener {
        fun onSwitchToProductos()
    }

}
