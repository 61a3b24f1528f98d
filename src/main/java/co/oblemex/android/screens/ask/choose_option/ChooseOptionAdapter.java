/*
 * Shows the mindset options in a RecyclerView with two kinds of row. A regular row has an image
 * and text; the "other" row's title shows either a placeholder or the user's own text. The adapter
 * holds the selection as one option id plus one text. Each change calls notifyDataSetChanged, so
 * every row rebinds and recomputes whether it is selected. Listeners are pushed into each holder
 * on every bind, so a listener set later reaches rows once they rebind.
 */
package co.oblemex.android.screens.ask.choose_option;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import co.oblemex.android.R;

import gotit.AccessibilityHelper;
import gotit.BaseViewHolder;
import gotit.ImageLoader;
import gotit.MindsetOption;
import gotit.ResourceUtils;
import gotit.StringUtils;

import java.util.List;

public class ChooseOptionAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  /**
   * Null until setOptions runs. getItemCount reports zero until then, so the other methods that
   * read it are not reached before that.
   */
  public List<MindsetOption> options;
  public LayoutInflater inflater;
  /**
   * Compared with each option's id on bind to decide which rows are highlighted.
   */
  public int selectedOptionId;
  public OnMindsetClickListener mindsetClickListener;
  public OnOtherClickListener otherClickListener;
  /**
   * Text shown on the other row. When it is empty or null, the placeholder is shown instead.
   */
  public String selectedOptionText;

  public ChooseOptionAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  /**
   * Replaces the list and the selection together. The list is stored as given, not copied.
   */
  public void setOptions(List<MindsetOption> options, String selectedOptionText, int selectedOptionId) {
    this.options = options;
    this.selectedOptionText = selectedOptionText;
    this.selectedOptionId = selectedOptionId;
    notifyDataSetChanged();
  }

  public int getSelectedOptionId() {
    return selectedOptionId;
  }

  @Override
  public int getItemCount() {
    return options == null ? 0 : options.size();
  }

  // view type 2 is the "other" option, 1 a regular mindset
  @Override
  public int getItemViewType(int position) {
    // Any type other than 2 is drawn as a regular row.
    MindsetOption option = options.get(position);
    return option.getType() == 2 ? 2 : 1;
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every view type other than 1 gets an other row. getItemViewType returns only 1 or 2.
    if (viewType == 1) {
      return new ItemHolder(R.layout.item_choose_mindset, inflater, parent);
    } else {
      return new OtherHolder(R.layout.item_choose_mindset_other, inflater, parent);
    }
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    MindsetOption option = options.get(position);
    int viewType = holder.getItemViewType();
    if (viewType == 1) {
      ItemHolder mindsetHolder = (ItemHolder) holder;
      // A row counts as selected when its option id equals selectedOptionId, so options sharing an
      // id would all highlight together.
      mindsetHolder.bindOption(options.get(position), option.getId() == selectedOptionId);
      mindsetHolder.setClickListener(mindsetClickListener);
    } else {
      OtherHolder otherHolder = (OtherHolder) holder;
      // Every other row receives the adapter-wide selectedOptionText, whichever option it shows.
      otherHolder.bindOption(options.get(position), selectedOptionText, option.getId() == selectedOptionId);
      otherHolder.setOtherClickListener(otherClickListener);
    }
  }

  public void setMindsetClickListener(OnMindsetClickListener mindsetClickListener) {
    this.mindsetClickListener = mindsetClickListener;
  }

  public void setOtherClickListener(OnOtherClickListener otherClickListener) {
    this.otherClickListener = otherClickListener;
  }

  /**
   * Changes the selection without touching the list, and the full rebind moves the highlight. The
   * id may stay the same while only the text changes, as when the activity's back handler stores
   * typed text.
   */
  public void setSelectedOption(int mindsetId, String optionText) {
    this.selectedOptionId = mindsetId;
    this.selectedOptionText = optionText;
    notifyDataSetChanged();
  }

  /**
   * Row for a regular option. It remembers the option last bound, so a click reports the option
   * currently shown rather than the one the row was created for.
   */
  public static class ItemHolder extends BaseViewHolder {
    @BindView(R.id.container) public View mContainer;
    @BindView(R.id.image) public ImageView mImageView;
    @BindView(R.id.subject) public TextView mSubject;
    public MindsetOption option;
    public OnMindsetClickListener clickListener;

    public ItemHolder(int layoutResId, LayoutInflater inflater, ViewGroup parent) {
      super(layoutResId, inflater, parent);

      // The listener is read at click time, so a click that comes before any listener has been set
      // does nothing.
      mContainer.setOnClickListener(view -> {
        OnMindsetClickListener listener = clickListener;
        if (listener != null) {
          listener.onMindsetClicked(option);
        }
      });
    }

    public void bindOption(MindsetOption option, boolean selected) {
      this.option = option;

      mContainer.setActivated(selected);
      // With accessibility on, the subject is described with a format string holding the option
      // text. Otherwise the description is the literal "true" or "false" for the selected state.
      if (AccessibilityHelper.getInstance().isEnabled()) {
        String format = getContext().getString(R.string.accessibility_select_description_format, option.getText());
        mSubject.setContentDescription(format);
      } else {
        mSubject.setContentDescription(selected ? "true" : "false");
      }
      mSubject.setText(option.getText());

      // The image is requested again on every bind, including rebinds caused only by selection
      // changes.
      ImageLoader.with(getContext()).load(option.getImageUrl()).into(mImageView);
    }

    public void setClickListener(OnMindsetClickListener clickListener) {
      this.clickListener = clickListener;
    }
  }

  public interface OnMindsetClickListener {
    void onMindsetClicked(MindsetOption option);
  }

  public interface OnOtherClickListener {
    void onOtherClicked(MindsetOption option);
  }

  /**
   * Row for the other option; its title is both the label and the click target.
   */
  public static class OtherHolder extends BaseViewHolder {
    @BindView(R.id.title) public TextView mTitle;
    public OnOtherClickListener otherClickListener;
    public MindsetOption option;

    public OtherHolder(int layoutResId, LayoutInflater inflater, ViewGroup parent) {
      super(layoutResId, inflater, parent);

      mTitle.setOnClickListener(view -> {
        OnOtherClickListener listener = otherClickListener;
        if (listener != null) {
          listener.onOtherClicked(option);
        }
      });
    }

    public void bindOption(MindsetOption option, String optionText, boolean selected) {
      this.option = option;

      // With no text yet, the title shows the placeholder string centered in silver. It is never
      // activated, even when its id is the selected one.
      if (StringUtils.isEmpty(optionText)) {
        mTitle.setActivated(false);
        if (AccessibilityHelper.getInstance().isEnabled()) {
          String other = getContext().getString(R.string.choose_option_Other);
          String accessible = getContext().getString(R.string.accessibility_select_description_format, other);
          mTitle.setContentDescription(accessible);
        } else {
          mTitle.setContentDescription("false");
        }
        mTitle.setText(R.string.choose_option_Other);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.color_silver));
      } else {
        // With text, the title is left-aligned and vertically centered in slate grey, and
        // activation follows the selected flag.
        mTitle.setText(optionText);
        mTitle.setActivated(selected);
        if (AccessibilityHelper.getInstance().isEnabled()) {
          String format = getContext().getString(R.string.accessibility_select_description_format, optionText);
          mTitle.setContentDescription(format);
        } else {
          mTitle.setContentDescription(selected ? "true" : "false");
        }
        mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.slate_grey));
      }
    }

    public void setOtherClickListener(OnOtherClickListener otherClickListener) {
      this.otherClickListener = otherClickListener;
    }
  }
}
