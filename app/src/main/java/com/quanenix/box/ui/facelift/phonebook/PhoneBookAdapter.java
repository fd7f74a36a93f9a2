/*
 * Shows phone book sections and their entries as one flat RecyclerView list. setItems turns each
 * PhoneBook into a header row followed by its entries, ordered by sort key, and then redraws the
 * whole list. Each row's getType value serves both as the view type and as the layout resource
 * that onCreateViewHolder inflates. That layout decides whether a section holder or an entry
 * holder is built. Only entry holders get the listener passed to the constructor.
 */
package com.quanenix.box.ui.facelift.phonebook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenix.box.pojo.PhoneBook;
import com.quanenix.box.pojo.PhoneBookItem;
import com.quanenix.box.ui.facelift.phonebook.adapter.BaseItemViewHolder;
import com.quanenix.box.ui.facelift.phonebook.adapter.GroupViewHolder;
import com.quanenix.box.ui.facelift.phonebook.adapter.PhoneItemViewHolder;
import com.quanenix.domovoi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneBookAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {

    private OnPhoneSelectedListener listener;

    /**
     * Stays null until setItems is first called; getItemCount reports 0 in that state.
     */
    private List<ListItem> items;

    public PhoneBookAdapter(OnPhoneSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<PhoneBook> items) {
        this.items = buildItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    // Flattens sections and their sorted entries into a single list
    private List<ListItem> buildItems(List<PhoneBook> pbs) {
        List<ListItem> result = new ArrayList<>();
        // A null pbs list throws NullPointerException here. An empty list gives an empty row list.
        for (PhoneBook pb : pbs) {
            result.add(pb);
            // A section whose getItems is null still appears as a header row, with no entries
            // under it.
            if (pb.getItems() != null) {
                // Sorts the list returned by getItems in place rather than a copy made here. Each
                // call to setItems sorts again.
                Collections.sort(pb.getItems(), new ItemSortComparator());
                result.addAll(pb.getItems());
            }

        }
        return result;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // The view type is the layout resource of the item
    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType, parent, false);
        // Only the two phone book layouts are accepted. Any other getType value makes this method
        // throw, so a new row type needs a case here.
        switch (viewType) {
            case R.layout.item_phone_book_section:
                return new GroupViewHolder(view);
            case R.layout.item_phone_book:
                return new PhoneItemViewHolder(view, listener);
        }
        throw new IllegalArgumentException("Unknown item type");
    }

    public interface OnPhoneSelectedListener {
        void onPhoneSelected(String phone);
    }

    private static class ItemSortComparator implements Comparator<PhoneBookItem> {
        @Override
        public int compare(PhoneBookItem lhs, PhoneBookItem rhs) {
            // Long.compare avoids the overflow a subtraction could cause. Collections.sort is
            // stable, so entries with equal sort values keep their order.
            return Long.compare(lhs.getSort(), rhs.getSort());
        }
    }
}
