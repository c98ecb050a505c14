/*
 * Shows the locally stored count lines and lets the user adjust an item's counted stock in a
 * bottom sheet, delete checked items, or start sending with a reason dialog. onCreateView reads
 * the lines through DataBaseHelper, computes cost-weighted positive and negative adjustment totals
 * with totales, and hands the list to ArticulosAllAdapter. A row click opens showBottomSheet,
 * whose three buttons lead to aceptarTipoOperacion. That method writes the new stock to SQLite and
 * then replaces this fragment with a fresh Carrito, so the list and totals are rebuilt from the
 * database. Deletions return through onProductDeleted, which reloads in place, and the keyboard
 * listener lives in a field so each new sheet and onDestroyView can unregister the previous one.
 */
package com.nordanix.inventarios

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nordanix.inventarios.adapter.ArticulosAllAdapter
import com.nordanix.inventarios.data.ArticulosAllData
import com.nordanix.inventarios.databinding.FragmentCarritoBinding
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.db.dbExterna
import com.nordanix.inventarios.fragment.CustomDialogFragmentEliminar
import com.nordanix.inventarios.fragment.FalloDialogFragment
import com.nordanix.inventarios.fragment.MotivoDialogFragment
import com.nordanix.inventarios.fragment.OnProductDeletedListener
import com.nordanix.inventarios.fragment.ProgressDialogFragment
import com.nordanix.inventarios.fragment.StatusDialogFragment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Also serves as the adapter's click listener type and as the callback target for product
 * deletion.
 */
class Carrito : Fragment(), ArticulosAllAdapter.OnItemClickListener, OnProductDeletedListener {

    private lateinit var articuloAdapter: ArticulosAllAdapter
    private lateinit var dbHelper: DataBaseHelper
    /**
     * Sheet shown by the latest showBottomSheet call; the cancel button and aceptarTipoOperacion
     * dismiss it through this field.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private lateinit var dbExterna: dbExterna
    private var userId: Int = -1
    private var nombre: String = ""
    private var almacenId: Int = -1
    private var almacen: String = ""
    private var idSucu: String = ""
    private var nombreSucursal: String = ""
    /**
     * Rebound to the views of each new sheet, so the keyboard listener always resizes the sheet
     * opened last.
     */
    private lateinit var padreInputCantidad: LinearLayout
    private lateinit var padreDetalles: LinearLayout
    private var isKeyboardVisible = false
    /**
     * Kept so the listener can be removed from the view tree before a new one is added and when
     * the view is destroyed.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private lateinit var binding: FragmentCarritoBinding
    /**
     * One dialog instance, created with the fragment and shown by each tap on btnEnviar.
     */
    private val motivoDialog = MotivoDialogFragment()
    /**
     * Cost-weighted sums rebuilt by totales; btnEnviar stores them in preferences.
     */
    private var totalAjusteNegativo = 0.0
    private var totalAjustePositivo =0.0
    private var bandera = 0
    private var instruccion: String = ""



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentCarritoBinding.inflate(inflater, container, false)
        val view = binding.root

        // Initialize the database helper
        dbHelper =DataBaseHelper(requireContext())
        dbExterna = com.nordanix.inventarios.db.dbExterna(requireContext())

        // Initialize userId
        val sharedPreferences = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        userId = sharedPreferences.getInt("userId", -1)
        // The non-null assertions require that nombre, almacen and idSucu were already saved in
        // MyPrefs; if any key is missing, a NullPointerException is thrown and the view is not
        // created.
        nombre = sharedPreferences.getString("nombre", null)!!
        almacenId = sharedPreferences.getInt("almacenId", -1)
        almacen = sharedPreferences.getString("almacen",null)!!
        idSucu = sharedPreferences.getString("idSucu",null)!!

        // Initialize RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The list is read from SQLite on every view creation, so returning through the back stack
        // shows the stored state.
        val articulos = dbHelper.obtenerArticulosDesdeSQLite()
        totales(articulos)
        Log.d("instruccion", instruccion)
        articuloAdapter = ArticulosAllAdapter(articulos)
        articuloAdapter.setOnItemClickListener(this)
        binding.recyclerView.adapter = articuloAdapter

        // Shows or hides the selection checkboxes in the list; the checked items feed btnVer.
        binding.btnSeleccionar.setOnClickListener {
            articuloAdapter.toggleCheckBoxVisibility()
        }

        // This button asks to delete the checked items: the dialog gets their codes, and the
        // message lists their names, e.g. items A and B give "A, B?". With nothing checked only a
        // status dialog appears.
        binding.btnVer.setOnClickListener {
            val selectedItems = articuloAdapter.getSelectedItems()
            if (selectedItems.isNotEmpty()) {
                val selectedIds = selectedItems.map { it.art_codigo }
                val art_nombre = selectedItems.map {it.art_nombre}
                val title = "¿DESEAS ELIMINAR?"
                val message = art_nombre.joinToString(", ") + "?"
                val selectedIdsArrayList = ArrayList(selectedIds)
                val dialog = CustomDialogFragmentEliminar.newInstance(selectedIdsArrayList, title, message)
                dialog.show(childFragmentManager, "custom_dialog")
            } else {
                val statusDialog = StatusDialogFragment()
                statusDialog.setStatusText("NINGÚN ELEMENTO SELECCIONADO")
                statusDialog.show(childFragmentManager, "status_dialog")
            }
        }

        binding.btnEnviar.setOnClickListener {
            // Only Wi-Fi or cellular transport counts as connected; without it the reason dialog
            // is not shown and the totals are not saved.
            if (!isNetworkAvailable()) {
                val falloDialog = FalloDialogFragment()
                falloDialog.setStatusText("NO HAY CONEXIÓN")
                falloDialog.show(childFragmentManager, "fallo_dialog")

                return@setOnClickListener
            }

            motivoDialog.show(childFragmentManager, "motivo_dialog")
            // Guardar los totales en SharedPreferences
            val sharedPreferences = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            // Saves the current totals as Float under MyPrefs, so values needing more than float
            // precision are rounded there.
            val editor = sharedPreferences.edit()
            editor.putFloat("totalAjusteNegativo", totalAjusteNegativo.toFloat())
            editor.putFloat("totalAjustePositivo", totalAjustePositivo.toFloat())
            editor.apply()
        }


        // Clicks on a row open the quantity sheet for that item.
        articuloAdapter.setOnItemClickListener(object : ArticulosAllAdapter.OnItemClickListener {
            override fun onItemClick(articuloAll: ArticulosAllData) {
                showBottomSheet(articuloAll)
            }
        })

        return view
    }

    private fun showProgressDialog() {
        val progressDialog = ProgressDialogFragment()
        progressDialog.show(childFragmentManager, "progress_dialog")
    }

    private fun hideProgressDialog() {
        val progressDialog = childFragmentManager.findFragmentByTag("progress_dialog") as? ProgressDialogFragment
        progressDialog?.dismiss()
    }


    /**
     * The list is reloaded and the adjustment totals are computed again from it.
     */
    override fun onProductDeleted() {
        val nuevosArticulos = dbHelper.obtenerArticulosDesdeSQLite()
        totales(nuevosArticulos)
        // The adapter gets the same list that totales just filled with each item's ajuste.
        articuloAdapter.actualizarArticulos(nuevosArticulos)
        articuloAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the capabilities of the active network; with no active network they are null and the
     * result is false, as it is for other transports such as Ethernet.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
    }

    private fun actualizarExistencias(articulos: List<ArticulosAllData>) {
        for (articulo in articulos) {
            when (articulo.tipoOperacion) {
                1 -> {
                    articulo.exi_nuevaexistencia = articulo.exi_existencia + articulo.cantidad!!
                }
                2 -> {
                    if (articulo.cantidad!! < 0) {
                        articulo.exi_nuevaexistencia = articulo.exi_existencia + articulo.cantidad!!

                    } else {
                        articulo.exi_nuevaexistencia = articulo.exi_existencia - articulo.cantidad!!

                    }
                }
                3 -> {
                    articulo.exi_nuevaexistencia = articulo.cantidad!! // Solo cambiar la nueva existencia, no agregar a la cantidad
                }
            }

            dbHelper.updateExistencia(articulo.art_codigo, articulo.exi_nuevaexistencia, articulo.cantidad)
        }

    }





    /**
     * Starts both totals from zero, so a view recreated from the back stack or a reloaded list
     * computes them again instead of adding to them. When both existences are equal the item
     * counts as negative. Each item adds its adjustment times its unit cost, so a quantity that
     * was set counts by the stock it changed. Example: existencia 10, nueva 12, costo 1.5 adds
     * 3.0 to totalAjustePositivo.
     */
    private fun totales (articulos: List<ArticulosAllData>) {
        totalAjustePositivo = 0.0
        totalAjusteNegativo = 0.0
        for (articulo in articulos) {
            val nuevaExis = articulo.exi_nuevaexistencia
            val existencia = articulo.exi_existencia

            // Calcular el ajuste
            val ajuste = abs(nuevaExis - existencia)
            articulo.ajuste = ajuste
            if (nuevaExis > existencia) {
                // The product is computed in Float and rounded to three decimals before adding,
                // e.g. ajuste 3 and costo 0.3333 give 0.9999, which is added as 1.0.
                totalAjustePositivo += round(ajuste * articulo.spre_costounidadm1.toFloat(),3)
                Log.e(
                    "datosTota",
                    "Existencia $existencia , nuevaExis $nuevaExis totalAjustePosi $totalAjustePositivo canti ${articulo.cantidad} costo ${articulo.spre_costounidadm1}",
                )


            } else {

                totalAjusteNegativo += round(ajuste * articulo.spre_costounidadm1.toFloat(),3)
                 Log.e(
                    "datosTota",
                    "Existencia $existencia , nuevaExis $nuevaExis totalAjusteNega $totalAjusteNegativo canti ${articulo.cantidad} costo ${articulo.spre_costounidadm1}",
                )
                    }
        }
    }

    /**
     * Scales by 10^decimals, rounds to the nearest whole number and scales back, e.g. 2.34567 with
     * 3 gives 2345.67, then 2346, then 2.346. kotlin.math.round sends exact halves to the even
     * neighbour.
     */
    private fun round(value: Float, decimals: Int): Double {
        var multiplier = 1.0
        repeat(decimals) { multiplier *= 10 }
        return kotlin.math.round(value * multiplier) / multiplier
    }



    private fun showBottomSheet(scanResult: ArticulosAllData?) {
        // Inflated without a parent; the dialog built below becomes its container.
        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet_layout25, null)

        SystemBarInsets.applyToView(
            root = bottomSheetView,
            topView = bottomSheetView.findViewById<View>(R.id.headerWrapper),
            bottomView = bottomSheetView.findViewById<View>(R.id.btns)
        )

        val nombre = bottomSheetView.findViewById<TextView>(R.id.articulo_scan)
        val tvCantidad = bottomSheetView.findViewById<TextView>(R.id.tvCantidad)
        val tvUI = bottomSheetView.findViewById<TextView>(R.id.tvUI)
        val tvUltimoInv = bottomSheetView.findViewById<TextView>(R.id.tvUltimoInv)
        val editTextCantidad = bottomSheetView.findViewById<EditText>(R.id.editTextCantidad)
        val masButton = bottomSheetView.findViewById<ImageView>(R.id.mas)
        val menosButton = bottomSheetView.findViewById<ImageView>(R.id.menos)
        val btnCancelar = bottomSheetView.findViewById<LinearLayout>(R.id.buttonClose)
        val btnSumar = bottomSheetView.findViewById<LinearLayout>(R.id.btnSumar)
        val btnSustituir = bottomSheetView.findViewById<LinearLayout>(R.id.btnSustituir)
        val bntRestar = bottomSheetView.findViewById<LinearLayout>(R.id.bntRestar)

        try{
            // The last capture time must match the pattern with milliseconds; text in another form
            // makes parse throw, the catch logs it, and tvUltimoInv keeps its inflated text.
            val fechaHoraString = scanResult?.inv_fechacaptura
            if (!fechaHoraString.isNullOrBlank()) {
                val formatoEntrada = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                val fechaHoraDate = formatoEntrada.parse(fechaHoraString)

                // Verifica que fechaHoraDate no sea nulo
                if (fechaHoraDate != null) {
                    val fechaActual = Date()
                    val diferenciaMillis = fechaActual.time - fechaHoraDate.time
                    // Whole days elapsed, truncated, e.g. 30 days and 23 hours give 30 and still
                    // count as recent; a capture time in the future gives a negative count and
                    // also lands in the recent branch.
                    val diasDiferencia = TimeUnit.MILLISECONDS.toDays(diferenciaMillis)

                    // Formatea la fecha y hora para mostrarla en la vista
                    val formatoSalida = SimpleDateFormat("dd/MM/yyyy h:mm a", Locale("es", "ES"))
                    val fechaHoraFormateada = formatoSalida.format(fechaHoraDate)
                    tvUltimoInv.text = fechaHoraFormateada

                    // Cambia el color del TextView según la diferencia de días
                    if (diasDiferencia <= 30) {
                        tvUltimoInv.setTextColor(ContextCompat.getColor(requireContext(), R.color.fechaMENOSS30))
                        tvUI.setTextColor(ContextCompat.getColor(requireContext(), R.color.fechaMENOSS30))

                        tvUltimoInv.setTypeface(null, Typeface.BOLD)
                        tvUI.setTypeface(null, Typeface.BOLD)
                    } else {
                        // Only tvUltimoInv gets the older color; tvUI keeps the color the layout
                        // gave it.
                        tvUltimoInv.setTextColor(ContextCompat.getColor(requireContext(), R.color.fechaMAS30))
                        tvUltimoInv.setTypeface(null, Typeface.NORMAL)
                        tvUI.setTypeface(null, Typeface.NORMAL)
                    }
                }
            } else {
                tvUltimoInv.text = ""
            }
        }catch (e: Exception){
            Log.e("error de parseo", e.toString())
        }




        padreInputCantidad = bottomSheetView.findViewById(R.id.padreInputCantidad)
        padreDetalles = bottomSheetView.findViewById(R.id.padreDetalles)

        // Set up keyboard visibility listener, in place of the one an earlier sheet registered
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            view?.getWindowVisibleDisplayFrame(r)
            val screenHeight = view?.rootView?.height ?: return@OnGlobalLayoutListener
            // Height hidden below the visible frame, taken as the keyboard; e.g. root height 2000
            // and visible bottom 1200 give 800, above the 15% threshold of 300, so the keyboard
            // counts as shown.
            val keypadHeight = screenHeight - r.bottom
            val keyboardVisible = keypadHeight > screenHeight * 0.15

            // The params change only on a transition, so ordinary layout passes leave them alone.
            if (keyboardVisible != isKeyboardVisible) {
                isKeyboardVisible = keyboardVisible

                val layoutParamsDetalles = padreDetalles.layoutParams as LinearLayout.LayoutParams
                val layoutParamsInputCantidad = padreInputCantidad.layoutParams as LinearLayout.LayoutParams

                if (isKeyboardVisible) {
                    // Hide the padreDetalles and adjust the padreInputCantidad height
                    layoutParamsDetalles.height = 0
                    layoutParamsDetalles.weight = 0f
                    layoutParamsInputCantidad.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParamsInputCantidad.weight = 1f
                } else {
                    // Show the padreDetalles and reset padreInputCantidad height
                    layoutParamsDetalles.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParamsDetalles.weight = 0f
                    layoutParamsInputCantidad.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParamsInputCantidad.weight = 0f
                }

                // Reassigning the params requests a new layout with the changed height and weight.
                padreDetalles.layoutParams = layoutParamsDetalles
                padreInputCantidad.layoutParams = layoutParamsInputCantidad
            }
        }

        view?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)

        editTextCantidad.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Expands the height of bottomSheetView when editTextCantidad gains focus
                val layoutParams = bottomSheetView.layoutParams
                // Once expanded the sheet stays full height; losing focus does not shrink it back.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheetView.layoutParams = layoutParams
            }
            // Clearing a lone 0 lets typed digits replace the preset value instead of being
            // appended to it.
            if (hasFocus && editTextCantidad.text.toString() == "0") {
                // Clear the EditText if it contains only "0" when gaining focus
                editTextCantidad.text.clear()

            }
        }

        val textoOriginal = scanResult?.art_nombre ?: ""
        // Names longer than 50 characters are cut to their first 50 plus an ellipsis.
        val textoModificado = if (textoOriginal.length > 50) {
            textoOriginal.substring(0, 50) + "..."
        } else {
            textoOriginal
        }

        nombre.text = textoModificado

        // Shows the stock after earlier adjustments, or 0 when no item is given.
        val cantidad = scanResult?.exi_nuevaexistencia ?: 0f
        tvCantidad.text = "EXISTENCIA: ${formatFloat(cantidad)}"


        // Each sheet starts with 0 in the quantity field.
        editTextCantidad.setText("0")

        btnCancelar.setOnClickListener {
            bottomSheetDialog?.dismiss()
        }

        masButton.setOnClickListener {
            // The plus and minus buttons work in whole numbers: a decimal entry such as 1.5 does
            // not parse as Int and counts as 0, so plus gives 1 and minus leaves the text
            // unchanged.
            val cantidadActual = editTextCantidad.text.toString().toIntOrNull() ?: 0
            val nuevaCantidad = cantidadActual + 1
            editTextCantidad.setText(nuevaCantidad.toString())
        }
        menosButton.setOnClickListener {
            var cantidadActual = editTextCantidad.text.toString().toIntOrNull() ?: 0
            // Minus stops at 0 and never produces a negative quantity.
            if (cantidadActual > 0) {
                cantidadActual--
                editTextCantidad.setText(cantidadActual.toString())
            }
        }

        // The three buttons share one validation path and differ only by operation code: 1 adds, 2
        // subtracts, 3 sets the stock.
        btnSumar.setOnClickListener {
            aceptarTipoOperacion(editTextCantidad, scanResult, 1)
        }

        bntRestar.setOnClickListener {
            aceptarTipoOperacion(editTextCantidad, scanResult, 2)
        }

        btnSustituir.setOnClickListener {
            aceptarTipoOperacion(editTextCantidad, scanResult, 3)
        }

        // A new dialog is built for each sheet, and the field now points to it instead of the
        // previous one.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog?.setContentView(bottomSheetView)

        // After setContentView the view's parent is the sheet container, whose behavior is set to
        // open fully expanded.
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val layout = bottomSheetDialog?.findViewById<CoordinatorLayout>(R.id.bottomSheetLayout)
        // The coordinator, when found, gets at least the display's pixel height taken from the
        // system resources.
        layout?.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        if (bottomSheetDialog?.isShowing == false) {
            bottomSheetDialog?.show()
        }
    }

    /**
     * Validates the entered amount, applies it to the item's new stock, writes it to SQLite and
     * rebuilds the screen. The text is parsed as Float and rounded to three decimals through a
     * US-locale format, so a decimal comma or any non-number becomes 0. Only positive amounts
     * pass, except that operation 3 also accepts an explicit 0 to set the stock to zero;
     * otherwise, or with no item, a status dialog is shown and nothing changes.
     */
    private fun aceptarTipoOperacion(editTextCantidad: EditText, scanResult: ArticulosAllData?, tipoOperacion: Int) {
        val cantidadText = editTextCantidad.text.toString()
        val cantidadIngresada = cantidadText.toFloatOrNull()?.let {
            String.format(Locale.US, "%.3f", it).toFloat()
        } ?: 0f

        val cantidadCeroExplicita = cantidadText.trim().toFloatOrNull() == 0f
        val cantidadValida = cantidadIngresada > 0f || (tipoOperacion == 3 && cantidadCeroExplicita)

        if (scanResult != null && cantidadValida) {
            // Checked against the raw text, so 1.2345 is refused before any stock changes, even
            // though its rounded value would be 1.235.
            if (cantidadText.contains(".") && cantidadText.substringAfter(".").length > 3) {
                val statusDialog = StatusDialogFragment()
                statusDialog.setStatusText("LA CANTIDAD INGRESADA NO PUEDE TENER MÁS DE TRES DECIMALES.")
                statusDialog.show(childFragmentManager, "status_dialog")
                return
            }

            // Stays 0 for operation 3, so setting the stock writes 0 as the quantity.
            var nuevaCantidad = 0f

            when(tipoOperacion) {
                //Sumar
                1 -> {
                    // Example: nueva existencia 10, cantidad 2 and an entry of 3 give nueva
                    // existencia 13 and a quantity of 5 written to the database; a null cantidad
                    // throws here.
                    scanResult.exi_nuevaexistencia += cantidadIngresada

                    nuevaCantidad = cantidadIngresada + scanResult.cantidad!!

                }
                //Restar
                2 -> {
                    scanResult.exi_nuevaexistencia -= cantidadIngresada

                    // Subtraction also adds the entry to the stored quantity, so the quantity
                    // grows while the stock goes down, e.g. nueva 10, cantidad 0 and an entry of 4
                    // give 6 and 4.
                    nuevaCantidad = scanResult.cantidad!! + cantidadIngresada
                }
                //Establecer
                3 -> {
                    scanResult.exi_nuevaexistencia = cantidadIngresada
                }
            }


            // Both writes happen before the screen is rebuilt, so the new Carrito reads the
            // changed values.
            dbHelper.updateExistencia(scanResult.art_codigo, scanResult.exi_nuevaexistencia, nuevaCantidad)
            dbHelper.updateProduct(scanResult.art_codigo, tipoOperacion )


            // A fresh Carrito replaces this one and goes onto the back stack, so the list and
            // totales are recomputed from SQLite; each accepted operation adds one back-stack
            // entry.
            val carritoFragment = Carrito()
            val fragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, carritoFragment)
            transaction.addToBackStack(null)
            transaction.commit()



                bottomSheetDialog?.dismiss()

            // These assignments change only the in-memory item after the database writes, holding
            // this entry's amount and operation, while the database received the accumulated
            // quantity computed above.
            scanResult.cantidad = cantidadIngresada
            scanResult.tipoOperacion = tipoOperacion
        } else {
            val statusDialog = StatusDialogFragment()
            statusDialog.setStatusText("LA CANTIDAD INGRESADA DEBE SER MAYOR QUE 0 Y EL ARTÍCULO DEBE SER VÁLIDO")
            statusDialog.show(childFragmentManager, "status_dialog")
        }
    }

    /**
     * Whole values print without decimals and others use Float's own text, e.g. 12.0 shows as 12
     * and 12.5 as 12.5.
     */
    private fun formatFloat(value: Float): String {
        return if (value % 1 == 0f) "%.0f".format(value) else "%s".format(value)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while view still returns the fragment's view, so the
        // keyboard listener registered on it can be removed.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroyView()
    }

    private fun openFragment(fragment: Fragment) {
        val fragmentTransaction = requireFragmentManager().beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commit()
    }

    private fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(requireContext(), message, duration).show()
    }

    /**
     * Only logs the id of the chosen article.
     */
    override fun onItemClick(articulo: ArticulosAllData) {
        Log.d("ArticulosAllAdapter", "onItemClick: ID del artículo seleccionado: ${articulo.art_id}")
    }
}
