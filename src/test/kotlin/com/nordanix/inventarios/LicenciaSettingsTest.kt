/*
 * Covers the licence settings screen and the VersionSQLSERVER step that follows it. Licences
 * either go straight into the spinner through open(), skipping the licence server, or are
 * requested through btnTest. Selecting a licence splits its pipe-separated connection string into
 * the activity's fields. Connecting fetches terminals, saving asks for confirmation, and
 * confirming starts VersionSQLSERVER, which stores the version and leads to Login. The final
 * checks read everything back from DataBaseHelper and the shared preferences.
 */
package com.nordanix.inventarios

import android.os.Looper
import android.view.View
import com.nordanix.inventarios.adapter.LicenciaAdapter
import com.nordanix.inventarios.data.ClienteData
import com.nordanix.inventarios.data.DBData
import com.nordanix.inventarios.data.LicenciaData
import com.nordanix.inventarios.data.SucursalData
import com.nordanix.inventarios.data.TerminalData
import com.nordanix.inventarios.db.DataBaseHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LicenciaSettingsTest {
    /**
     * The connection string fields are, in order: server, port, engine, user, password, database,
     * cloud and branch id. The first test shows that the third field is not copied and that cloud
     * "1" yields the engine "mysql".
     */
    private val erpLicence = LicenciaData(7, "TIENDA", "127.0.0.1|3306|x|erp_user|erp_pass|erp_tienda|1|1")

    @Before
    fun setUp() {
        Erp.reload()
        setNetwork(true)
    }

    private fun open(licencias: List<LicenciaData>): LicenciaSettings {
        val settings = Robolectric.buildActivity(LicenciaSettings::class.java).setup().get()
        // Replacing the adapter stands in for a licence list fetched with the client number and
        // password.
        settings.binding.spLicencias.adapter = LicenciaAdapter(settings, licencias)
        return settings
    }

    private fun select(settings: LicenciaSettings, spinner: android.widget.Spinner, position: Int) {
        spinner.setSelection(position)
        // Idling the main looper delivers the spinner's pending selection callback, so the fields
        // are set once select returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aChosenLicenceConnectsAndSavingStoresTheWholeConfiguration() {
        val settings = open(listOf(erpLicence))
        settings.binding.etNumCliente.setText("150")
        settings.binding.etPass.setText("secreto")
        select(settings, settings.binding.spLicencias, 0)
        assertEquals(listOf("127.0.0.1", "3306", "erp_user", "erp_pass", "erp_tienda", "mysql", "1"),
            with(settings) { listOf(server, port, user, password, database, selectedMotor, idSucu) })

        settings.binding.btnConnect.performClick()
        // The wait needs both the terminal adapter and the connect button enabled again, so the
        // request has fully finished.
        waitUntil("the terminals") { settings.binding.spTerminal.adapter != null && settings.binding.btnConnect.isEnabled }
        assertEquals(listOf("ÉXITO DE CONEXIÓN", "OK"), dialogTexts(settings.supportFragmentManager, "exito_dialog"))
        assertEquals(View.VISIBLE, settings.binding.contenedorTerminal.visibility)
        val terminales = settings.binding.spTerminal.adapter
        // A terminal with a name reads "3B | CAJA PRINCIPAL"; one without a name shows only its
        // number and letter, "4A".
        assertEquals(listOf("3B | CAJA PRINCIPAL", "4A"), (0 until terminales.count).map { terminales.getItem(it).toString() })
        select(settings, settings.binding.spTerminal, 0)

        settings.binding.btnGuardar.performClick()
        waitUntil("the confirmation") { shownDialog(settings.supportFragmentManager, "custom_dialog") != null }
        assertEquals(
            listOf("¿GUARDAR CONFIGURACIÓN?", "SUCURSAL: MATRIZ CENTRO\nTERMINAL: 3B | CAJA PRINCIPAL", "ACEPTAR", "CANCELAR"),
            dialogTexts(settings.supportFragmentManager, "custom_dialog")
        )
        // The progress dialog must already be gone while the confirmation is shown.
        assertNull(shownDialog(settings.supportFragmentManager, "progress_dialog"))
        val confirm = shownDialog(settings.supportFragmentManager, "custom_dialog")!!
        confirm.dialog!!.findViewById<View>(R.id.buttonPositive).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(VersionSQLSERVER::class.java.name, next.component!!.className)

        val version = Robolectric.buildActivity(VersionSQLSERVER::class.java, next).setup().get()
        waitUntil("the version") { DataBaseHelper(app).getStoredVERData() != null }
        // Advances the main looper clock by four seconds so that posts delayed after the version
        // is stored can run before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("CONFIGURACIÓN GUARDADA", "OK"), dialogTexts(version.supportFragmentManager, "custom_dialog"))
        shownDialog(version.supportFragmentManager, "custom_dialog")!!.dialog!!.findViewById<View>(R.id.okButton).performClick()
        assertEquals(Login::class.java.name, shadowOf(version).nextStartedActivity.component!!.className)

        val db = DataBaseHelper(app)
        assertEquals(DBData("127.0.0.1", "3306", "erp_user", "erp_pass", "erp_tienda", "mysql"), db.getStoredDBData())
        assertEquals(ClienteData(150, "secreto"), db.getStoredClienteData())
        assertEquals(SucursalData(1, "MATRIZ CENTRO"), db.getStoredSUCData())
        // The terminal "3B" is stored split into its number 3 and its letter "B".
        assertEquals(TerminalData(1, 3, "B", "CAJA PRINCIPAL"), db.getStoredTerminalData())
        assertEquals("5-23112023", db.getStoredVERData()!!.version)
        // The branch id also goes into the shared preferences as a string.
        assertEquals("1", prefs.getString("idSucu", null))
    }

    @Test
    fun theConnectionStringSetsTheEngineOnlyForCloudZeroOrOne() {
        // In this placeholder row every field holds its own field name, so its cloud field is
        // neither "0" nor "1".
        val placeholder = LicenciaData(0, "SELECCIONA UNA LICENCIA", "server|port|engine|user|password|database|cloud|idsucursal")
        val settings = open(listOf(placeholder, LicenciaData(8, "NUBE", "srv|1433|e|u|p|db|0|5")))
        select(settings, settings.binding.spLicencias, 1)
        // Cloud "0" gives the engine "sqlserver".
        assertEquals(listOf("srv", "1433", "sqlserver", "5"), with(settings) { listOf(server, port, selectedMotor, idSucu) })
        select(settings, settings.binding.spLicencias, 0)
        // Selecting the placeholder copies its server and branch fields but keeps the engine from
        // the previous selection, which is why it still reads "sqlserver".
        assertEquals(listOf("server", "sqlserver", "idsucursal"), with(settings) { listOf(server, selectedMotor, idSucu) })
    }

    @Test
    fun missingFieldsAreRefusedAndSavingAnUnknownBranchFails() {
        // Branch id 9 in the last field names a branch that the ERP lookup does not return.
        val settings = open(listOf(erpLicence.copy(aic_conexionstring = "127.0.0.1|3306|x|erp_user|erp_pass|erp_tienda|1|9")))
        // Neither client number nor password was typed, so the test button is refused at once and
        // left enabled.
        settings.binding.btnTest.performClick()
        assertEquals(listOf("Falta información en uno o más campos", "OK"), dialogTexts(settings.supportFragmentManager, "status_dialog"))
        assertTrue(settings.binding.btnTest.isEnabled)
        // Saving before any licence is selected is refused with the same message.
        settings.binding.btnGuardar.performClick()
        assertEquals(listOf("Falta información en uno o más campos", "OK"), dialogTexts(settings.supportFragmentManager, "status_dialog"))

        select(settings, settings.binding.spLicencias, 0)
        // Saving after a selection runs the branch lookup, which fails for branch 9 and leaves
        // neither the progress dialog nor the confirmation open.
        settings.binding.btnGuardar.performClick()
        waitUntil("the failure") { shownDialog(settings.supportFragmentManager, "fallo_dialog") != null }
        assertEquals(listOf("NO SE PUDO OBTENER LA SUCURSAL", "OK"), dialogTexts(settings.supportFragmentManager, "fallo_dialog"))
        assertNull(shownDialog(settings.supportFragmentManager, "progress_dialog"))
        assertNull(shownDialog(settings.supportFragmentManager, "custom_dialog"))
    }

    @Test
    fun theLicenceServerRefusesOnlineAndOffline() {
        // The same refusal is expected with and without network, so each pass builds a fresh
        // activity after switching the network state.
        for (online in listOf(true, false)) {
            setNetwork(online)
            val settings = Robolectric.buildActivity(LicenciaSettings::class.java).setup().get()
            settings.binding.etNumCliente.setText("150")
            settings.binding.etPass.setText("secreto")
            settings.binding.btnTest.performClick()
            waitUntil("the refusal") { settings.binding.btnTest.isEnabled }
            assertNull(shownDialog(settings.supportFragmentManager, "progress_dialog"))
            // No licence list was filled, and its container stays hidden.
            assertNull(settings.binding.spLicencias.adapter)
            assertEquals(View.GONE, settings.binding.contenedorLicencia.visibility)
        }
    }

    @Test
    fun aVersionThatCannotBeReadIsNotReportedAsSaved() {
        // Port "1" replaces Erp.PORT, and with that configuration the version lookup fails.
        DataBaseHelper(app).registerDB(Erp.HOST, "1", Erp.USER, Erp.PASS, Erp.DB, "mysql")
        val version = Robolectric.buildActivity(VersionSQLSERVER::class.java).setup().get()
        waitUntil("the version lookup") {
            // Each poll advances the main looper by one second so that delayed work in the lookup
            // gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shownDialog(version.supportFragmentManager, "fallo_dialog") != null
        }
        assertEquals(listOf("NO SE PUDO OBTENER LA VERSIÓN", "OK"), dialogTexts(version.supportFragmentManager, "fallo_dialog"))
        assertNull(shownDialog(version.supportFragmentManager, "custom_dialog"))
        // A failed lookup stores no version.
        assertNull(DataBaseHelper(app).getStoredVERData())
    }
}
