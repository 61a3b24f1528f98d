/*
 * Butterknife-style binder for BaseChatFragment: the constructor looks up each required view in
 * the inflated source and assigns it to the fragment's fields, and unbind clears them. The send
 * view is both cast into mSendView and given a debouncing click listener that calls onSendClicked.
 * It is kept in sendView so that unbind can detach that listener.
 */
package co.oblemex.android.screens.chat.base;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class BaseChatFragment_ViewBinding implements Unbinder {
    public BaseChatFragment fragment;

    public View sendView;

    public BaseChatFragment_ViewBinding(BaseChatFragment fragment, View source) {
        this.fragment = fragment;

        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mBottomTools = Utils.findRequiredView(source, R.id.bottom_tools, "field 'mBottomTools'");
        fragment.mMessageBox = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mMessageBox'", EditText.class);
        // findRequiredView fails if R.id.send is missing; the description string names both the
        // field and the method for that error.
        View view = Utils.findRequiredView(source, R.id.send, "field 'mSendView' and method 'onSendClicked'");
        fragment.mSendView = Utils.castView(view, R.id.send, "field 'mSendView'", ImageView.class);
        sendView = view;
        // The debouncing listener ignores repeat clicks arriving before it re-enables itself, so a
        // quick double tap yields one onSendClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onSendClicked();
            }
        });

        fragment.mZoomLayout = Utils.findRequiredViewAsType(source, R.id.layout_zoom, "field 'mZoomLayout'", ViewGroup.class);
        fragment.mHiddenWebView = Utils.findRequiredViewAsType(source, R.id.hidden_web_view, "field 'mHiddenWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        BaseChatFragment target = fragment;
        // The first unbind nulls fragment, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;
        target.mRecyclerView = null;
        target.mBottomTools = null;
        target.mMessageBox = null;
        target.mSendView = null;
        target.mZoomLayout = null;
        target.mHiddenWebView = null;

        // Removing the listener drops the reference to the fragment that the send view's click
        // listener holds.
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
