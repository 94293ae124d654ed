/*
 * Backs a RecyclerView bottom bar: items added with addItem are laid out in one grid row with one
 * column per item, and the item at mSelectedPosition is drawn selected with a blue title. A tap
 * first asks the OnNavigationListener, and the selection moves and all rows rebind only when it
 * returns true or when no listener is set.
 */
package com.calvozo.horn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom navigation bar: its items side by side, the selected one marked.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

    private final Context mContext;
    private final List<MenuItem> mItems = new ArrayList<>();
    /**
     * Starts at 0, so the first item is marked before any tap; there is no range check, and a
     * position outside the list marks no item.
     */
    private int mSelectedPosition = 0;
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        mContext = context;
    }

    public void addItem(MenuItem item) {
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Rebinds all rows, since both the old and the new selected row change their look.
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(OnNavigationListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The column count is read once, at attach, so items added later do not widen the grid and
        // instead wrap into another row; Math.max keeps the span at least 1, e.g. an empty list
        // gives 1 column.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, Math.max(1, mItems.size())));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MenuItem item = mItems.get(position);
        boolean selected = position == mSelectedPosition;
        holder.itemView.setSelected(selected);
        holder.mIconView.setImageDrawable(item.mIcon);
        holder.mTitleView.setText(item.mText);
        holder.mTitleView.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.blue_2790f4 : R.color.color_999999));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound position, since the holder
                // may have moved or been rebound since it was bound.
                int clicked = holder.getAdapterPosition();
                if (mListener == null || mListener.onNavigationItemSelected(clicked)) {
                    setSelectedPosition(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.iv_home_navigation_icon);
            mTitleView = itemView.findViewById(R.id.tv_home_navigation_title);
        }
    }

    public static class MenuItem {

        private final String mText;
        private final Drawable mIcon;
        private final int mNumber;

        public MenuItem(String text, Drawable icon, int number) {
            mText = text;
            mIcon = icon;
            mNumber = number;
        }
    }

    public interface OnNavigationListener {

        /**
         * @return whether the item at this position becomes the selected one
         */
        boolean onNavigationItemSelected(int position);
    }
}
