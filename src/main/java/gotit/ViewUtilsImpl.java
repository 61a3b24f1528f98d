/*
 * Implements the view helper operations by calling View platform methods directly. Alpha and
 * visibility go through the transition-specific setter and getter, which are kept apart from the
 * view's ordinary alpha and visibility. Matrix and bounds calls are passed straight through to the
 * view.
 */
package gotit;

import android.graphics.Matrix;
import android.view.View;

public class ViewUtilsImpl extends ViewUtilsBase {

    @Override
    public void setAlpha(View view, float f) {
        view.setTransitionAlpha(f);
    }

    @Override
    public float getAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void transformToLocal(View v, Matrix m) {
        v.transformMatrixToLocal(m);
    }

    @Override
    public void setVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override
    public void transformToGlobal(View v, Matrix m) {
        v.transformMatrixToGlobal(m);
    }

    @Override
    public void setBounds(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

}
