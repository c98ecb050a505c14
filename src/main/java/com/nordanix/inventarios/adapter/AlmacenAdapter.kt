/*
 * Shows a fixed list of AlmacenData in a RecyclerView, one row per entry showing only its
 * alm_nombre, and passes a tap on a row to the listener registered last. The list is taken once in
 * the constructor and cannot be replaced afterwards.
 */
package com.nordanix.inventarios.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordanix.inventarios.R
import com.nordanix.inventarios.data.AlmacenData

class AlmacenAdapter(private val almacenes: List<AlmacenData>) : RecyclerView.Adapter<AlmacenAdapter.AlmacenViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and taps before that do nothing.
     */
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(almacen: AlmacenData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlmacenViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.componentealmacen, parent, false)
        return AlmacenViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AlmacenViewHolder, position: Int) {
        val currentItem = almacenes[position]
        holder.almacenTextView.text = currentItem.alm_nombre

        // The lambda captures this position's item, so rebinding a recycled row replaces its
        // listener with one for the new item.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(currentItem)
        }
    }

    override fun getItemCount(): Int {
        return almacenes.size
    }

    class AlmacenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val almacenTextView: TextView = itemView.findViewById(R.id.tvNombre)
    }
}
