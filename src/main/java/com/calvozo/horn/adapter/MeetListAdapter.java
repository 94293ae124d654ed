/*
 * Lists meetings in a RecyclerView, one item_meet_list row per MeetItem. Binding writes the name,
 * a labelled meeting code and start and end times formatted by TimeUtils. It then styles the
 * status view from getStatus, choosing text, text colour and background drawable together for each
 * status. The context given to the constructor is the one used to resolve the status colours.
 */
package com.calvozo.horn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.utils.TimeUtils;

import java.util.List;

public class MeetListAdapter extends RecyclerView.Adapter<MeetListAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied; a null list counts as no rows.
     */
    private List<MeetItem> dataList;
    private Context context;


    public MeetListAdapter(Context context, List<MeetItem> dataList){
        this.dataList = dataList;
        this.context = context;
    }


    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_meet_start_time;
        private TextView tv_meet_end_time;
        private TextView tv_meet_name;
        private TextView tv_meet_code;
        private TextView tv_meet_status;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_meet_start_time = itemView.findViewById(R.id.tv_meet_start_time);
            tv_meet_end_time = itemView.findViewById(R.id.tv_meet_end_time);
            tv_meet_name = itemView.findViewById(R.id.tv_meet_name);
            tv_meet_code = itemView.findViewById(R.id.tv_meet_code);
            tv_meet_status = itemView.findViewById(R.id.tv_meet_status);
        }

    }

    @NonNull
    @Override
    public MeetListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meet_list,parent , false);
            return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        MeetItem item = dataList.get(position);
        holder.tv_meet_name.setText(item.meet_name);
        // The meeting code is shown after a fixed label prefix rather than on its own.
        holder.tv_meet_code.setText("会议号 : "+ item.meet_code);
        holder.tv_meet_start_time.setText(TimeUtils.getTimeFromMillisecondsSimple(item.start_time));
        holder.tv_meet_end_time.setText(TimeUtils.getTimeFromMillisecondsSimple(item.end_time));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Only statuses 1 and 2 have their own style; any other value, such as 0 or 3, falls to
        // the default finished style.
        int status = item.getStatus();
        switch (status){

            // Each branch sets text, colour and background together, because a recycled holder
            // would otherwise keep the previous row's status styling.
            case 1:// 会议中
                holder.tv_meet_status.setText("会议中");
                holder.tv_meet_status.setTextColor(ContextCompat.getColor(context, R.color.color_FF943D));
                holder.tv_meet_status.setBackgroundResource(R.drawable.shape_meet_status_ing_bg);
                break;

            case 2:// 待开始
                holder.tv_meet_status.setText("待开始");
                holder.tv_meet_status.setTextColor(ContextCompat.getColor(context, R.color.color_7FCF9A));
                holder.tv_meet_status.setBackgroundResource(R.drawable.shape_meet_status_ready_bg);
                break;

            default:// 已结束
                holder.tv_meet_status.setText("已结束");
                holder.tv_meet_status.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.tv_meet_status.setBackgroundResource(R.drawable.shape_meet_status_finish_bg);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return dataList == null? 0 : dataList.size();
    }

}
