package com.quanenix.box.pojo

/**
 * A main-screen item of unknown type or one that could not be read; it shows nothing.
 */
class MainScreenEmpty : MainScreenItem()
