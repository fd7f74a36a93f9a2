package com.quanenix.box.util

import android.database.Cursor

/**
 * Returns the index of the requested column.
 */
fun Cursor.column(which: String): Int {
    // getColumnIndex returns -1 when the cursor lacks that column.
    return this.getColumnIndex(which)
}
fun Cursor.getColumnInt(columnName: String) = getInt(column(columnName))
