/*
 * Drives the Productos fragment that Home shows first. A typed search, the magnifier or a scan
 * either opens a bottom sheet for a single article or lists several matches. The sheet's buttons
 * store the article in the local cart together with an operation kind. Helpers wrap the search
 * view, the sheet, the list and the dialogs of the fragment's child fragment manager. The tests
 * cover adding, subtracting and setting, refusals for bad quantities, duplicates, a full cart and
 * no network, lookups that fail after the sheet opened, branch costs, and the colouring of capture
 * dates.
 */
package com.nordanix.inventarios

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.client.android.Intents
import com.nordanix.inventarios.adapter.ArticulosAdapter
import com.nordanix.inventarios.data.ArticulosAllData
import com.nordanix.inventarios.data.ArticulosData
import com.nordanix.inventarios.db.DataBaseHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductosTest {
    private lateinit var home: Home
    private lateinit var productos: Productos

    @Before
    fun setUp() {
        startBehindTheLicence()
        home = Robolectric.buildActivity(Home::class.java).setup().get()
        // The fragment container holds Productos right after Home is set up, so it can be cast
        // directly.
        productos = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as Productos
    }

    private fun submit(query: String) {
        productos.binding.searchView.setQuery(query, true)
        // The search is over once its progress bar is hidden again.
        waitUntil("the search") { productos.binding.progressBar3.visibility == View.GONE }
    }

    private fun sheet(): BottomSheetDialog {
        waitUntil("the sheet") { productos.bottomSheetDialog?.isShowing == true }
        return productos.bottomSheetDialog!!
    }

    private fun listed(): List<String> {
        // Waits until every adapter item also has a bound child view, so rows can be clicked by
        // position.
        waitUntil("the list") { productos.adapter.itemCount > 0 && productos.binding.recyclerView.childCount == productos.adapter.itemCount }
        return (0 until productos.adapter.itemCount).map { productos.adapter.articulos[it].art_nombre }
    }

    private fun tapRow(position: Int) {
        listed()
        productos.binding.recyclerView.getChildAt(position).performClick()
    }

    /** Types the quantity, presses the button and waits for the sheet to close on success. */
    private fun press(button: Int, quantity: String) {
        val sheet = sheet()
        sheet.findViewById<EditText>(R.id.editTextCantidad)!!.setText(quantity)
        sheet.findViewById<View>(button)!!.performClick()
    }

    /**
     * Returns the first text of the status dialog, where refusals are shown.
     */
    private fun status() = dialogTexts(productos.childFragmentManager, "status_dialog").first()

    /**
     * single fails the test if the code appears in the cart zero times or more than once.
     */
    private fun stored(codigo: String): ArticulosAllData =
        DataBaseHelper(app).obtenerArticulosDesdeSQLite().single { it.art_codigo == codigo }

    @Test
    fun aSingleTypedHitOpensTheSheetWhoseAddStoresTheArticleAndSeveralHitsFillTheList() {
        submit("7501000000011")
        val sheet = sheet()
        assertEquals("ARROZ 1KG", sheet.findViewById<TextView>(R.id.articulo_scan)!!.text.toString())
        // A barcode that matches one article opens the sheet directly, showing its name and
        // current stock.
        assertEquals("EXISTENCIA ACTUAL: 10", sheet.findViewById<TextView>(R.id.tvCantidad)!!.text.toString())
        press(R.id.btnSumar, "3")
        waitUntil("the save") { dialogTexts(productos.childFragmentManager, "exito_dialog").isNotEmpty() }
        assertEquals("PRODUCTO GUARDADO", dialogTexts(productos.childFragmentManager, "exito_dialog").first())
        assertFalse(sheet.isShowing)
        val arroz = stored("7501000000011")
        // Adding 3 stores quantity 3 and operation 1, and the stock goes from 10 to 13, since 10 +
        // 3 = 13.
        assertEquals(listOf(3f, 1f, 10f, 13f), listOf(arroz.cantidad, arroz.tipoOperacion!!.toFloat(), arroz.exi_existencia, arroz.exi_nuevaexistencia))
        val cla = DataBaseHelper(app).getClaData(arroz.art_id)!!
        // The article's two classifications are stored alongside it.
        assertEquals(listOf("ABARROTES", "SECOS"), listOf(cla.cla1, cla.cla2))

        submit("arroz")
        assertEquals(listOf("ARROZ 1KG", "ARROZ INTEGRAL 1KG"), listed().sorted())
        // Two matches fill the list instead of opening a sheet.
        assertNull(productos.bottomSheetDialog?.takeIf { it.isShowing })
    }

    @Test
    fun theMagnifierListsPartialMatchesAndAScanListsItsArticleForSubtractAndSet() {
        // The query is set without submitting, so only the magnifier button starts the search.
        productos.binding.searchView.setQuery("jab", false)
        productos.binding.btnLupa.performClick()
        // The magnifier button is disabled while its search runs.
        waitUntil("the magnifier search") { productos.binding.btnLupa.isEnabled }
        assertEquals(listOf("JABON BARRA"), listed())
        tapRow(0)
        press(R.id.bntRestar, "5")
        waitUntil("the save") { productos.bottomSheetDialog?.isShowing == false }
        // Subtracting 5 from a stock of 4 stores operation 2 and a new stock of -1, since 4 − 5 =
        // −1.
        assertEquals(listOf(5f, 2f, -1f), stored("7501000000035").let { listOf(it.cantidad, it.tipoOperacion!!.toFloat(), it.exi_nuevaexistencia) })

        productos.binding.btnScanner.performClick()
        val scan = shadowOf(home).nextStartedActivityForResult
        // The scan result is delivered back to Home as the result of the scanner activity.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "7501000000028"))
        assertEquals(listOf("FRIJOL 1KG"), listed())
        assertEquals("7501000000028", productos.binding.searchView.query.toString())
        tapRow(0)
        press(R.id.btnSustituir, "0")
        waitUntil("the save") { productos.bottomSheetDialog?.isShowing == false }
        // Setting stores operation 3, and the new stock becomes the typed 0 whatever the previous
        // stock of 25.5.
        assertEquals(listOf(0f, 3f, 25.5f, 0f), stored("7501000000028").let { listOf(it.cantidad, it.tipoOperacion!!.toFloat(), it.exi_existencia, it.exi_nuevaexistencia) })
    }

    @Test
    fun quantitiesDuplicatesTheLimitAndOfflineAreRefused() {
        submit("7501000000042")
        // A quantity of zero is refused.
        press(R.id.btnSumar, "0")
        assertEquals("LA CANTIDAD INGRESADA DEBE SER MAYOR QUE 0 Y EL ARTÍCULO DEBE SER VÁLIDO", status())
        // Four decimals are refused; three is the most allowed.
        press(R.id.btnSumar, "1.2345")
        assertEquals("LA CANTIDAD INGRESADA NO PUEDE TENER MÁS DE TRES DECIMALES.", status())
        setNetwork(false)
        press(R.id.btnSumar, "2")
        // When offline, the sheet closes and a failure dialog appears, with nothing stored.
        assertFalse(productos.bottomSheetDialog!!.isShowing)
        assertEquals(listOf("NO HAY CONEXIÓN", "OK"), dialogTexts(productos.childFragmentManager, "fallo_dialog"))
        assertEquals(0, DataBaseHelper(app).obtenerArticulosDesdeSQLite().size)

        setNetwork(true)
        addToCart("7501000000011", 1, 1f)
        // Searching by ALT-1 reaches ARROZ, which is already in the cart, and the search is
        // refused with the duplicate message.
        submit("ALT-1")
        assertEquals("EL ARTICULO YA EXISTE EN LA LISTA", status())
        submit("arroz")
        // Tapping ARROZ in a list of several matches is refused the same way.
        tapRow(listed().indexOf("ARROZ 1KG"))
        assertEquals("EL ARTICULO YA EXISTE EN LA LISTA", status())

        // ARROZ plus 24 more rows make the 25 articles the message names, so a further article is
        // refused without opening a sheet.
        repeat(24) { addToCart("7501000000042", 1, 1f) }
        submit("7501000000035")
        assertEquals("NO SE PUEDEN AGREGAR MAS ARTICULOS, LA LISTA YA TIENE 25 ARTICULOS", status())
        assertNull(productos.bottomSheetDialog?.takeIf { it.isShowing })
    }

    /** Presses add on the sheet of that article and waits for the answer in a dialog. */
    private fun add(codigo: String, tag: String): String {
        submit(codigo)
        press(R.id.btnSumar, "1")
        waitUntil("the answer") { dialogTexts(productos.childFragmentManager, tag).isNotEmpty() }
        // The dialog is dismissed at once so that a later call finds only its own answer.
        return dialogTexts(productos.childFragmentManager, tag).first().also {
            shownDialog(productos.childFragmentManager, tag)!!.dismissNow()
        }
    }

    @Test
    fun theSheetUnlocksAndSaysSoWhenTheArticleIsGoneOrItsLookupFails() {
        // Each case changes the ERP after the sheet has opened: either the article is deactivated,
        // or a classification table is removed so the save's lookup fails.
        for ((codigo, change, message) in listOf(
            Triple("7501000000042", "UPDATE articulos SET art_status = 0 WHERE art_id = 4", "ARTÍCULO NO ENCONTRADO"),
            Triple("7501000000028", "DROP TABLE articulosclasificacion1", "NO SE PUDO GUARDAR EL PRODUCTO")
        )) {
            submit(codigo)
            sheet()
            Erp.exec(change)
            press(R.id.btnSumar, "1")
            waitUntil("the answer") { dialogTexts(productos.childFragmentManager, "status_dialog").isNotEmpty() }
            assertEquals(message, status())
            shownDialog(productos.childFragmentManager, "status_dialog")!!.dismissNow()
            // After either failure the sheet stays open, its buttons enabled and its progress bar
            // hidden.
            assertTrue(productos.bottomSheetDialog!!.isShowing)
            assertEquals(listOf(true, true, View.GONE), listOf(productos.btnSumar.isEnabled, productos.btnCancelar.isEnabled, productos.progressBar.visibility))
        }
        assertEquals(0, DataBaseHelper(app).obtenerArticulosDesdeSQLite().size)
    }

    @Test
    fun theSheetStoresTheBranchsCostsAndAnArticleWithoutClassifications() {
        // With these classification rows gone the soap is still saved, and both of its stored
        // classifications are empty strings.
        Erp.exec("DELETE FROM articulosclasificacion2 WHERE fil_id = 2")
        assertEquals("PRODUCTO GUARDADO", add("7501000000035", "exito_dialog"))
        val cla = DataBaseHelper(app).getClaData(stored("7501000000035").art_id)!!
        assertEquals(listOf("", ""), listOf(cla.cla1, cla.cla2))

        // Adds a price row for branch 2 with the cost '3.00'; registering that branch and
        // rebuilding Home makes the next save use it.
        Erp.exec("INSERT INTO sucursalespreciosarticulos VALUES (1, 2, 1, '1', '30.00', '3.00', '20', '40.00')")
        DataBaseHelper(app).registerSucursal("2", "SUCURSAL NORTE")
        home = Robolectric.buildActivity(Home::class.java).setup().get()
        productos = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as Productos
        assertEquals("PRODUCTO GUARDADO", add("7501000000011", "exito_dialog"))
        // The stored cost comes from the registered branch's row.
        assertEquals("3.00", stored("7501000000011").spre_costounidadm1)
    }

    @Test
    fun aListedCaptureDateIsColouredByItsOwnAgeFromTheFirstBind() {
        val formato = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        val old = ArticulosData(1, "A", "", "VIEJO", 1f, "1", "2026-01-10 09:00:00.0")
        // 86_400_000 ms is one day, so this date lies one day in the past.
        val recent = old.copy(art_nombre = "NUEVO", inv_fechacaptura = formato.format(Date(System.currentTimeMillis() - 86_400_000)))
        val adapter = ArticulosAdapter(listOf(old))
        val holder = adapter.onCreateViewHolder(FrameLayout(home), 0)
        adapter.onBindViewHolder(holder, 0)
        // The colour already matches the date on the first bind, with no earlier bind to carry a
        // value over.
        assertEquals(app.getColor(R.color.fechaMAS30), holder.UltimoInve.currentTextColor)

        adapter.updateData(listOf(recent))
        adapter.onBindViewHolder(holder, 0)
        // The date is shown as "dd/MM/yyyy h:mm a" in Spanish.
        assertEquals(SimpleDateFormat("dd/MM/yyyy h:mm a", Locale("es", "ES")).format(formato.parse(recent.inv_fechacaptura)!!),
            holder.UltimoInve.text.toString())
        assertEquals(app.getColor(R.color.fechaMENOSS30), holder.UltimoInve.currentTextColor)
    }
}
