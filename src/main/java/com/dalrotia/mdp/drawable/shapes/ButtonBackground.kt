package com.dalrotia.mdp.drawable.shapes

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import app.font.StyleConfig

/**
 * A background drawn from style keys of colors.json. componentType 1 (widget) and 4 (outlined
 * button) draw a border in the colours of colorKey and fill with bgKey; 2 (container) and 5
 * (filled button) fill with colorKey; 3 is a filled circle. shadowKey adds a shadow under the
 * bottom edge. cornerType lists the rounded corners ("TR,BR,TL,BL"): null rounds all four, ""
 * none. Radius and border width are in dp (default 10 and 1), both scaled by multiplier.
 */
class ButtonBackground(
    colorKey: String,
    private val componentType: Int,
    bgKey: String? = null,
    shadowKey: String? = null,
    private val cornerType: String? = null,
    cornerRadius: Float = 0f,
    private val multiplier: Float = 1f
) : GradientDrawable() {

    private val density = Resources.getSystem().displayMetrics.density
    private val bordered = componentType == 1 || componentType == 4
    private val borderColors = if (bordered) StyleConfig.getColors(colorKey) else emptyList()
    private val shadowColor = shadowKey?.let { StyleConfig.getColor(it) }?.let { Color.parseColor(it) }
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var radiusDp = if (cornerRadius > 0f) cornerRadius else 10f
    private var borderDp = 1f
    private var radii = FloatArray(8)

    init {
        StyleConfig.fill(this, StyleConfig.getColors((if (bordered) bgKey else colorKey) ?: ""))
        if (componentType == 3) shape = OVAL else applyCorners()
        applyBorder()
    }

    /** Java form of the constructor with Kotlin's default-argument mask (bits 4, 8, 16, 32). */
    constructor(
        colorKey: String, componentType: Int, bgKey: String?, shadowKey: String?, cornerType: String?,
        cornerRadius: Float, mask: Int, marker: Any?
    ) : this(
        colorKey, componentType,
        if (mask and 4 != 0) null else bgKey,
        if (mask and 8 != 0) null else shadowKey,
        if (mask and 16 != 0) null else cornerType,
        if (mask and 32 != 0) 0f else cornerRadius
    )

    /** Radius in dp for the corners cornerType lists. */
    override fun setCornerRadius(radius: Float) {
        radiusDp = radius
        applyCorners()
    }

    fun setBorderWidth(width: Float) {
        borderDp = width
        applyBorder()
    }

    private fun applyCorners() {
        val radius = radiusDp * density * multiplier
        val corners = cornerType?.split(",")?.map { it.trim() }
        val (tl, tr, br, bl) = listOf("TL", "TR", "BR", "BL").map { if (corners == null || it in corners) radius else 0f }
        radii = floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        setCornerRadii(radii)
    }

    private fun applyBorder() {
        if (borderColors.isNotEmpty()) setStroke(maxOf(1, (borderDp * density * multiplier).toInt()), Color.parseColor(borderColors[0]))
    }

    override fun draw(canvas: Canvas) {
        val shadow = shadowColor
        val height = bounds.height()
        if (shadow == null || height == 0) {
            super.draw(canvas)
            return
        }
        // The shadow takes the full bounds; the shape is drawn shortened above it.
        val offset = 2 * density * multiplier
        shadowPaint.color = shadow
        val path = Path()
        if (componentType == 3) path.addOval(RectF(bounds), Path.Direction.CW)
        else path.addRoundRect(RectF(bounds), radii, Path.Direction.CW)
        canvas.drawPath(path, shadowPaint)
        canvas.save()
        canvas.scale(1f, (height - offset) / height, bounds.exactCenterX(), bounds.top.toFloat())
        super.draw(canvas)
        canvas.restore()
    }
}
