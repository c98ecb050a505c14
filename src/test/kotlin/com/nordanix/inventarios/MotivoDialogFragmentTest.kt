/*
 * Sends a cart of two articles as one inventory through MotivoDialogFragment and checks the ERP
 * tables the send writes. setUp fills the cart and renames one article so its name holds a quote
 * and a backslash. openDialog reaches the dialog from Home's cart and send confirms it. sentResult
 * reads the outcome stored under "resultadoInventario", and nextHome builds the Home that the
 * dialog starts afterwards. The tests cover a full send, a failing statement that must roll
 * everything back, an offline send, and the script built for SQL Server.
 */
package com.nordanix.inventarios

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.fragment.MotivoDialogFragment
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MotivoDialogFragmentTest {
    private lateinit var home: Home
    private lateinit var motivo: MotivoDialogFragment

    @Before
    fun setUp() {
        startBehindTheLicence()
        // The second argument reappears as inv_sumresaju below: 1 for ARROZ with 3 units, and 3
        // for the soap with 0.
        addToCart("7501000000011", 1, 3f)
        addToCart("7501000000035", 3, 0f)
        // The quote and the backslash in the name test how the statements quote text.
        renameInCart("7501000000035", "JABON 'ROSA' \\ 1")
    }

    private fun renameInCart(codigo: String, nombre: String) {
        // use closes the database after the update.
        DataBaseHelper(app).writableDatabase.use {
            it.execSQL("UPDATE carrito SET art_nombre = ? WHERE art_codigo = ?", arrayOf(nombre, codigo))
        }
    }

    /** Opens the motive dialog from the cart and picks MERMA. */
    private fun openDialog() {
        home = Robolectric.buildActivity(Home::class.java).setup().get()
        home.findViewById<View>(R.id.btnCarro).performClick()
        home.supportFragmentManager.executePendingTransactions()
        val carrito = home.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        carrito.requireView().findViewById<View>(R.id.btnEnviar).performClick()
        carrito.childFragmentManager.executePendingTransactions()
        motivo = carrito.childFragmentManager.findFragmentByTag("motivo_dialog") as MotivoDialogFragment
        // Two motives must be loaded before index 1 can be selected.
        waitUntil("the motives") { motivo.spinner.adapter?.count == 2 }
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
            motivo.requireView().findViewById<TextView>(R.id.tvFecha).text.toString())
        motivo.spinner.setSelection(1)
        // Idling delivers the spinner selection before the observation is typed.
        shadowOf(Looper.getMainLooper()).idle()
        motivo.etObservacion.setText("Revisión #1, ok")
    }

    /** Presses send and confirms "¿DESEA CONTINUAR?". */
    private fun send() {
        motivo.requireView().findViewById<View>(R.id.btnEnviar).performClick()
        assertEquals(listOf("¿DESEA CONTINUAR?", "ACEPTAR", "CANCELAR"), dialogTexts(motivo.childFragmentManager, "custom_dialog_tag"))
        shownDialog(motivo.childFragmentManager, "custom_dialog_tag")!!.dialog!!.findViewById<View>(R.id.btnAceptar).performClick()
    }

    private fun sentResult(): Int {
        // No send writes 3, the default, so waiting until the value changes waits for the send to
        // finish; 1 means entered and 0 means not entered.
        waitUntil("the send") { prefs.getInt("resultadoInventario", 3) != 3 }
        return prefs.getInt("resultadoInventario", 3)
    }

    /** The Home that the dialog opens when it is done. */
    private fun nextHome(): Home {
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(Home::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(Home::class.java, intent).setup().get()
    }

    @Test
    fun theCountIsSentAsOneStoredProcedureAndHomeSaysItWasEntered() {
        openDialog()
        send()
        assertEquals(1, sentResult())
        assertEquals(listOf("INVENTARIO INGRESADO", "OK"), dialogTexts(nextHome().supportFragmentManager, "exito_dialog"))
        // A successful send empties the local cart.
        assertEquals(0, DataBaseHelper(app).obtenerArticulosDesdeSQLite().size)

        // This is the header row of the new inventory 7. Its adjustment totals, 4.500 and 48.000,
        // match the detail sums checked below, and the observation "Revisión #1, ok" arrives
        // without the "ó", the "#" and the ",".
        assertEquals(
            listOf("7", LocalDate.now().toString(), "1", "ANA LOPEZ", "4.500", "48.000", "1", "MATRIZ CENTRO", "1", "ALMACEN GENERAL", "2", "MERMA", "Revisin 1 ok"),
            Erp.rows("SELECT inv_id, inv_fecha, inv_idusuario, inv_nombreusuario, inv_ajustepositivo, inv_ajustenegativo, inv_idsucursal, " +
                "inv_sucursal, inv_idalmacen, inv_almacen, inv_idmotivo, inv_motivo, inv_observaciones FROM inventarios WHERE inv_id > 6").single()
        )
        // ARROZ goes from 10 to 13, an adjustment of 3 valued 4.500 as positive. The soap goes
        // from 4 to 0, an adjustment of -4 valued 48.000 as negative. The quote and the backslash
        // in its name arrive intact.
        assertEquals(
            listOf(listOf("1", "ARROZ 1KG", "10.000", "3.000", "13.000", "4.500", "0.000", "1"),
                listOf("3", "JABON 'ROSA' \\ 1", "4.000", "-4.000", "0.000", "0.000", "48.000", "3")),
            Erp.rows("SELECT inv_idarticulo, inv_nombre, inv_existencia, inv_ajuste, inv_nuevaexistencia, inv_ajustepositivo, " +
                "inv_ajustenegativo, inv_sumresaju FROM inventariosdetalle WHERE inv_idinventario = 7 ORDER BY inv_idarticulo")
        )
        assertEquals(listOf("4.500", "48.000"),
            Erp.rows("SELECT SUM(inv_ajustepositivo), SUM(inv_ajustenegativo) FROM inventariosdetalle WHERE inv_idinventario = 7").single())
        // Kardex rows take temporary ids in an order that puts article 3 first. Each row keeps the
        // previous and final stock, the terminal "3B" and the first classification.
        assertEquals(
            listOf(listOf("1", "3", "4.000", "0.000", "3B", "LIMPIEZA"), listOf("2", "1", "10.000", "13.000", "3B", "ABARROTES")),
            Erp.rows("SELECT artc_idtemp, artc_idarticulo, artc_existenciaanterior, artc_existenciafinal, artc_terminal, artc_cla1 " +
                "FROM articuloscardex WHERE artc_idinventario = 7 ORDER BY artc_idtemp")
        )
        // Warehouse 1 stock ends at the new quantities.
        assertEquals(listOf(listOf("1", "13.000"), listOf("3", "0.000")),
            Erp.rows("SELECT exi_idarticulo, exi_existencia FROM almacenesexistencias WHERE exi_idalmacen = 1 AND exi_idarticulo IN (1, 3) ORDER BY 1"))
    }

    @Test
    fun aFailingStatementRollsTheWholeProcedureBackAndTheCartStays() {
        // A 120-character name makes one statement fail.
        renameInCart("7501000000035", "X".repeat(120))
        openDialog()
        send()
        assertEquals(0, sentResult())
        assertEquals(listOf("INVENTARIO NO INGRESADO", "OK"), dialogTexts(nextHome().supportFragmentManager, "fallo_dialog"))
        // Both articles remain in the cart when the send fails.
        assertEquals(2, DataBaseHelper(app).obtenerArticulosDesdeSQLite().size)
        assertEquals("0", Erp.value("SELECT COUNT(*) FROM inventarios WHERE inv_id > 6"))
        assertEquals("0", Erp.value("SELECT COUNT(*) FROM inventariosdetalle WHERE inv_idinventario > 6"))
        // No row is left behind in any table, and the stock keeps its old value of 10.
        assertEquals("0", Erp.value("SELECT COUNT(*) FROM articuloscardex"))
        assertEquals("10.000", Erp.value("SELECT exi_existencia FROM almacenesexistencias WHERE exi_idarticulo = 1 AND exi_idalmacen = 1"))
    }

    @Test
    fun offlineTheConfirmationSaysSoAndSendsNothing() {
        openDialog()
        // The network is cut after the dialog opens, so only the confirmation finds it missing.
        setNetwork(false)
        send()
        assertEquals(listOf("NO HAY CONEXIÓN", "OK"), dialogTexts(motivo.childFragmentManager, "fallo_dialog"))
        shadowOf(Looper.getMainLooper()).idle()
        // The result preference keeps its default 3, no inventory beyond 6 exists, and Home is not
        // finishing.
        assertEquals(3, prefs.getInt("resultadoInventario", 3))
        assertEquals("6", Erp.value("SELECT MAX(inv_id) FROM inventarios"))
        assertFalse(home.isFinishing)
    }

    @Test
    fun forSqlServerTheScriptDeclaresItsVariablesOnceAndSetsThemPerArticle() {
        openDialog()
        // Switching the stored engine to "sqlserver" after the dialog opened makes the send build
        // the other dialect's script.
        DataBaseHelper(app).registerDB(Erp.HOST, Erp.PORT, Erp.USER, Erp.PASS, Erp.DB, "sqlserver")
        send()
        sentResult()
        // The script is read from the last log entry under the tag "instruccion2".
        val script = ShadowLog.getLogsForTag("instruccion2").last().msg
        assertTrue(script.startsWith("INSERT inventarios"))
        // Splitting on a phrase gives one more piece than there are occurrences, hence the minus
        // one.
        assertEquals(1, script.split("DECLARE @invent INT;").size - 1)
        assertEquals(1, script.split("DECLARE @idtempcar BIGINT;").size - 1)
        // The variables are set once per article, twice here, and only after being declared.
        assertEquals(2, script.split("SET @invent = (SELECT MAX(inv_id) FROM inventarios);").size - 1)
        assertEquals(2, script.split("INSERT articuloscardex").size - 1)
        assertTrue(script.indexOf("DECLARE @invent INT;") < script.indexOf("SET @invent"))
        // Single quotes in text are doubled, while the backslash is kept as it is.
        assertTrue(script.contains("'JABON ''ROSA'' \\ 1'"))
        assertFalse(script.contains("IFNULL"))
        // No inventory is added to the test database: the highest id stays 6.
        assertEquals("6", Erp.value("SELECT MAX(inv_id) FROM inventarios"))
    }
}
