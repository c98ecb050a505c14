/*
 * Shows inventory articles in a RecyclerView, one componenteproductocarrito row each, with current
 * stock, new stock and adjustment. Taps go to an optional listener. Each row's checkbox writes its
 * state into the item's isSelected flag, so selection lives in the data items and not in the
 * views. toggleCheckBoxVisibility shows or hides every checkbox and clears selections, and
 * getSelectedItems reads the ticked items back.
 */
package com.nordanix.inventarios.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.inventarios.R
import com.nordanix.inventarios.data.ArticulosAllData
import java.util.Locale

class ArticulosAllAdapter(var articulos: List<ArticulosAllData>) :
    RecyclerView.Adapter<ArticulosAllAdapter.ArticulosAllViewHolder>() {
    private var itemClickListener: OnItemClickListener? = null
    private val selectedItemsList = mutableListOf<ArticulosAllData>()
    /**
     * Replaces the whole list and redraws every row, because no per-item change is computed.
     */
    fun updateData(newData: List<ArticulosAllData>) {
        articulos = newData
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(articulo: ArticulosAllData)

    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    class ArticulosAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val articuloTextView: TextView = itemView.findViewById(R.id.tvProducto)
        val idTextView: TextView = itemView.findViewById(R.id.tvBarras)
        val idAlternoTextView: TextView = itemView.findViewById(R.id.tvIdAlterno)
        val existenciaActualTextView: TextView = itemView.findViewById(R.id.tvExistenciaActual)
        val nuevaExistenciaTextView: TextView = itemView.findViewById(R.id.tvNuevaExistencia)
        val ajusteTextView: TextView = itemView.findViewById(R.id.tvAjuste)
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        val pivote: TextView = itemView.findViewById(R.id.pivote)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticulosAllViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.componenteproductocarrito, parent, false)
        return ArticulosAllViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: ArticulosAllViewHolder, position: Int) {
        val articulo = articulos[position]

        // Quantities pass through the Float.format extension below, so 12.0 shows as 12 and 2.5 as
        // 2.500.
        val existenciaActual = articulo.exi_existencia.format()
        val nuevaExistencia = articulo.exi_nuevaexistencia.format()
        val ajuste = articulo.ajuste?.format()

        holder.articuloTextView.text = articulo.art_nombre
        holder.idTextView.text = articulo.art_codigo
        holder.idAlternoTextView.text = articulo.art_codigoalterno
        holder.existenciaActualTextView.text = "EXISTENCIA INICIAL: $existenciaActual"
        holder.nuevaExistenciaTextView.text = "NUEVA EXISTENCIA: $nuevaExistencia"
        holder.ajusteTextView.text = "AJUSTE: $ajuste"

        // The separator between the barcode and the alternate code appears only when the alternate
        // code is non-empty. Both branches set it because a recycled holder keeps its last text.
        if (holder.idAlternoTextView.text == "") {
           holder.pivote.text= ""
        }else{
            holder.pivote.text= " | "
        }
        // Visibility and checked state are reset from the item on every bind, so a recycled holder
        // never shows another item's checkbox.
        holder.checkBox.visibility =
            if (articulo.isCheckboxVisible) View.VISIBLE else View.GONE
        holder.checkBox.isChecked = articulo.isSelected


        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(articulo)
        }

        // Writing the state back into the item lets the bind above restore it after scrolling, and
        // it is what getSelectedItems filters on.
        holder.checkBox.setOnClickListener {
            articulo.isSelected = holder.checkBox.isChecked
        }
    }

    override fun getItemCount(): Int {
        return articulos.size
    }

    fun getSelectedItems(): List<ArticulosAllData> {
        return articulos.filter { it.isSelected }
    }

    /**
     * The new state follows the first item: if its checkbox is hidden, all become visible, and
     * otherwise all are hidden. Selections are cleared either way, and an empty list does nothing.
     */
    fun toggleCheckBoxVisibility() {
        if (articulos.isNotEmpty()) {
            val visible = !articulos[0].isCheckboxVisible
            for (articulo in articulos) {
                articulo.isCheckboxVisible = visible
                articulo.isSelected = false
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike updateData, this does not notify the adapter, so the rows keep showing old data until
     * the caller asks for a redraw.
     */
    fun actualizarArticulos(nuevosArticulos: List<ArticulosAllData>) {
        this.articulos = nuevosArticulos
    }


}

/**
 * A value whose remainder by 1 is zero prints with no decimals, and any other value prints with
 * three, using the device locale's separator. For example, 4.0f gives 4 and 1.25f gives 1.250 or
 * 1,250. For -3.0f the remainder is -0.0f, which equals 0.0f, so it prints -3.
 */
fun Float.format(): String {
    return if (this % 1.0f == 0.0f) {
        String.format(Locale.getDefault(), "%.0f", this)
    } else {
        String.format(Locale.getDefault(), "%.3f", this)
    }
}
