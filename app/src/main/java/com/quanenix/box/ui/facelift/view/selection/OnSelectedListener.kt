/*
 * SelectionView reports the newly chosen item index through this.
 */
package com.quanenix.box.ui.facelift.view.selection

internal interface OnSelectedListener { fun onSelected(position: Int) }
