/*
 * Terminal record whose text form joins number and letter, adding the observations after a bar
 * only when they are not empty.
 */
package com.nordanix.inventarios.data

data class TerminalData(
    val suct_id: Int,
    val suct_numero: Int,
    val suct_letra: String,
    val suct_observaciones: String
){
    override fun toString(): String {
        if (suct_observaciones == "")
            return "$suct_numero$suct_letra"
        else return "$suct_numero$suct_letra"+" | $suct_observaciones"
    }
}
