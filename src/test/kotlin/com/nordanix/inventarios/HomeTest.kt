/*
 * Robolectric tests for Home. Its tabs swap the fragment in fragment_container and update the
 * tvAlm header. The result of the last send is shown as a dialog on start. The user menu leads to
 * an exit that starts Login on a cleared task.
 */
package com.nordanix.inventarios

import android.content.Intent
import android.widget.TextView
import com.nordanix.inventarios.db.DataBaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() {
        startBehindTheLicence()
    }

    /**
     * Reads whichever fragment currently fills fragment_container.
     */
    private fun current(home: Home) = home.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun tabsSwitchFragmentsAndAnEmptyCartSaysSo() {
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        val header = home.findViewById<TextView>(R.id.tvAlm)
        assertTrue(current(home) is Productos)
        assertEquals("ALMACEN: ALMACEN GENERAL", header.text.toString())

        // With an empty cart the cart button only shows a status dialog, and the products fragment
        // stays.
        home.findViewById<android.view.View>(R.id.btnCarro).performClick()
        assertEquals(listOf("NO HAY ARTICULOS CAPTURADOS", "OK"), dialogTexts(home.supportFragmentManager, "status_dialog"))
        assertTrue(current(home) is Productos)

        home.findViewById<android.view.View>(R.id.btnHistorial).performClick()
        // Fragment commits run later, so pending transactions are executed before the container is
        // checked.
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(current(home) is Inventario)
        assertEquals("INVENTARIOS", header.text.toString())

        // Once one article is stored the same button opens Carrito, and the header switches back
        // from INVENTARIOS to the warehouse.
        addToCart("7501000000011", 1, 3f)
        home.findViewById<android.view.View>(R.id.btnCarro).performClick()
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(current(home) is Carrito)
        assertEquals("ALMACEN: ALMACEN GENERAL", header.text.toString())

        home.findViewById<android.view.View>(R.id.btnProductos).performClick()
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(current(home) is Productos)
    }

    @Test
    fun theLastSendsResultShowsOnceAndASentInventoryClearsTheCart() {
        addToCart("7501000000011", 1, 3f)
        // Result 0 shows the failure dialog, keeps the cart and rewrites the stored result to 3;
        // recreating the activity still shows that same dialog.
        prefs.edit().putInt("resultadoInventario", 0).commit()
        val controller = Robolectric.buildActivity(Home::class.java).setup()
        assertEquals(listOf("INVENTARIO NO INGRESADO", "OK"), dialogTexts(controller.get().supportFragmentManager, "fallo_dialog"))
        controller.recreate()
        assertEquals(listOf("INVENTARIO NO INGRESADO", "OK"), dialogTexts(controller.get().supportFragmentManager, "fallo_dialog"))
        assertEquals(1, DataBaseHelper(app).obtenerArticulosDesdeSQLite().size)
        assertEquals(3, prefs.getInt("resultadoInventario", -1))

        // Result 1 shows the success dialog and empties the cart. A further start shows no success
        // dialog, so that result is consumed as well.
        prefs.edit().putInt("resultadoInventario", 1).commit()
        val sent = Robolectric.buildActivity(Home::class.java).setup().get()
        assertEquals(listOf("INVENTARIO INGRESADO", "OK"), dialogTexts(sent.supportFragmentManager, "exito_dialog"))
        assertEquals(0, DataBaseHelper(app).obtenerArticulosDesdeSQLite().size)

        val again = Robolectric.buildActivity(Home::class.java).setup().get()
        assertEquals(emptyList<String>(), dialogTexts(again.supportFragmentManager, "exito_dialog"))
    }

    @Test
    fun theUserMenuShowsTheBranchAndExitsToLoginClearingTheTask() {
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.btnMenuUser).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(MenuUsuario::class.java.name, intent.component!!.className)

        val menu = Robolectric.buildActivity(MenuUsuario::class.java, intent).setup().get()
        assertEquals("MATRIZ CENTRO", menu.findViewById<TextView>(R.id.tvSucursal).text.toString())
        menu.findViewById<android.view.View>(R.id.btnExit).performClick()
        val exit = shadowOf(menu).nextStartedActivity
        assertEquals(Login::class.java.name, exit.component!!.className)
        // Masking with both flags checks that each one is set, whatever other flags the intent
        // carries.
        val clearTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals(clearTask, exit.flags and clearTask)
        // MenuUsuario finishes itself after starting Login.
        assertTrue(menu.isFinishing)
    }
}
