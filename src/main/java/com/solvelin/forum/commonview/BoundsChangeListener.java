/*
 * Callback interface that receives a scale, x and y offsets and a matrix scale when bounds change.
 */
package com.solvelin.forum.commonview;

public interface BoundsChangeListener
{
    public void onBoundsChanged(float scale, float dx, float dy, float matrixScale);
}
