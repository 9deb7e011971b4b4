/*
 * While isLoaded is false, it consumes a release that stayed within 200 pixels of its press on
 * both axes, so the view never gets that tap; otherwise it returns false.
 */
package com.obmelio.ui.engagementportal.utils

import android.view.MotionEvent
import android.view.View

class OnClickTouchListener : View.OnTouchListener {

    var startX: Float = 0.toFloat()
    var startY: Float = 0.toFloat()
    val CLICK_ACTION_THRESHOLD = 200

    var isLoaded = true

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!isLoaded) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    val endX = event.x
                    val endY = event.y
                    if (isAClick(startX, endX, startY, endY)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * The threshold is inclusive: a press at (10,10) and a release at (150,300) differ by 290 on
     * y, so this is not a click; a difference of exactly 200 still counts.
     */
    private fun isAClick(startX: Float, endX: Float, startY: Float, endY: Float): Boolean {
        val differenceX: Float = Math.abs(startX - endX)
        val differenceY: Float = Math.abs(startY - endY)
        return !(differenceX > CLICK_ACTION_THRESHOLD || differenceY > CLICK_ACTION_THRESHOLD)
    }
}
