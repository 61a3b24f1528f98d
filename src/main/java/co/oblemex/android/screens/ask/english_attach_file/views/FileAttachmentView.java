/*
 * Shows one attached-file slot made of an icon, a file name and a remove icon. It starts in an
 * empty state with the remove icon gone. setFile switches to a filled state with an icon that
 * depends on the file type, and showEmptyState restores the empty look. Taps on the attach and
 * remove icons are forwarded to FileAttachmentListener when one is set and are ignored otherwise.
 */
package co.oblemex.android.screens.ask.english_attach_file.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

public class FileAttachmentView extends RelativeLayout {

    public interface FileAttachmentListener {
        void onAttachFile();
        void onRemoveFile();
    }

    @BindView(R.id.icon_file_attach)
    public ImageView mAttachFIleImage;

    @BindView(R.id.icon_remove)
    public ImageView mRemoveFIleImage;

    @BindView(R.id.text_file_name)
    public TextView mFileName;

    public FileAttachmentListener listener;

    public FileAttachmentView(Context context) {
        super(context);
        initView();
    }

    public FileAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FileAttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_english_file_attachment, this);
        ButterKnife.bind(this, this);
        // Applied at construction, so a new view shows the empty text and the add-file icon until
        // setFile is called.
        showEmptyState();
    }

    public void showEmptyState() {
        mFileName.setText(R.string.englist_attach_file_empty);
        mRemoveFIleImage.setVisibility(GONE);
        // Restores the add-file icon, replacing any document icon set by setFile.
        mAttachFIleImage.setImageResource(R.drawable.vector_ic_add_file);
    }

    @OnClick(R.id.icon_file_attach)
    public void onContinueClicked() {
        if (listener != null) {
            listener.onAttachFile();
        }
    }

    @OnClick(R.id.icon_remove)
    public void onRemoveClicked() {
        if (listener != null) {
            listener.onRemoveFile();
        }
    }

    // fileType 1 is a Google Docs link, anything else an MS Word file
    public void setFile(String fileName, int fileType, boolean removeVisible) {
        // When removeVisible is false, GONE hides the remove icon so that it takes no layout
        // space.
        mRemoveFIleImage.setVisibility(removeVisible ? VISIBLE : GONE);
        // Example: setFile("essay.docx", 0, true) shows the Word icon and the remove icon. Type 1
        // is the value SelectFileMethodView reports for Google Docs.
        mAttachFIleImage.setImageResource(fileType == 1 ?
                R.drawable.vector_ic_attach_gg_docs : R.drawable.vector_ic_ms_word);
        mFileName.setText(fileName);
    }

    public void setOnHelperFileAttachmentMethodListener(FileAttachmentListener listener) {
        this.listener = listener;
    }
}
