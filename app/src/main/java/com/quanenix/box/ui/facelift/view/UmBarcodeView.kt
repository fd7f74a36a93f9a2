/*
 * Computes the scanner's framing rectangle from the overlap of the container and surface
 * rectangles. With a fixed framingRectSize, the frame is centred at that size and moved up by a
 * dimension margin. Otherwise it is inset by marginFraction and trimmed to a square when taller
 * than wide.
 */
package com.quanenix.box.ui.facelift.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import com.journeyapps.barcodescanner.BarcodeView
import com.quanenix.domovoi.R

class UmBarcodeView(context: Context?, attrs: AttributeSet?) : BarcodeView(context, attrs) {
    /**
     * Uses 0 when there is no context; the dimension is truncated to whole pixels.
     */
    private val bottomMargin: Int = context?.resources?.let {
        it.getDimension(R.dimen.barcode_view_bot_margin).toInt()
    } ?: 0

    // override to setup custom framing rect margins
    override fun calculateFramingRect(container: Rect?, surface: Rect?): Rect {
        val intersection = Rect(container)
        if (surface != null) {
            intersection.intersect(surface)
        }

        if (framingRectSize != null) {
            // For example, a 1080x1920 area with a 600x600 frame insets by 240 and 660 and leaves
            // a centred 600x600 rect. max(0, …) keeps a dimension whole when the frame is larger
            // than the area.
            intersection.inset(
                Math.max(0, (intersection.width() - framingRectSize!!.width) / 2),
                Math.max(0, (intersection.height() - framingRectSize!!.height) / 2)
            )
            // Both edges move by the same amount, so the frame shifts upward and keeps its height.
            intersection.top -= bottomMargin
            intersection.bottom -= bottomMargin
            return intersection
        }

        // The smaller of the two fractions is used. With 1080x1920 and a fraction of 0.1, min(108,
        // 192) gives 108 on every side.
        val margin = Math.min(intersection.width() * marginFraction, intersection.height() * marginFraction).toInt()
        intersection.inset(margin, margin)

        //For square barcodes requires an equal square window
        if (intersection.height() > intersection.width()) {
            // Continuing the example, 864x1704 gives a diff of 420 and a result of 864x864. A
            // frame wider than tall is left unchanged.
            val diff = (intersection.height() - intersection.width()) / 2
            intersection.inset(0, diff)
        }

        return intersection
    }
}
