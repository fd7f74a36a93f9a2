/*
 * A linear layout manager that shrinks and fades each visible child during a horizontal scroll,
 * according to how far the child's center is from the list's center.
 */
package com.quanenix.box.util

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean): LinearLayoutManager(context,orientation,reverseLayout) {
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Vertical layouts skip the effect and report no horizontal scroll consumed.
        if (orientation == LinearLayoutManager.VERTICAL) return 0
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        val midpoint = width / 2f
        val d0 = 0f
        // Children more than 20% of the width from the center stay at the smallest scale.
        val d1 = zoomRange * midpoint
        val s0 = 1f
        val s1 = 1f - scaleReduction
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)!!
            val childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
            val d = min(d1, abs(midpoint - childMidpoint))
            // Scale falls linearly from 1 at the center to 0.65 at d1. For example, a width of
            // 1000 gives d1 = 100, so a child 50 px off center gets 0.825.
            val scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0)
            child.scaleX = scale
            child.scaleY = scale
            child.alpha = scale
        }
        return scrolled
    }
    private val scaleReduction = 0.35f
    private val zoomRange = 0.2f
}
