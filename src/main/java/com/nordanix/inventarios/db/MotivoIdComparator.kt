/*
 * Orders MotivoData records ascending by mot_id, using compareValues for each comparison.
 */
package com.nordanix.inventarios.db

import com.nordanix.inventarios.data.MotivoData

class MotivoIdComparator : Comparator<MotivoData> {
    override fun compare(a: MotivoData, b: MotivoData): Int = compareValues(a.mot_id, b.mot_id)
}
