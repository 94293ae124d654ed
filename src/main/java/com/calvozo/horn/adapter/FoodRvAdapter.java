/*
 * Shows FoodItem records as rows in a RecyclerView using the item_food_list layout. Each
 * ViewHolder finds its views once when it is created. onBindViewHolder copies time, type, name and
 * money from the item at the position into them, and getItemCount decides how many rows exist.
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

public class FoodRvAdapter extends RecyclerView.Adapter<FoodRvAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference; when it is null getItemCount reports zero, so
     * onBindViewHolder is never asked to read from it.
     */
    private List<FoodItem> dataList;
    private Context context;


    public FoodRvAdapter(Context context, List<FoodItem> dataList){
        this.dataList = dataList;
        this.context = context;
    }



    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_food_time;
        private TextView tv_food_type;
        private TextView tv_food_name;
        private TextView tv_food_money;
        private TextView tv_food_state;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_food_time = itemView.findViewById(R.id.food_time_tv);
            tv_food_type = itemView.findViewById(R.id.food_type_tv);
            tv_food_name = itemView.findViewById(R.id.food_name_tv);
            tv_food_money = itemView.findViewById(R.id.food_money_tv);
            tv_food_state = itemView.findViewById(R.id.food_state_tv);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_list,parent , false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Time, type, name and money are all set on each bind, so a reused holder never keeps the
        // previous row's values for these views.
        FoodItem item = dataList.get(position);
        holder.tv_food_time.setText(item.getTime());
        holder.tv_food_type.setText(item.getType());
        holder.tv_food_name.setText(item.getName());
        holder.tv_food_money.setText(item.getMoney());

    }

    @Override
    public int getItemCount() {
        return dataList == null? 0 : dataList.size();
    }

}
