/*
 * RecyclerView adapter that reads items from a CatalogData source and sends each item to a create
 * and a bind method chosen by its view type: -3 for items, -1 for headers, -4 for footers, packed
 * section types, and custom views for anything else. Spacer items (type -2) pack their type into
 * the upper bits and their size into the low 10 bits, which isSectionType and getRawViewType undo.
 * Setting a source rebuilds the lists of selectable section names and positions and refreshes the
 * whole list. Footer and custom holders come only from subclass overrides; the base create methods
 * throw.
 */
package gotit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Sectioned adapter which shows {@link HeaderItem}
 */
public
abstract
class SectionedAdapter<ItemClickListener> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Kept index-aligned with ids: entry i of names is the section whose position is entry i of ids.
   */
  public List<String>  names = new ArrayList<>();
  public List<Integer> ids   = new ArrayList<>();
  /**
   * Ids of entries drawn as selected; bindItem looks up each entry payload's id here.
   */
  public Collection<Integer> selectedIds = new HashSet<>();
  /**
   * Passed to every item holder on bind, together with that item's own selection state.
   */
  public boolean selectable   = false;
  public CatalogData             dataSource;
  public LayoutInflater          layoutInflater;
  public ItemClickListener       listener;

  public SectionedAdapter(Context context, CatalogData catalogData) {
    this.layoutInflater = LayoutInflater.from(context);
    setDataSource(catalogData);
  }

  public synchronized void setDataSource(CatalogData source) {
    // A different source triggers the unregister call on the previous one before it is replaced;
    // setting the same source again skips this step.
    if (source != dataSource && dataSource != null) {
      dataSource.unregister(dataSource);
    }
    dataSource = source;
    // A null source clears the name and id lists and makes getItemCount return 0.
    updateNamesAndIds(source == null ? null : source.getHeaderItem());
    notifyDataSetChanged();
  }

  public
  CatalogData getDataSource() {
    return dataSource;
  }

  public boolean isSectionType(int type) {
    // Example: the packed value -2043 shifts right to -2, because the arithmetic shift rounds
    // toward negative infinity; only spacer sizes from 0 to 1023 survive this round trip.
    return type >> 10 == -2;
  }

  public abstract RecyclerView.ViewHolder createSectionViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

  public abstract void bindSection(RecyclerView.ViewHolder holder, CatalogItem item);

  public abstract BaseItemHolder<ItemClickListener> createItemViewHolder(LayoutInflater inflater, ViewGroup parent);

  public void bindFooter(RecyclerView.ViewHolder holder, CatalogItem item) {
    FooterViewHolder footer = (FooterViewHolder) holder;
    footer.bind(item.getValue(), item.getPrimaryExtra(), item.getSecondaryExtra());
  }

  public void bindItem(RecyclerView.ViewHolder holder, CatalogItem item) {
    BaseItemHolder<ItemClickListener> viewHolder = (BaseItemHolder<ItemClickListener>) holder;
    viewHolder.setListener(listener);
    final Object obj = item.getValue();
    // Only Item.Entry instances can be selected; any other item kind is bound as unselected.
    boolean selected = item instanceof Item.Entry &&
        selectedIds.contains(((Item.Entry)item).getPayload().getId());
    viewHolder.bind(obj);
    viewHolder.bind(item.getValue(), selectable, selected);
  }

  public abstract HeaderViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent);

  public void bindHeader(RecyclerView.ViewHolder holder, CatalogItem item) {
    ((HeaderViewHolder) holder).bind((Section) item.getValue());
  }

  @Override
  public int getItemCount() {
    return dataSource == null ? 0 : dataSource.getCount();
  }

  @Override
  public int getItemViewType(int position) {
    // A null item at the requested position throws, with the position in the message.
    CatalogItem item = dataSource.getItemAt(position);
    if (item == null) {
      throw new RuntimeException("position = " + position);
    }

    // spacer items carry their size in the low 10 bits
    if (item.getType() == -2)
      return (item.getType() << 10) + ((SpacerItem.Spacer)item).getSize();

    // Every item other than a spacer uses its own type code directly as its view type.
    return item.getType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Dispatches on the view type already stored in the holder rather than recomputing it from the
    // item.
    int viewType = holder.getItemViewType();
    CatalogItem item = dataSource.getItemAt(position);

    if (item == null) {
      throw new RuntimeException("position = " + position);
    }

    if (viewType == -3) {
      bindItem(holder, item);
    }else if (isSectionType(viewType)) {
      bindSection(holder, item);
    } else if (viewType == -1) {
      bindHeader(holder, item);
    }else if (viewType == -4) {
      bindFooter(holder, item);
    }else {
      bindCustom(holder, item);
    }
  }



  public CustomViewHolder createCustomViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    throw new UnsupportedOperationException("Custom view must be implemented this function before used");
  }

  public void bindCustom(RecyclerView.ViewHolder holder, CatalogItem item) {
    ((CustomViewHolder)holder).bind(item.getValue());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == -3) {
      return createItemViewHolder(layoutInflater, parent);
    }else
    if (isSectionType(viewType)) {
      // Section holders receive the low 10 bits as their view type, which is the spacer size.
      return createSectionViewHolder(layoutInflater, parent, getRawViewType(viewType));
    }else if (viewType == -1) {
      return createHeaderViewHolder(layoutInflater, parent);
    }else if (viewType == -4) {
      return createFooterViewHolder(layoutInflater, parent);
    }else {
      return createCustomViewHolder(layoutInflater, parent, viewType);
    }
  }

  @Override
  public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    // Any exception from registering or unregistering an observer is swallowed, so registering
    // twice or removing an unknown observer has no visible effect.
    try {
      super.registerAdapterDataObserver(observer);
    }catch (Exception e){}
  }

  @Override
  public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    try {
      super.unregisterAdapterDataObserver(observer);
    }catch (Exception e){}

  }

  public CatalogItem getItem(int position) {
    return dataSource.getItemAt(position);
  }

  public FooterViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
    throw new UnsupportedOperationException("Footer view must be implemented this function before used");
  }

  /**
   * Each header entry is cast to SectionItem, so any other entry type throws ClassCastException;
   * names and positions are added together and only for selectable sections.
   */
  public final void updateNamesAndIds(HeaderItem item) {
    names.clear();
    ids.clear();
    if(item == null) {
      return;
    }
    int len = item.size();
    for (int i = 0; i < len; i++) {
      HeaderItem.SectionItem sectionItem = (HeaderItem.SectionItem) item.get(i);
      Section s = sectionItem.getSection();
      if(s.selectable) {
        names.add(s.name);
        ids.add(sectionItem.getPosition());
      }
    }
  }

  public void setOnItemClickListener(ItemClickListener listener) {
    this.listener = listener;
  }

  public int getRawViewType(int original) {
    // Masks with 1023 to keep the low 10 bits; for example, -2043 & 1023 = 5.
    return original & ((1 << 10) - 1);
  }
}
