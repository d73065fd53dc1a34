/*
 * Rounds each corner of a card to its own radius. The card's built-in uniform radius is set to
 * zero, and four per-corner radii are read from attributes, each defaulting to 0. onDraw then
 * clips the canvas to a rounded rectangle over the drawing rect before the card draws.
 */
package com.cj.lib.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.cj.lib.app.R;

public class RadiusCardView extends CardView {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Zeroing the built-in radius stops the card's uniform rounding from combining with the
        // per-corner clip.
        setRadius(0);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        topLeftRadius = a.getDimension(R.styleable.RadiusCardView_rcv_topLeftRadius, 0);
        topRightRadius = a.getDimension(R.styleable.RadiusCardView_rcv_topRightRadius, 0);
        bottomRightRadius = a.getDimension(R.styleable.RadiusCardView_rcv_bottomRightRadius, 0);
        bottomLeftRadius = a.getDimension(R.styleable.RadiusCardView_rcv_bottomLeftRadius, 0);
        a.recycle();

        // This replaces the card's background with a ColorDrawable of default color, which is
        // transparent.
        setBackground(new ColorDrawable());
    }

    /**
     * getDrawingRect returns the visible area in this view's coordinates, including the scroll
     * offset.
     */
    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);

        return new RectF(rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Path path = new Path();
        RectF rectF = getRectF();

        // Path.addRoundRect takes an x and y radius per corner, clockwise from top-left. Equal
        // pairs give circular corners.
        float[] radius = new float[]{
                topLeftRadius, topLeftRadius,//top left radius in px
                topRightRadius, topRightRadius,//top right radius in px
                bottomRightRadius, bottomRightRadius,//bottom right radius in px
                bottomLeftRadius, bottomLeftRadius//bottom left radius in px
        };

        path.addRoundRect(rectF, radius, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);

        super.onDraw(canvas);
    }
}
