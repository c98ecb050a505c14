/*
 * Binds a fixed list of inventory detail lines to componentedetalle rows in a RecyclerView,
 * showing the name, the codes, and the previous stock, new stock and adjustment. Taps are passed
 * to an optional listener. The list is set at construction and never replaced, so showing other
 * details means building a new adapter.
 */
package com.nordanix.inventarios.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.inventarios.R
import com.nordanix.inventarios.data.InventariosDetalleData
import java.util.Locale

class DetalleAdapter(private val detalles: List<InventariosDetalleData>) : RecyclerView.Adapter<DetalleAdapter.DetalleViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(detalle: InventariosDetalleData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    class DetalleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productoTextView: TextView = itemView.findViewById(R.id.tvProducto)
        val idAlternoTextView: TextView = itemView.findViewById(R.id.tvIdAlterno)
        val barrasTextView: TextView = itemView.findViewById(R.id.tvBarras)
        val existenciaAnteriorTextView: TextView = itemView.findViewById(R.id.tvExistenciaAnterior)
        val nuevaExistenciaTextView: TextView = itemView.findViewById(R.id.tvNuevaExistencia)
        val ajusteTextView: TextView = itemView.findViewById(R.id.tvAjuste)
        val pivote: TextView = itemView.findViewById(R.id.pivote)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetalleViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.componentedetalle, parent, false)
        return DetalleViewHolder(itemView)
    }
    /**
     * This member copy of the quantity formatter prints whole values without decimals and others
     * with three in the device locale, so 7.0f shows 7 and 0.125f shows 0.125.
     */
    fun Float.format(): String {
    return if (this % 1.0f == 0.0f) {
        String.format(Locale.getDefault(), "%.0f", this)
    } else {
        String.format(Locale.getDefault(), "%.3f", this)
    }
}

    /**
     * Quantities appear here as bare numbers, without the labels the article list adds.
     */
    override fun onBindViewHolder(holder: DetalleViewHolder, position: Int) {
        val detalle = detalles[position]

        holder.productoTextView.text = detalle.inv_nombre
        holder.idAlternoTextView.text = detalle.inv_codigoalterno
        holder.barrasTextView.text = detalle.inv_codigo
        holder.existenciaAnteriorTextView.text = detalle.inv_existencia.format()
        holder.nuevaExistenciaTextView.text = detalle.inv_nuevaexistencia.format()
        holder.ajusteTextView.text = detalle.inv_ajuste.format()

        // The separator shows only when an alternate code is present. It is set in both branches
        // so a recycled row never keeps the previous one.
        if (holder.idAlternoTextView.text == "") {
           holder.pivote.text= ""
        }else{
            holder.pivote.text= " | "
        }

        // The listener is read at click time, so setting it after rows are bound still applies to
        // rows already on screen.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(detalle)
        }
    }

    override fun getItemCount(): Int {
        return detalles.size
    }
}
