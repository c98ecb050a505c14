/*
 * Checks the Login screen. It covers what the screen shows from the stored version and terminal,
 * how it locks itself when offline or when the licence is refused, and that a chosen user survives
 * recreation. The last test also calls dbExterna directly inside runBlocking to check the user
 * list and the password checks against the ERP test data.
 */
package com.nordanix.inventarios

import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.db.dbExterna
import kotlinx.coroutines.runBlocking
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
class LoginTest {
    @Before
    fun setUp() = setNetwork(true)

    @Test
    fun showsStoredVersionAndTerminalAndTheGearOpensRoot() {
        DataBaseHelper(app).registerVER("5-23112023")
        DataBaseHelper(app).registerTER(1, 3, "B", "CAJA PRINCIPAL")
        val login = Robolectric.buildActivity(Login::class.java).setup().get()

        assertEquals("VERSIÓN 5-23112023", login.binding.tvVersion.text.toString())
        // The terminal number and letter are joined, followed by " | " and the name.
        assertEquals("TERMINAL 3B | CAJA PRINCIPAL", login.binding.tvTerminal.text.toString())
        // Registering another terminal replaces the stored one, and an empty name drops the " | "
        // part.
        DataBaseHelper(app).registerTER(2, 4, "A", "")
        val again = Robolectric.buildActivity(Login::class.java).setup().get()
        assertEquals("TERMINAL 4A", again.binding.tvTerminal.text.toString())

        // The gear button leads to Root.
        login.binding.btnSetting.performClick()
        assertEquals(Root::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineSaysSoAndLocksTheInputs() {
        setNetwork(false)
        val login = Robolectric.buildActivity(Login::class.java).setup().get()

        // When offline, the screen shows the failure dialog on start and disables the password
        // field, the user field and the login button.
        assertEquals(listOf("NO HAY CONEXIÓN", "OK"), dialogTexts(login.supportFragmentManager, "fallo_dialog"))
        assertFalse(login.binding.etPass.isEnabled)
        assertFalse(login.binding.autoCompleteTextView.isEnabled)
        assertFalse(login.binding.btnLogin.isEnabled)
    }

    @Test
    fun theRefusedLicenceKeepsUsersAndEverythingPastItClosed() {
        // With the configuration from saveConfiguration the licence lookup is refused, so no user
        // list is loaded and no validity date is shown.
        saveConfiguration()
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        waitUntil("the licence lookup") { shownDialog(login.supportFragmentManager, "progress_dialog") == null }

        assertNull(login.binding.autoCompleteTextView.adapter)
        assertEquals("", login.binding.tvVigencia.text.toString())

        login.binding.etPass.setText("1234")
        login.binding.btnLogin.performClick()
        // The button is enabled again once the refused login has finished.
        waitUntil("the refusal") { login.binding.btnLogin.isEnabled }
        assertEquals(
            listOf("ERROR: VUELVA A INTENTAR HACER LOGIN", "OK"),
            dialogTexts(login.supportFragmentManager, "status_dialog")
        )
        // No activity is started after the refusal.
        assertNull(shadowOf(login).nextStartedActivity)
        assertTrue(login.binding.etPass.isEnabled)
    }

    @Test
    fun aChosenUserSurvivesARecreationAndOnlyTheErpChecksItsPassword() {
        startBehindTheLicence()
        val controller = Robolectric.buildActivity(Login::class.java).setup()
        // The chosen user's id and name are set directly on the activity.
        controller.get().id_2 = 2
        controller.get().nombre = "LUIS PEREZ"
        // recreate goes through a full destroy and rebuild, and both values are expected on the
        // new instance.
        controller.recreate()
        assertEquals(2, controller.get().id_2)
        assertEquals("LUIS PEREZ", controller.get().nombre)

        val erp = dbExterna(app)
        runBlocking {
            assertEquals(listOf("1, ANA LOPEZ", "2, LUIS PEREZ"), erp.getPersons(app).map { "${it.id}, ${it.nombre}" }.sorted())
            // Passwords compare case-sensitively and belong to one user: "abcd" passes only for
            // user 2, and the unknown id 3 is refused.
            assertTrue(erp.validarPassword(2, "abcd", app))
            assertFalse(erp.validarPassword(2, "ABCD", app))
            assertFalse(erp.validarPassword(1, "abcd", app))
            assertFalse(erp.validarPassword(3, "x", app))
        }
    }
}
