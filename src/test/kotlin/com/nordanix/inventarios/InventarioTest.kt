package com.nordanix.inventarios

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.inventarios.adapter.InventarioAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InventarioTest {
    @Before
    fun setUp() {
        startBehindTheLicence()
    }

    @Test
    fun historyListsTheLastFiveInventoriesAndATapOpensTheDetail() {
        val home = Robolectric.buildActivity(Home::class.java).setup().get()
        home.findViewById<View>(R.id.btnHistorial).performClick()
        home.supportFragmentManager.executePendingTransactions()
        val recycler = home.findViewById<RecyclerView>(R.id.recyclerViewInventario)
        waitUntil("the inventories") { recycler.adapter?.itemCount == 5 && recycler.childCount > 0 }
        assertEquals((6 downTo 2).toList(), (recycler.adapter as InventarioAdapter).inventarios.map { it.inv_id })
        assertTrue(texts(recycler.getChildAt(0)).containsAll(listOf("INVENTARIO #6", "10 junio 2026 ", "1, ANA LOPEZ", "JUNIO")))

        // the detail rows load after the list; a tap before that fails, as it does in the app
        waitUntil("the detail rows") { runCatching { recycler.getChildAt(0).performClick() }.isSuccess }
        val detail = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(detalleInventario::class.java, detail).setup().get()
        assertEquals("INVENTARIO #6", screen.findViewById<TextView>(R.id.tvInventario).text.toString())
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the detail list") { rows.childCount == 2 }
        assertEquals(listOf("ARROZ 1KG", "7501000000011", " | ", "ALT-1", "11", "10", "-1"), texts(rows.getChildAt(0)))
    }
}
