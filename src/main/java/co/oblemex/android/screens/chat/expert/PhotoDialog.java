/*
 * Shows a single image full screen. The URL is taken from the arguments that createArguments
 * builds. The toolbar carries a fixed title and a back arrow that dismisses the dialog.
 */
package co.oblemex.android.screens.chat.expert;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.FullScreenDialogFragment;
import gotit.ImageLoader;
import gotit.ImageRequest2;

public class PhotoDialog extends FullScreenDialogFragment {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.image_touch)
    public ImageView imageView;

    /**
     * The bundle holds only the image URL, under the same key that onCreateView reads.
     */
    public static Bundle createArguments(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("image_url", imageUrl);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo, container, false);
        ButterKnife.bind(this, view);
        // getArguments must be non-null here. A missing key yields an empty string, which is still
        // passed to the image loader.
        String imageUrl = getArguments().getString("image_url", "");
        ImageRequest2 request = ImageLoader.with(getContext()).load(imageUrl);
        // fit is set on the request before into starts loading into imageView.
        request.fit();
        request.into(imageView);
        mToolbar.setTitle(R.string.all_photo);
        mToolbar.setTitleTextColor(Color.BLACK);
        mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
        // The navigation arrow only dismisses the dialog; nothing is reported to the caller.
        mToolbar.setNavigationOnClickListener(v -> {
            dismissDialog();
        });
        return view;
    }
}
