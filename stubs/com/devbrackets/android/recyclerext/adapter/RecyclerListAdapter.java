/*
 * Stand-in for RecyclerExt's RecyclerListAdapter (com.devbrackets.android:recyclerext), which no registry
 * serves here. A RecyclerView adapter over a list of items of its own: set, read and swap them.
 */
package com.devbrackets.android.recyclerext.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();

    public void setItems(List<T> itemList) {

        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {

        return items.get(position);
    }

    public void swapItems(int positionA, int positionB) {

        Collections.swap(items, positionA, positionB);
        notifyItemMoved(positionA, positionB);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }
}
