package com.quanenix.box.pojo

/**
 * One block of the main screen; MainScreenItemDeserializer picks the subclass from the JSON "type".
 */
abstract class MainScreenItem
