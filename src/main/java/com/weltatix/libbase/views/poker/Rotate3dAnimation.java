/*
 * A view Animation that turns its target in 3D about the X or Y axis around a pivot, using
 * android.graphics.Camera. initialize() creates the camera that applyTransformation() uses. On
 * each frame, applyTransformation() interpolates the angle, shifts the depth and writes the matrix
 * into the Transformation.
 */
package com.weltatix.libbase.views.poker;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation
{
    // Pixel scale value for using 3D
    private float density = 1;
    // 1 rotates around the X axis, any other value around the Y axis
    private int axis;

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depthZ, boolean reverse, int axis)
    {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depthZ;
        this.reverse = reverse;
        density = context.getResources().getDisplayMetrics().density;
        this.axis = axis;
    }

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        final float fromDegrees = this.fromDegrees;
        // The angle moves linearly between the two values, so going from 0 to -90 at
        // interpolatedTime 0.5 gives -45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();
        camera.save();
        // With reverse true the view moves away by depth over time. Otherwise it starts at depth
        // and comes back to 0.
        if (reverse)
        {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        }
        else
        {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        if (axis == 1) {
            camera.rotateX(degrees);
        } else {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        // Indices 6 and 7 hold the perspective terms. Dividing them by density, for example 3,
        // weakens the perspective on dense screens.
        mValues[6] = mValues[6] / density;
        mValues[7] = mValues[7] / density;
        matrix.setValues(mValues);
        // Moves the pivot to the origin before the rotation and back afterwards, so the view turns
        // about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
