package com.quanenix.box.pojo

/**
 * The partners block of the main screen.
 */
data class MainScreenPartners(
        val partners: List<PartnerItem>
) : MainScreenItem()
