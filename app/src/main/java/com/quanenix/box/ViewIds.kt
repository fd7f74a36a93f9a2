package com.quanenix.box

/**
 * Short names for the generated resource classes: ViewIds.x stands for R.id.x, Styleable.X and
 * Styleables.X for R.styleable.X.
 */
typealias ViewIds = com.quanenix.domovoi.R.id
typealias Styleable = com.quanenix.domovoi.R.styleable
typealias Styleables = com.quanenix.domovoi.R.styleable
