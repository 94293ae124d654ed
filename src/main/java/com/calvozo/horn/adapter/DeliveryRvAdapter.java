/*
 * Shows FoodItem records as delivery rows in a RecyclerView. onCreateViewHolder inflates one
 * item_delivery_list row per holder, and each ViewHolder looks up its text views once when it is
 * created. onBindViewHolder then fills those cached views from the item at the given position, so
 * rows are reused rather than inflated again while scrolling.
 */
package com.calvozo.horn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;
import com.calvozo.horn.model.FoodItem;

import java.util.List;

public class DeliveryRvAdapter extends RecyclerView.Adapter<DeliveryRvAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list itself rather than a copy, so callers that change it
     * must notify the adapter; a null list counts as zero rows.
     */
    private List<FoodItem> dataList;
    private Context context;


    public DeliveryRvAdapter(Context context, List<FoodItem> dataList){
        this.dataList = dataList;
        this.context = context;
    }



    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_food_time;
        private TextView tv_food_name;
        private TextView tv_food_money;
        private TextView tv_food_state;
        private TextView food_type_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_food_time = itemView.findViewById(R.id.food_time_tv);
            tv_food_name = itemView.findViewById(R.id.food_name_tv);
            tv_food_money = itemView.findViewById(R.id.food_money_tv);
            tv_food_state = itemView.findViewById(R.id.food_state_tv);
            food_type_tv = itemView.findViewById(R.id.food_type_tv);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_list,parent , false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        FoodItem item = dataList.get(position);
        holder.tv_food_time.setText(item.getTime());
        holder.tv_food_name.setText(item.getName());
        holder.tv_food_money.setText("快递单号: "+ item.getMoney());
        // The type label is hidden on every bind, so no row, reused or new, ever shows it.
        holder.food_type_tv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataList == null? 0 : dataList.size();
    }

}
