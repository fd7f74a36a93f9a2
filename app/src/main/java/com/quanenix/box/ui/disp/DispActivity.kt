package com.quanenix.box.ui.disp

import androidx.appcompat.app.AppCompatActivity

/**
 * Opened after login for every role other than appUser.
 */
class DispActivity : AppCompatActivity()
