/*
 * Robolectric tests for the warehouse list activity. A successful load shows the warehouses in
 * order, and a tap saves the choice and moves to Home. An unreachable or unreadable database shows
 * a failure dialog, closes the progress dialog and leaves the list without an adapter.
 */
package com.nordanix.inventarios

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.inventarios.db.DataBaseHelper
import com.nordanix.inventarios.list.AlmacenList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlmacenListTest {
    @Before
    fun setUp() {
        startBehindTheLicence()
    }

    @Test
    fun listsActiveWarehousesAndATapStoresItAndOpensHome() {
        val list = Robolectric.buildActivity(AlmacenList::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are read only after the adapter is set and both children exist, since the list
        // fills in later than setup returns.
        waitUntil("the warehouses") { recycler.adapter != null && recycler.childCount == 2 }
        assertEquals(listOf("ALMACEN GENERAL", "BODEGA"),
            (0 until 2).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tvNombre).text.toString() })

        recycler.getChildAt(1).performClick()
        // Tapping the second row saves both its id, 2, and its name, BODEGA, before Home is
        // started.
        assertEquals(2, prefs.getInt("almacenId", -1))
        assertEquals("BODEGA", prefs.getString("almacen", null))
        assertEquals(Home::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDatabaseThatCannotBeReachedOrReadSaysSoAndClosesTheProgress() {
        // Dropping the table makes the second pass, with the right password, connect but fail to
        // read, so the two passes expect different messages.
        Erp.exec("DROP TABLE almacenes")
        for ((password, expected) in listOf("wrong" to "NO HAY CONEXIÓN", Erp.PASS to "NO SE PUDIERON OBTENER LOS ALMACENES")) {
            DataBaseHelper(app).registerDB(Erp.HOST, Erp.PORT, Erp.USER, password, Erp.DB, "mysql")
            val list = Robolectric.buildActivity(AlmacenList::class.java).setup().get()
            waitUntil("the failure") { shownDialog(list.supportFragmentManager, "fallo_dialog") != null }
            assertEquals(listOf(expected, "OK"), dialogTexts(list.supportFragmentManager, "fallo_dialog"))
            assertNull(shownDialog(list.supportFragmentManager, "progress_dialog"))
            assertNull(list.findViewById<RecyclerView>(R.id.recyclerView).adapter)
        }
    }
}
