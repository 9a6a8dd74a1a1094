/*
 * Binds a list of catalogue items to RecyclerView rows. onCreateViewHolder inflates item_game and
 * keeps its two views in a ViewHolder. onBindViewHolder fills in the name and starts a Glide image
 * load, then gives the row a click handler that passes that row's Item to the listener supplied to
 * the constructor.
 */
package com.dranonor.fun.full.gamebox.ActivityL.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranonor.fun.full.gamebox.ActivityL.model.Item;
import com.dranonor.fun.full.gamebox.R;

import java.util.List;

/**
 * Shows the very list it is given, one item_game row an item; a tap hands the item to the listener.
 */
public class SeachGameitemAdapter extends RecyclerView.Adapter<SeachGameitemAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied, and read on every bind and count, so whoever changes this
     * list must notify the adapter.
     */
    private final List<Item> itemList;
    private final Context context;
    private final OnItemClickListener listener;

    public SeachGameitemAdapter(List<Item> itemList, Context context, OnItemClickListener listener) {
        this.itemList = itemList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies item_game's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = itemList.get(position);
        holder.gameNameTextView.setText(item.getName());
        // Glide replaces any earlier request on the same ImageView, so a recycled row does not end
        // up showing the previous item's image.
        Glide.with(context).load(item.getImage()).into(holder.gameImageView);
        // A fresh lambda on every bind captures this position's item, so a recycled holder never
        // reports the item it showed before.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView gameImageView;
        final TextView gameNameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            // Both lookups happen once per holder instead of on every bind.
            gameImageView = itemView.findViewById(R.id.gameImageView);
            gameNameTextView = itemView.findViewById(R.id.gameNameTextView);
        }
    }
}
