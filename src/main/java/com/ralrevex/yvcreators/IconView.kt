/*
 * Draws one fixed line icon, chosen by `kind` at construction, in the view's tint. `onDraw` maps a
 * 24-unit coordinate grid onto the largest square that fits the view, centred on the longer axis.
 * Every branch then draws in grid units only. One stroke paint handles outlines and one fill paint
 * handles small dots, both set from the tint once. A single Path is shared by the branches, so a
 * branch that draws a second outline must reset it first.
 */
package com.ralrevex.yvcreators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * Small hand-drawn vector icons stroked in [tint], laid out on a 24x24 grid.
 * [kind] is one of: search, users, lock, mail, user, check, phone, at, eye, key,
 * chevron-right, chevron-left, gear, pin, verified, cash, logout, trash, trend.
 * Any other kind draws a plain circle.
 */
class IconView(context: Context, private val kind: String, private val tint: Int = Color.BLACK) :
    View(context) {

    /**
     * The 2f width is in grid units and scales with the canvas; a 48-pixel square gives scale 2,
     * so lines come out 4 pixels thick. Round caps and joins soften line ends and corners.
     */
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = tint
    }
    /**
     * Used only for the filled dots in the phone and pin icons.
     */
    private val solid = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = tint
    }

    override fun onDraw(canvas: Canvas) {
        // Example: a 100x60 view gives s = 60, ox = 20 and oy = 0, so the icon is a 60-pixel
        // square centred horizontally.
        val s = minOf(width, height).toFloat()
        // Returns before `save`, so no `restore` is left unmatched when the view has no size yet.
        if (s <= 0f) return
        val ox = (width - s) / 2f
        val oy = (height - s) / 2f
        // Saving the matrix keeps the translate and scale below from leaking into anything drawn
        // after this view.
        canvas.save()
        canvas.translate(ox, oy)
        canvas.scale(s / 24f, s / 24f)
        // Segments accumulate across calls, so drawing this path again without `reset` would
        // redraw earlier shapes.
        val p = Path()
        when (kind) {
            "search" -> {
                canvas.drawCircle(10.5f, 10.5f, 7f, stroke)
                canvas.drawLine(15.6f, 15.6f, 21f, 21f, stroke)
            }
            "users" -> {
                canvas.drawCircle(9f, 8f, 3.4f, stroke)
                // A 180-degree sweep starting at 180 draws only the top half of the oval. The
                // rectangle's bottom at 26 therefore never shows, and the arc forms shoulders
                // centred at y 19.5.
                canvas.drawArc(RectF(2f, 13f, 16f, 26f), 180f, 180f, false, stroke)
                canvas.drawCircle(17f, 9f, 2.8f, stroke)
                canvas.drawArc(RectF(13f, 14f, 23f, 24f), 200f, 150f, false, stroke)
            }
            "lock" -> {
                canvas.drawRoundRect(RectF(5f, 11f, 19f, 21f), 2.5f, 2.5f, stroke)
                canvas.drawArc(RectF(8f, 3f, 16f, 11f), 180f, 180f, false, stroke)
                canvas.drawLine(8f, 7f, 8f, 11f, stroke)
                canvas.drawLine(16f, 7f, 16f, 11f, stroke)
            }
            "mail" -> {
                canvas.drawRoundRect(RectF(3f, 5f, 21f, 19f), 2f, 2f, stroke)
                p.moveTo(3.5f, 6.5f); p.lineTo(12f, 13f); p.lineTo(20.5f, 6.5f)
                canvas.drawPath(p, stroke)
            }
            "user" -> {
                canvas.drawCircle(12f, 8f, 4f, stroke)
                canvas.drawArc(RectF(3f, 13f, 21f, 27f), 180f, 180f, false, stroke)
            }
            "check" -> {
                p.moveTo(4f, 12.5f); p.lineTo(9.5f, 18f); p.lineTo(20f, 6.5f)
                canvas.drawPath(p, stroke)
            }
            "phone" -> {
                canvas.drawRoundRect(RectF(7f, 2f, 17f, 22f), 2.6f, 2.6f, stroke)
                canvas.drawCircle(12f, 18.4f, 1f, solid)
            }
            "at" -> {
                canvas.drawCircle(12f, 12f, 4f, stroke)
                // Starting at -30 and sweeping 300 leaves a 60-degree gap on the right. The short
                // vertical tail at x 16 hangs there from the inner circle's edge.
                canvas.drawArc(RectF(3f, 3f, 21f, 21f), -30f, 300f, false, stroke)
                canvas.drawLine(16f, 12f, 16f, 16f, stroke)
            }
            "eye" -> {
                // Two cubic curves mirrored across y 12 meet at x 2 and x 22 to form the almond
                // outline.
                p.moveTo(2f, 12f); p.cubicTo(6f, 5.5f, 18f, 5.5f, 22f, 12f); p.cubicTo(18f, 18.5f, 6f, 18.5f, 2f, 12f); p.close()
                canvas.drawPath(p, stroke)
                canvas.drawCircle(12f, 12f, 3f, stroke)
            }
            "key" -> {
                canvas.drawCircle(8f, 16f, 3.5f, stroke)
                canvas.drawLine(10.6f, 13.4f, 20f, 4f, stroke)
                canvas.drawLine(16.5f, 7.5f, 19f, 10f, stroke)
            }
            "chevron-right" -> {
                p.moveTo(9f, 5f); p.lineTo(16f, 12f); p.lineTo(9f, 19f)
                canvas.drawPath(p, stroke)
            }
            "chevron-left" -> {
                p.moveTo(15f, 5f); p.lineTo(8f, 12f); p.lineTo(15f, 19f)
                canvas.drawPath(p, stroke)
            }
            "gear" -> {
                canvas.drawCircle(12f, 12f, 3.2f, stroke)
                canvas.drawCircle(12f, 12f, 8.6f, stroke)
            }
            "pin" -> {
                canvas.drawCircle(12f, 10f, 5f, stroke)
                canvas.drawLine(12f, 15f, 12f, 21f, stroke)
                canvas.drawCircle(12f, 10f, 1.4f, solid)
            }
            "cash" -> {
                canvas.drawRoundRect(RectF(2f, 6f, 22f, 18f), 2.5f, 2.5f, stroke)
                canvas.drawCircle(12f, 12f, 3f, stroke)
            }
            "verified" -> {
                canvas.drawCircle(12f, 12f, 9f, stroke)
                p.moveTo(7.8f, 12.4f); p.lineTo(10.8f, 15.4f); p.lineTo(16.4f, 9.2f)
                canvas.drawPath(p, stroke)
            }
            "logout" -> {
                // door frame open on the left + exit arrow pointing right
                p.moveTo(15f, 4f); p.lineTo(20f, 4f); p.lineTo(20f, 20f); p.lineTo(15f, 20f)
                canvas.drawPath(p, stroke)
                canvas.drawLine(3f, 12f, 15f, 12f, stroke)
                // Without this reset the door frame would be drawn a second time along with the
                // arrowhead.
                p.reset(); p.moveTo(11f, 8f); p.lineTo(15f, 12f); p.lineTo(11f, 16f)
                canvas.drawPath(p, stroke)
            }
            "trash" -> {
                // lid
                canvas.drawLine(4f, 7f, 20f, 7f, stroke)
                p.moveTo(9f, 7f); p.lineTo(9f, 5f); p.lineTo(15f, 5f); p.lineTo(15f, 7f)
                canvas.drawPath(p, stroke)
                // body
                p.reset(); p.moveTo(6f, 7f); p.lineTo(7f, 20f); p.lineTo(17f, 20f); p.lineTo(18f, 7f)
                canvas.drawPath(p, stroke)
                // ribs
                canvas.drawLine(10.5f, 10.5f, 10.5f, 17f, stroke)
                canvas.drawLine(13.5f, 10.5f, 13.5f, 17f, stroke)
            }
            "trend" -> {
                p.moveTo(3f, 17f); p.lineTo(9f, 11f); p.lineTo(13f, 15f); p.lineTo(21f, 7f)
                canvas.drawPath(p, stroke)
                // The second path is the arrowhead at the trend line's end point (21, 7).
                p.reset(); p.moveTo(15f, 7f); p.lineTo(21f, 7f); p.lineTo(21f, 13f)
                canvas.drawPath(p, stroke)
            }
            else -> { // unknown -> plain circle
                canvas.drawCircle(12f, 12f, 8f, stroke)
            }
        }
        // Pairs with the earlier `save`, returning the canvas to unscaled view coordinates.
        canvas.restore()
    }
}
