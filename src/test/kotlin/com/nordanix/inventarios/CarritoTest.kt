/*
 * Robolectric tests for the cart fragment opened from Home's cart button, with two articles stored
 * in setUp. carrito() runs pending transactions first, so it sees whatever fragment a click has
 * just put in the container. The tests cover quantity edits through the row dialog,
 * select-and-delete with confirmation, sending offline and online, and recomputing the adjustment
 * totals.
 */
package com.nordanix.inventarios

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.inventarios.adapter.ArticulosAllAdapter
import com.nordanix.inventarios.db.DataBaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CarritoTest {
    private lateinit var home: Home

    @Before
    fun setUp() {
        startBehindTheLicence()
        // Per the expected rows below, the first article rises from 10 to 13 and the second falls
        // from 4 to 3.
        addToCart("7501000000011", 1, 3f)
        addToCart("7501000000035", 2, 1f)
        home = Robolectric.buildActivity(Home::class.java).setup().get()
        home.findViewById<View>(R.id.btnCarro).performClick()
    }

    private fun carrito(): Carrito {
        home.supportFragmentManager.executePendingTransactions()
        return home.supportFragmentManager.findFragmentById(R.id.fragment_container) as Carrito
    }

    private fun rows(): List<View> {
        val recycler = carrito().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until every adapter item has a child view, so the returned list covers the whole
        // cart.
        waitUntil("the rows") { recycler.childCount == recycler.adapter!!.itemCount }
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun row(nombre: String) =
        rows().single { it.findViewById<TextView>(R.id.tvProducto).text.toString() == nombre }

    private fun edit(nombre: String, button: Int, quantity: String) {
        row(nombre).performClick()
        // A row's click shows a dialog; the latest one holds the quantity field and the operation
        // buttons.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.editTextCantidad).setText(quantity)
        sheet.findViewById<View>(button).performClick()
    }

    private fun nueva(codigo: String) =
        DataBaseHelper(app).obtenerArticulosDesdeSQLite().single { it.art_codigo == codigo }.exi_nuevaexistencia

    @Test
    fun listsTheStoredArticlesAndATapEditsOne() {
        // JABON BARRA is listed ahead of ARROZ 1KG. AJUSTE is the gap between the two existences:
        // 1 for 4 to 3, and 3 for 10 to 13.
        assertEquals(
            listOf(
                listOf("JABON BARRA", "7501000000035", " | ", "ALT-3", "EXISTENCIA INICIAL: 4", "NUEVA EXISTENCIA: 3", "AJUSTE: 1"),
                listOf("ARROZ 1KG", "7501000000011", " | ", "ALT-1", "EXISTENCIA INICIAL: 10", "NUEVA EXISTENCIA: 13", "AJUSTE: 3")
            ),
            rows().map { texts(it) }
        )

        // Each button works from the current new existence: 13 plus 2 is 15, 15 minus 4 is 11, and
        // replacing with 0 gives 0. That last edit is recorded as operation type 3 and shown as an
        // adjustment of 10 from the initial 10.
        edit("ARROZ 1KG", R.id.btnSumar, "2")
        assertEquals(15f, nueva("7501000000011"))
        edit("ARROZ 1KG", R.id.bntRestar, "4")
        assertEquals(11f, nueva("7501000000011"))
        edit("ARROZ 1KG", R.id.btnSustituir, "0")
        assertEquals(0f, nueva("7501000000011"))
        assertEquals(3, DataBaseHelper(app).obtenerArticulosDesdeSQLite().single { it.art_id == 1 }.tipoOperacion)
        assertTrue(texts(row("ARROZ 1KG")).contains("AJUSTE: 10"))

        // A zero quantity is refused with a status dialog, and the stored 3 stays unchanged.
        edit("JABON BARRA", R.id.btnSumar, "0")
        assertEquals(listOf("LA CANTIDAD INGRESADA DEBE SER MAYOR QUE 0 Y EL ARTÍCULO DEBE SER VÁLIDO", "OK"),
            dialogTexts(carrito().childFragmentManager, "status_dialog"))
        assertEquals(3f, nueva("7501000000035"))
    }

    @Test
    fun selectedArticlesAreDeletedAfterConfirmingAndAnEmptiedCartReturnsToProducts() {
        carrito().requireView().findViewById<View>(R.id.btnVer).performClick()
        assertEquals(listOf("NINGÚN ELEMENTO SELECCIONADO", "OK"), dialogTexts(carrito().childFragmentManager, "status_dialog"))

        // Each pass deletes the first remaining article, so the count goes from 2 to 1 to 0; once
        // the last one is gone the container holds Productos.
        for (remaining in listOf(1, 0)) {
            carrito().requireView().findViewById<View>(R.id.btnSeleccionar).performClick()
            val checkBox = rows().first().findViewById<CheckBox>(R.id.checkbox)
            assertEquals(View.VISIBLE, checkBox.visibility)
            checkBox.performClick()
            // a row bound again, as after scrolling back to it, keeps its tick
            val adapter = carrito().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as ArticulosAllAdapter
            // A fresh holder bound to position 0 shows the tick, so the selection is kept in the
            // adapter and not only in the clicked view.
            assertTrue(adapter.onCreateViewHolder(FrameLayout(home), 0).also { adapter.onBindViewHolder(it, 0) }.checkBox.isChecked)
            val nombre = texts(rows().first()).first()
            carrito().requireView().findViewById<View>(R.id.btnVer).performClick()
            val fm = carrito().childFragmentManager
            assertEquals(listOf("¿DESEAS ELIMINAR?", "$nombre?", "ACEPTAR", "CANCELAR"), dialogTexts(fm, "custom_dialog"))
            shownDialog(fm, "custom_dialog")!!.dialog!!.findViewById<View>(R.id.buttonPositive).performClick()
            home.supportFragmentManager.executePendingTransactions()
            assertEquals(remaining, DataBaseHelper(app).obtenerArticulosDesdeSQLite().size)
        }
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragment_container) is Productos)
    }

    @Test
    fun sendingOfflineSaysSoAndOnlineOpensTheMotiveDialogWithTheCartTotals() {
        setNetwork(false)
        carrito().requireView().findViewById<View>(R.id.btnEnviar).performClick()
        assertEquals(listOf("NO HAY CONEXIÓN", "OK"), dialogTexts(carrito().childFragmentManager, "fallo_dialog"))
        assertNull(shownDialog(carrito().childFragmentManager, "motivo_dialog"))

        setNetwork(true)
        carrito().requireView().findViewById<View>(R.id.btnEnviar).performClick()
        carrito().childFragmentManager.executePendingTransactions()
        // Online, the motive dialog opens and the totals are already stored. They are 4.5 positive
        // and 12 negative, for a cart whose only rise is 3 units and only fall is 1 unit.
        assertTrue(carrito().childFragmentManager.findFragmentByTag("motivo_dialog")!!.isAdded)
        assertEquals(4.5f, prefs.getFloat("totalAjustePositivo", -1f))
        assertEquals(12f, prefs.getFloat("totalAjusteNegativo", -1f))
    }

    @Test
    fun theTotalsAreComputedAgainWhenTheCartComesBackOrLosesAnArticle() {
        // Replacing 10 with 4 turns the first article's rise into a 6-unit fall. Popping the back
        // stack brings the cart back, and the second article, deleted outside the fragment, is
        // reported through onProductDeleted.
        edit("ARROZ 1KG", R.id.btnSustituir, "4")
        home.supportFragmentManager.executePendingTransactions()
        home.supportFragmentManager.popBackStackImmediate()
        DataBaseHelper(app).deleteProductsByCodigo(arrayListOf("7501000000035"))
        carrito().onProductDeleted()

        carrito().requireView().findViewById<View>(R.id.btnEnviar).performClick()
        // With no rises left the positive total is 0. The negative 9 for 6 units matches the 4.5
        // for 3 units in the send test, both 1.5 per unit.
        assertEquals(0f, prefs.getFloat("totalAjustePositivo", -1f))
        assertEquals(9f, prefs.getFloat("totalAjusteNegativo", -1f))
    }
}
