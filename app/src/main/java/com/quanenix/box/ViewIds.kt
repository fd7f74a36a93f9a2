package com.quanenix.box

/**
 * Short name for the generated resource class: ViewIds.x stands for R.id.x.
 */
typealias ViewIds = com.quanenix.domovoi.R.id
