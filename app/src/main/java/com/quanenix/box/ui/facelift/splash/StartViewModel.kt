package com.quanenix.box.ui.facelift.splash

import com.quanenix.box.ui.facelift.base.BaseViewModel

/**
 * The start screen only navigates, so its view model holds nothing of its own.
 */
class StartViewModel : BaseViewModel()
