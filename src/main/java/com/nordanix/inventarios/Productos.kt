package com.nordanix.inventarios

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.nordanix.inventarios.adapter.ArticulosAdapter
import com.nordanix.inventarios.data.ArticulosData
import com.nordanix.inventarios.databinding.FragmentProductosBinding
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.db.dbExterna
import com.nordanix.inventarios.fragment.CustomDialogFragment
import com.nordanix.inventarios.fragment.FalloDialogFragment
import com.nordanix.inventarios.fragment.ProgressDialogFragment
import com.nordanix.inventarios.fragment.StatusDialogFragment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

class Productos : Fragment(), ArticulosAdapter.OnItemClickListener {
   private var isNetworkConnected = false // Almacena el estado actual de la conexión
    private var isNetworkPreviouslyDisconnected = false // Estado anterior de la red

   internal var bottomSheetShown = false // Variable to track if BottomSheet has been shown
    private var userId = -1
    private var isFragmentVisible = false
    internal var almacenId = -1
    private var almacen = ""
    internal var idSucursal = -1

    private var nombre = ""
    internal  var bottomSheetDialog: BottomSheetDialog? = null
    internal  lateinit var btnCancelar: LinearLayout
    internal  lateinit var progressBar: ProgressBar
    internal  lateinit var btnSumar: LinearLayout
    internal var progressDialog: ProgressDialogFragment? = null
    internal  lateinit var bntRestar: LinearLayout
    private  lateinit var padreInputCantidad: LinearLayout
    private  lateinit var padreDetalles: LinearLayout


    internal  lateinit var btnSustituir: LinearLayout

    internal  lateinit var binding: FragmentProductosBinding
    internal lateinit var adapter: ArticulosAdapter
    internal lateinit var dbHelper: DataBaseHelper
    private var searchEditText: EditText? = null
    internal lateinit var dbExterna: dbExterna


    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var isKeyboardVisible = false


    private var inputCompare = ""


    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isConnected = isNetworkAvailable()

            // The restored dialog shows only for a connection seen after a recorded loss. Both
            // flags start false, so the broadcast delivered right at registration while online
            // shows nothing.
            if (isConnected) {
                // Si la conexión estaba desactivada previamente y ahora se ha restablecido
                if (!isNetworkConnected && isNetworkPreviouslyDisconnected && isFragmentVisible) {
                    val message = "¡LA CONEXIÓN DE RED SE HA RESTABLECIDO!"
                    val dialogFragment = CustomDialogFragment.newInstance(message)
                    dialogFragment.show(childFragmentManager, "custom_dialog_tag")

                    // Actualiza el estado a conectado
                    isNetworkConnected = true
                    isNetworkPreviouslyDisconnected = false // Restablecer para futuros cambios
                }
            } else {
                // Mostrar un mensaje cuando se pierde la conexión
                val falloDialogFragment = FalloDialogFragment().apply {
                    setStatusText("NO HAY CONEXIÓN")
                }
                falloDialogFragment.show(childFragmentManager, "fallo_dialog")

                // Actualiza el estado a desconectado y registra el cambio
                isNetworkConnected = false
                isNetworkPreviouslyDisconnected = true
            }

            updateUI(isConnected)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentProductosBinding.inflate(inflater, container, false)
        val view = binding.root
        binding.searchView.requestFocus()

        progressDialog = ProgressDialogFragment()



        // Internal AppCompat id of the SearchView's text field, used here to set its text color.
        searchEditText =
            binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text) as EditText
        dbHelper = DataBaseHelper(requireContext())

        dbExterna = dbExterna(requireContext())

        searchEditText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.primaryColor))

        val sharedPreferences =
            requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        almacenId = sharedPreferences.getInt("almacenId", -1)
        // "almacen" and "nombre" must already be stored in MyPrefs. A missing key yields null, and
        // !! throws.
        almacen = sharedPreferences.getString("almacen", null)!!
        userId = sharedPreferences.getInt("userId", -1)
        nombre = sharedPreferences.getString("nombre", null)!!
        // idSucursal stays -1 when no SUC row is stored.
        val suc = dbHelper.getStoredSUCData()
        if (suc != null) {
            idSucursal = suc.id
        }



        val searchView: SearchView = binding.searchView
        val btnLupa = binding.btnLupa  // Acceso directo al botón

// Verifica si el icono de la lupa está presente en el SearchView y lo elimina
        val searchIcon = searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)
        searchIcon.setImageDrawable(null)


// Asigna el evento de clic al botón del escáner

        binding.btnScanner.setOnClickListener {

            // Clears the one-sheet guard before scanning so a later tap can open a sheet.
            bottomSheetShown = false
            barcodeLauncher.launch(ScanOptions()) // Inicia el escáner de código de barras

        }




        // Configura el RecyclerView y el Adapter
        val recyclerView: RecyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Initialize adapter and set it to RecyclerView
        adapter = ArticulosAdapter(emptyList()) // Start with an empty list
        recyclerView.adapter = adapter


        btnLupa.setOnClickListener {

            val query = searchView.query.toString()
            if (query.isNotEmpty()) {
                // The button is disabled before the search starts, so further taps cannot launch
                // another search while it stays off. Empty queries are ignored.
                btnLupa.isEnabled = false
                binding.progressBar3.visibility = View.VISIBLE
                lifecycleScope.launch {

                    searchArticulos(query, this@Productos, searchView, btnLupa)

                }
            }
        }

        // The adapter calls this object, not the fragment's own onItemClick, which is empty.
        adapter.setOnItemClickListener(object :
            ArticulosAdapter.OnItemClickListener {
            override fun onItemClick(articulo: ArticulosData) {


                bottomSheetShown = false
                val existingArticulos = dbHelper.obtenerArticulosDesdeSQLite()

                // Verifica si ya hay 25 artículos o más
                if (existingArticulos.size >= 25) {
                    val dialogFragment = StatusDialogFragment().apply {
                        setStatusText("NO SE PUEDEN AGREGAR MAS ARTICULOS, LA LISTA YA TIENE 25 ARTICULOS")
                    }
                    dialogFragment.show(
                        childFragmentManager,
                        "status_dialog"
                    ) // Show the dialog on click
                    return // Sale del método si ya hay 25 artículos
                }

                // Taps from the list compare only art_codigo, exactly and case-sensitively.
                if (existingArticulos.any({ it.art_codigo == articulo.art_codigo })) {


                    val dialogFragment = StatusDialogFragment().apply {
                        setStatusText("EL ARTICULO YA EXISTE EN LA LISTA")
                    }
                    dialogFragment.show(
                        childFragmentManager,
                        "status_dialog"
                    ) // Show the dialog on click


                } else {
                    showBottomSheet(articulo)
                }

            }

        })








        searchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            bottomSheetShown = false

        }




// Establecer el comportamiento del SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null && query.isNotEmpty()) {
                    binding.progressBar3.visibility = View.VISIBLE
                    lifecycleScope.launch {

                        submitQuery(query, this@Productos, searchView) // Perform the search

                    }
                }
                // Returning true stops the SearchView's default submit handling.
                return true // Indica que el texto fue manejado
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Lowercased with the device locale, so a case-only edit ("ABC" to "abc") keeps
                // the current results. Any other edit, including clearing, empties the list until
                // the next submit.
                val query = newText?.lowercase(Locale.getDefault()) ?: ""


                if (query.isEmpty()) {
                    adapter.updateData(emptyList())

                    bottomSheetShown = false
                } else if (inputCompare != query) {
                    adapter.updateData(emptyList())
                    bottomSheetShown = false

                }
                inputCompare = query // Actualiza el último query

                return true // Indica que el cambio de texto fue manejado
            }
        })



        return view
    }


    /**
     * Must stay a property initializer, because registerForActivityResult has to run before the
     * fragment is created. Calling it later throws IllegalStateException.
     */
    private val barcodeLauncher: ActivityResultLauncher<ScanOptions> = registerForActivityResult(
        ScanContract()
    ) { result: ScanIntentResult -> // Especifica el tipo de result

        result.let {
            if (it.contents != null) { // Verifica que se haya escaneado un código

                val scanResult = it.contents // Obtiene el contenido del código escaneado
                val existingArticulos = dbHelper.obtenerArticulosDesdeSQLite()

                // Verifica si ya hay 25 artículos o más
                if (existingArticulos.size >= 25) {
                    val dialogFragment = StatusDialogFragment().apply {
                        setStatusText("NO SE PUEDEN AGREGAR MAS ARTICULOS, LA LISTA YA TIENE 25 ARTICULOS")
                    }
                    dialogFragment.show(
                        childFragmentManager,
                        "status_dialog"
                    ) // Show the dialog on click
                    return@let // Sale del método si ya hay 25 artículos
                }

                // Scanned text is matched against both the main and the alternate code, ignoring
                // case. handleScanResult then re-checks only the main code, exactly.
                if (existingArticulos.any { it.art_codigo.equals(scanResult, ignoreCase = true) || it.art_codigoalterno.equals(scanResult, ignoreCase = true) }) {

                    val dialogFragment = StatusDialogFragment().apply {
                        setStatusText("EL ARTICULO YA EXISTE EN LA LISTA")
                    }
                    dialogFragment.show(
                        childFragmentManager,
                        "status_dialog"
                    ) // Show the dialog on click
                } else {
                    // Aquí puedes manejar el código escaneado
                    handleScanResult(scanResult, false) // Pasa el resultado al método handleScanResult
                }
            }
        }
    }

    private fun showBottomSheet(scanResult: ArticulosData?) {
        // Only one sheet exists at a time. Paths that should allow a new sheet (scanner, search
        // focus, text change, cancel, dismiss) reset bottomSheetShown first.
        if (bottomSheetShown) return


        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_layout25, null)



SystemBarInsets.applyToView(bottomSheetView, bottomSheetView.findViewById(R.id.headerWrapper), bottomSheetView.findViewById(R.id.btns));
        val articuloTextView = bottomSheetView.findViewById<TextView>(R.id.articulo_scan)
        val tvCantidad = bottomSheetView.findViewById<TextView>(R.id.tvCantidad)
        val tvUI = bottomSheetView.findViewById<TextView>(R.id.tvUI)
        val tvUltimoInv = bottomSheetView.findViewById<TextView>(R.id.tvUltimoInv)
        val editTextCantidad = bottomSheetView.findViewById<EditText>(R.id.editTextCantidad)
        val masButton = bottomSheetView.findViewById<ImageView>(R.id.mas)
        val menosButton = bottomSheetView.findViewById<ImageView>(R.id.menos)
         btnCancelar = bottomSheetView.findViewById(R.id.buttonClose)
         btnSumar = bottomSheetView.findViewById(R.id.btnSumar)
         progressBar = bottomSheetView.findViewById(R.id.progressBar33)

         btnSustituir = bottomSheetView.findViewById(R.id.btnSustituir)
         bntRestar = bottomSheetView.findViewById(R.id.bntRestar)
        padreInputCantidad = bottomSheetView.findViewById(R.id.padreInputCantidad)
        padreDetalles = bottomSheetView.findViewById(R.id.padreDetalles)


        // The listener an earlier sheet registered is removed before its replacement is added.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            view?.getWindowVisibleDisplayFrame(r)
            val screenHeight = view?.rootView?.height
            val keypadHeight = screenHeight?.minus(r.bottom)

            if (screenHeight != null && keypadHeight != null) {
                // The keyboard counts as visible when it covers more than 15% of the root height.
                // A root of 2000 px with the visible frame ending at 1200 gives 800 > 300.
                val isKeyboardNowVisible = keypadHeight > screenHeight * 0.15

                // Acts only when the state changes, because assigning layoutParams requests
                // another layout pass that calls this listener again.
                if (isKeyboardNowVisible != isKeyboardVisible) {
                    isKeyboardVisible = isKeyboardNowVisible

                    val layoutParamsDetalles = padreDetalles.layoutParams as LinearLayout.LayoutParams
                    val layoutParamsInputCantidad =
                        padreInputCantidad.layoutParams as LinearLayout.LayoutParams

                    // With the keyboard up, the input row takes all remaining height and the
                    // details collapse to 0.
                    if (isKeyboardVisible) {
                        // Cuando el teclado está visible, ajusta el peso
                        layoutParamsDetalles.height = 0
                        layoutParamsDetalles.weight = 0f
                        layoutParamsInputCantidad.height = LinearLayout.LayoutParams.MATCH_PARENT
                        layoutParamsInputCantidad.weight = 1f
                    } else {
                        // Cuando el teclado está oculto, restablece los pesos
                        layoutParamsDetalles.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        layoutParamsDetalles.weight = 0f
                        layoutParamsInputCantidad.height = LinearLayout.LayoutParams.WRAP_CONTENT
                        layoutParamsInputCantidad.weight = 0f
                    }

                    padreDetalles.layoutParams = layoutParamsDetalles
                    padreInputCantidad.layoutParams = layoutParamsInputCantidad
                }
            }
        }
        // Registered on the fragment's view, not on the sheet. Each call replaces the reference in
        // globalLayoutListener, and onDestroyView removes the last one.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)

        editTextCantidad.setOnFocusChangeListener { view, hasFocus ->
            // Cambia el tamaño de bottomSheetView según el foco
            if (hasFocus) {
                // Si editTextCantidad tiene foco, ajusta bottomSheetView a pantalla completa
                val layoutParams = bottomSheetView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // Tamaño de pantalla completa
                bottomSheetView.layoutParams = layoutParams
            } else {
                // Si editTextCantidad pierde el foco, restaura el tamaño original
                val layoutParams = bottomSheetView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT // Tamaño original
                bottomSheetView.layoutParams = layoutParams
            }

            // Si editTextCantidad tiene foco y su texto es 0, lo borra
            if (hasFocus && editTextCantidad.text.toString() == "0") {
                editTextCantidad.text.clear()
            }
        }

        // An unparseable inv_fechacaptura throws ParseException, which is caught and logged below.
        // tvUltimoInv then keeps whatever text the layout set.
        try {
            val fechaHora = scanResult?.inv_fechacaptura
            if (fechaHora.isNullOrBlank()) {
                tvUltimoInv.text = ""
            } else {

                // Formato de entrada
                val formatoEntrada = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

                // Parsear la cadena de fecha y hora en un objeto Date
                val fechaHoraDate = formatoEntrada.parse(fechaHora)

                // Verifica si la fecha se pudo parsear correctamente
                if (fechaHoraDate != null) {
                    // Obtener la fecha actual
                    val fechaActual = Date()

                    // Calcular la diferencia en días
                    val diferenciaMillis = fechaActual.time - fechaHoraDate.time
                    // toDays truncates: 2,700,000,000 ms (31.25 days) becomes 31, past the 30-day
                    // limit, while 30 days 23 hours is still 30. A future capture time gives a
                    // negative value and counts as recent.
                    val diasDiferencia = TimeUnit.MILLISECONDS.toDays(diferenciaMillis)

                    // Formato de salida
                    val formatoSalida = SimpleDateFormat("dd/MM/yyyy h:mm a", Locale("es", "ES"))

                    // Formatear la fecha y hora al nuevo formato
                    val fechaHoraFormateada = formatoSalida.format(fechaHoraDate)

                    // Establecer la fecha de forma predeterminada
                    tvUltimoInv.text = fechaHoraFormateada

                    // Cambiar el color y hacer el texto negrita si la diferencia es menor o igual a 30 días
                    if (diasDiferencia <= 30) {
                        tvUltimoInv.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.fechaMENOSS30
                            )
                        )
                        tvUI.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.fechaMENOSS30
                            )
                        )

                        tvUltimoInv.setTypeface(null, android.graphics.Typeface.BOLD) // Hacer el texto negrita
                        tvUI.setTypeface(null, android.graphics.Typeface.BOLD) // Hacer el texto negrita


                    } else {
                        tvUltimoInv.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.fechaMAS30
                            )
                        ) // Color por defecto
                        tvUltimoInv.setTypeface(null, android.graphics.Typeface.NORMAL) // Asegúrate de que no sea negrita
                        tvUI.setTypeface(null, android.graphics.Typeface.NORMAL) // Asegúrate de que no sea negrita

                    }
                }
            }
        } catch (e: Exception) {
            Log.e("error de parseo", e.toString())
        }


        val textoOriginal = scanResult?.art_nombre ?: ""
        val maxCaracteres = 50

        // Names longer than 50 characters are cut to 50 plus "...", so at most 53 characters show.
        val textoModificado = if (textoOriginal.length > maxCaracteres) {
            textoOriginal.substring(0, maxCaracteres) + "..." // Cortar y agregar puntos
        } else {
            textoOriginal
        }

        articuloTextView.text = textoModificado // Establece el texto en el TextView
        val ca = scanResult?.exi_existencia ?: 0f
        tvCantidad.text =
            "EXISTENCIA ACTUAL: ${formatFloat(ca)}"

        // Cantidad inicial del campo de captura
        editTextCantidad.setText("0")

        btnCancelar.setOnClickListener {
            // Clearing the query through setQuery also runs onQueryTextChange with empty text,
            // which empties the list.
            bottomSheetDialog?.dismiss()
            bottomSheetShown = false

            // Elimina el texto del SearchView y lo posiciona al inicio

           binding.searchView.setQuery("", false)
            binding.searchView.requestFocus()
        }



        // Set button click listener


        btnSumar.setOnClickListener {

            aceptarTipoOperacion(editTextCantidad, scanResult, 1)

        }

        bntRestar.setOnClickListener {

            aceptarTipoOperacion(editTextCantidad, scanResult, 2)

        }

        btnSustituir.setOnClickListener {
            aceptarTipoOperacion(editTextCantidad, scanResult, 3)
        }

        masButton.setOnClickListener {
            // Incrementar la cantidad
            var cantidad = editTextCantidad.text.toString().toIntOrNull() ?: 0
            cantidad++
            editTextCantidad.setText(cantidad.toString())
        }

        menosButton.setOnClickListener {
            // Decrementar la cantidad, evitando números negativos
            var cantidad = editTextCantidad.text.toString().toIntOrNull() ?: 0
            // The − button never goes below 0, and + has no upper limit.
            if (cantidad > 0) {
                cantidad--
                editTextCantidad.setText(cantidad.toString())
            }
        }


        // Muestra el BottomSheetDialog
        bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog?.setContentView(bottomSheetView)


        // The content view's parent is the dialog's bottom sheet container.
        // BottomSheetBehavior.from throws if that view carries no BottomSheetBehavior.
        val parent = bottomSheetView.parent as View
        val behavior = BottomSheetBehavior.from(parent)

        // Abre el BottomSheet expandido
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // This is null if the layout has no bottomSheetLayout, and the minimum height is then
        // skipped. The height used is the full display from system resources, not the window.
        val tempMain = bottomSheetDialog?.findViewById<CoordinatorLayout>(R.id.bottomSheetLayout)

        // Obtener la altura de la pantalla
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels

        // Establecer la altura mínima del elemento `tempMain`
        tempMain?.minimumHeight = screenHeight


        // Fires only on back or outside-touch cancel, since dismiss() does not call it. Paths that
        // dismiss therefore reset the flag themselves.
        bottomSheetDialog?.setOnCancelListener {
            bottomSheetShown = false // Resetea la bandera cuando se cancela el BottomSheet
        }

        if (bottomSheetDialog?.isShowing == false) {
            bottomSheetDialog?.show()
        }

        // Marca como mostrado
        bottomSheetShown = true
    }

    private fun aceptarTipoOperacion(
        editTextCantidad: EditText, scanResult: ArticulosData?, tipoOperacion: Int
    ) {

        // Checked before the quantity is read. Without a network the sheet closes and nothing is
        // validated.
        if (!isNetworkAvailable()) {
            bottomSheetDialog?.dismiss()
            bottomSheetShown = false
            val falloDialogFragment = FalloDialogFragment().apply {
                setStatusText("NO HAY CONEXIÓN")
            }
            falloDialogFragment.show(childFragmentManager, "fallo_dialog")
            return
        }


        val cantidadText = editTextCantidad.text.toString()
        // Rounds to three decimals with Locale.US so the dot survives String.format and toFloat:
        // "2.5" gives 2.5 and "1.23456" gives 1.235. Blank or non-numeric text becomes 0.
        val cantidad = cantidadText.toFloatOrNull()?.let { String.format(Locale.US, "%.3f", it).toFloat() } ?: 0f


        // True for "0", "0.0" or " 0 ", but false for empty text, so an empty field is rejected
        // even when substituting.
        val esCantidadCero = cantidadText.trim().toFloatOrNull() == 0f  // Verifica si el usuario ingresó un 0 explícitamente

        val esValidoIngreso = cantidad > 0  // Cantidad mayor a 0
        // Type 1 comes from btnSumar, 2 from bntRestar and 3 from btnSustituir. Only substitution
        // may send a quantity of 0, and only when it was typed.
        val esSustitucionValida = tipoOperacion == 3 && esCantidadCero  // Sustituir puede aceptar 0 si fue ingresado explícitamente

        if (scanResult != null && (esValidoIngreso || esSustitucionValida) && isNetworkAvailable()) {
            // More than three decimals are rejected before anything is sent. "1.2345" leaves
            // "2345", which is four digits, so the dialog shows and the rounded value is never
            // used.
            if (cantidadText.contains(".") && cantidadText.substringAfter(".").length > 3) {
                val dialogFragment = StatusDialogFragment().apply {
                    setStatusText("LA CANTIDAD INGRESADA NO PUEDE TENER MÁS DE TRES DECIMALES.")
                }
                dialogFragment.show(childFragmentManager, "status_dialog")
                return
            }
            
            Log.e("entrando","esta entrando al life")
            // The sheet is locked while aceptarTipoOperacion runs: outside-touch cancel is off and all
            // four buttons are disabled. desbloquearBottomSheet unlocks them.
            bottomSheetDialog?.setCanceledOnTouchOutside(false)
            progressBar.visibility = View.VISIBLE
            btnSumar.isEnabled = false
            btnCancelar.isEnabled = false
            bntRestar.isEnabled = false
            btnSustituir.isEnabled = false

            lifecycleScope.launch {
                aceptarTipoOperacion(scanResult.art_codigo, tipoOperacion, cantidad, scanResult)
            }
        } else {
            val dialogFragment = StatusDialogFragment().apply {
                setStatusText("LA CANTIDAD INGRESADA DEBE SER MAYOR QUE 0 Y EL ARTÍCULO DEBE SER VÁLIDO")
            }
            dialogFragment.show(childFragmentManager, "status_dialog")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Elimina el OnGlobalLayoutListener usando la referencia almacenada
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }
    /**
     * Registration here must stay paired with unregistration in onPause, because unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    override fun onResume() {
        super.onResume()
        isFragmentVisible = true // Marca que el fragmento es visible
        // Registra el receptor cuando el fragmento está visible
        requireContext().registerReceiver(
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        updateUI(isNetworkAvailable())  // Verificar si hay conexión al cargar el fragmento
    }

    override fun onPause() {
        super.onPause()
        isFragmentVisible = false // Marca que el fragmento ya no es visible
        // Desregistra el receptor cuando el fragmento no está visible
        requireContext().unregisterReceiver(connectivityReceiver)
    }

    /**
     * Called on every connectivity broadcast and from onResume. When connected with a sheet open,
     * the sheet is closed and its controls are unlocked. progressBar and the buttons are lateinit,
     * and a showing dialog means showBottomSheet has already set them.
     */
    private fun updateUI(isConnected: Boolean) {
        if (isConnected) {
            // Cerrar el BottomSheetDialog si está visible
            if (bottomSheetDialog?.isShowing == true) {
                bottomSheetDialog?.dismiss()
                bottomSheetShown = false  // Resetear la bandera para permitir que el BottomSheetDialog vuelva a mostrarse
                desbloquearBottomSheet()
            }


        } else {
            // Si no hay conexión, oculta el teclado y reinicia la búsqueda
            hideKeyboard()
            // Limpia el texto del SearchView y lo posiciona al inicio
            binding.searchView.setQuery("", false)

            // Coloca el foco en el SearchView para que el cursor ya esté listo para usar
            binding.searchView.requestFocus()
            if (bottomSheetDialog?.isShowing == true) {
                if (isFragmentVisible) {
                    bottomSheetDialog?.dismiss()
                    bottomSheetShown = false
                    // Muestra el FalloDialogFragment
                    val falloDialogFragment = FalloDialogFragment().apply {
                        setStatusText("NO HAY CONEXIÓN")
                    }
                    falloDialogFragment.show(childFragmentManager, "fallo_dialog")
                }
            }

        }
    }

    /**
     * Undoes the lock that aceptarTipoOperacion puts on the sheet: outside-touch cancel, the
     * progress bar and the four buttons.
     */
    internal fun desbloquearBottomSheet() {
        bottomSheetDialog?.setCanceledOnTouchOutside(true)
        progressBar.visibility = View.GONE
        btnSumar.isEnabled = true
        btnCancelar.isEnabled = true
        bntRestar.isEnabled = true
        btnSustituir.isEnabled = true
    }

    /**
     * Only Wi-Fi or cellular counts. Having no active network, or any other transport alone,
     * returns false.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

        return networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR
        ))
    }

    fun hideKeyboard() {
        val inputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Does nothing if no view in this fragment has focus.
        val currentFocusView = view?.findFocus()
        if (currentFocusView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                currentFocusView.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN
            )
        }
    }

    private fun formatFloat(value: Float): String {
        // Whole values print without decimals: 5.0 gives "5" and 2.5 gives "2.5".
        return if (value % 1.0f == 0.0f) {
            String.format("%.0f", value) // Sin decimales si es entero
        } else {
            String.format("%s", value) // Valor con sus decimales
        }
    }

    /**
     * Keeps the first article for each art_id, in order: ids 7, 9, 7 give 7, 9.
     */
    fun uniqueArticulos(articulos: List<ArticulosData>): List<ArticulosData> {
        val uniqueIds = hashSetOf<Int>() // Para almacenar ids únicos
        val filteredArticulos = mutableListOf<ArticulosData>()

        for (articulo in articulos) {
            if (uniqueIds.add(articulo.art_id)) { // Solo agrega si el id no existe
                filteredArticulos.add(articulo)
            }
        }

        return filteredArticulos
    }

    internal fun handleScanResult(scanResult: String, showQuantityDialog: Boolean = true) {
        val existingArticulos = dbHelper.obtenerArticulosDesdeSQLite()

        if (existingArticulos.size >= 25) {
            val dialogFragment = StatusDialogFragment().apply {
                setStatusText("NO SE PUEDEN AGREGAR MAS ARTICULOS, LA LISTA YA TIENE 25 ARTICULOS")
            }
            dialogFragment.show(childFragmentManager, "status_dialog")
            return
        }
        if (existingArticulos.any { it.art_codigo == scanResult }) {
            val dialogFragment = StatusDialogFragment().apply {
                setStatusText("EL ARTICULO YA EXISTE EN LA LISTA")
            }
            dialogFragment.show(childFragmentManager, "status_dialog")
            return
        }
        // Lanza la coroutina en el lifecycleScope del fragmento
        lifecycleScope.launch {
            try {

                val articulos =
                    dbExterna.getArticulos(almacenId, scanResult, 5, false, requireContext(), idSucursal)


                if (articulos.isNotEmpty()) {
                    val matchingArticulo =
                        uniqueArticulos(articulos.filter {
                            it.art_codigo.equals(
                                scanResult,
                                ignoreCase = true
                            ) || it.art_codigoalterno.equals(scanResult, ignoreCase = true)
                        })

                    // Prefers results matching the scanned main or alternate code, and falls back
                    // to the first unique result if none match. At most one article is kept, and
                    // first() below cannot fail because articulos is not empty.
                    val matchingArticulosscan =
                        matchingArticulo.ifEmpty { uniqueArticulos(articulos) }.take(1)

                    // The scanner passes false: the match goes to the list and search box, and a
                    // sheet opens only when the user taps it.
                    if (showQuantityDialog) {
                        showBottomSheet(matchingArticulosscan.first())


                    } else {

                        // Actualiza el SearchView y la lista de artículos
                        binding.searchView.setQuery(
                            scanResult,
                            false
                        ) // Establece el texto del SearchView
                        adapter.updateData(matchingArticulosscan) // Actualiza el adaptador con el artículo encontrado
                        binding.searchView.clearFocus() // Quita el foco del SearchView
                        hideKeyboard() // Oculta el teclado
                    }
                } else {
                    // Si no se encuentra ningún artículo, muestra un mensaje claro al usuario

                    val dialogFragment = StatusDialogFragment().apply {
                        setStatusText("ARTÍCULO NO ENCONTRADO")
                    }
                    dialogFragment.show(childFragmentManager, "status_dialog")
                }
            } catch (e: Exception) {
                // Failures are only printed, and the user sees no dialog.
                e.printStackTrace() // Imprime el error si ocurre alguna excepción
            }
        }
    }

    fun showPrueba() {}

    private fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(requireContext(), message, duration).show()
    }

    override fun onItemClick(articulo: ArticulosData) {
    }

}
