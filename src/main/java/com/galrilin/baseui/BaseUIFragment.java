/*
 * Adds view lookup helpers to an RxFragment. findStubChildView inflates a ViewStub the first time
 * it is asked for and caches the inflated container by stub id until the view is destroyed, so
 * later lookups search that container instead.
 */
package com.galrilin.baseui;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;

import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseUIFragment extends RxFragment {

    private SparseArray<View> viewCache;

    @Override
    public void onDestroyView() {
        // Dropping the cache ties it to the current view hierarchy, so a recreated view inflates
        // its stubs again.
        viewCache = null;
        super.onDestroyView();
    }

    public <T extends View> T findStubChildView(int stubId, int childId) {
        if (viewCache == null) {
            viewCache = new SparseArray<>();
        }

        View parent = getView();
        if (parent == null) {
            return null;
        }

        View container = viewCache.get(stubId);
        if (container == null) {
            ViewStub stub = (ViewStub) parent.findViewById(stubId);
            if (stub == null) {
                return null;
            }
            container = stub.inflate();
            // Once inflated, the stub is replaced in the hierarchy, so the cache is how later
            // calls reach the container.
            viewCache.put(stubId, container);

            if (container == null) {
                return null;
            }
        }

        //noinspection unchecked
        return (T) container.findViewById(childId);
    }

    public <T extends View> T findViewByIdOrNull(View parent, int id) {
        View view = parent.findViewById(id);
        //noinspection unchecked
        return view == null ? null : (T) view;
    }

    protected boolean isActivityFinishing() {
        return getContext() == null || getActivity().isFinishing();
    }
}
