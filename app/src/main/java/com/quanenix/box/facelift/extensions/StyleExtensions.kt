/*
 * Extension lookups that read color ints out of a StyleModel's two-level map by group and key,
 * plus parsers for two Colors string fields. Each StyleModel getter yields null when either the
 * group or the key is absent, so every caller has to cope with a missing theme value.
 */
package com.quanenix.box.facelift.extensions

import com.quanenix.box.facelift.model.StyleModel
import com.quanenix.box.pojo.Colors
import com.quanenix.box.ui.facelift.main.util.ColorParser

fun StyleModel.backgroundColor(): Int? = colors["backgroundColor"]?.get("main")
fun StyleModel.textColor(): Int? = colors["text"]?.get("color")
fun StyleModel.secondaryTextColor(): Int? = colors["text"]?.get("hintColor")
fun StyleModel.buttonPrimaryColor(): Int? = colors["button"]?.get("primaryColor")
fun StyleModel.buttonSecondaryColor(): Int? = colors["button"]?.get("secondaryColor")
fun StyleModel.buttonPrimaryDisabledColor(): Int? = colors["button"]?.get("primaryDisabledColor")
fun StyleModel.buttonSecondaryDisabledColor(): Int? = colors["button"]?.get("secondaryDisabledColor")
fun StyleModel.buttonTextColor(): Int? = colors["button"]?.get("textColor")
fun StyleModel.buttonTextDisabledColor(): Int? = colors["button"]?.get("textDisabledColor")
fun StyleModel.toolbarBgColor(): Int? = colors["toolbar"]?.get("backgroundColor")
fun StyleModel.toolbarTextColor(): Int? = colors["toolbar"]?.get("textColor")

/**
 * Passes "#FFFFFF" to ColorParser as the default; sideMenuBg below uses the same default.
 */
fun Colors.mainBg(): Int = ColorParser.parseColorOrDefault(mainBgColor, "#FFFFFF")

fun Colors.sideMenuBg(): Int = ColorParser.parseColorOrDefault(sideMenuBgColor, "#FFFFFF")
