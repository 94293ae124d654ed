/*
 * Lists User entries as selectable member rows in a RecyclerView. onBindViewHolder fills name,
 * position and avatar from the user at that position, and draws a checked or unchecked box from
 * getChecked. A row tap is passed to the optional OnItemClickListener as that position. Nothing
 * here changes the checked flag, so a new check state appears only after the User is changed and
 * the row is bound again.
 */
package com.calvozo.horn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;
import com.calvozo.horn.model.User;

import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ViewHolder> {

    private List<User> dataList;
    private Context context;


    public MemberListAdapter(Context context, List<User> dataList){
        this.dataList = dataList;
        this.context = context;
    }



    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_member_name;
        private TextView tv_member_position;
        private ImageView iv_check_avatar;
        private ImageView iv_check;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_member_name = itemView.findViewById(R.id.tv_member_name);
            tv_member_position = itemView.findViewById(R.id.tv_member_position);
            iv_check = itemView.findViewById(R.id.iv_check);
            iv_check_avatar = itemView.findViewById(R.id.iv_check_avatar);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_list,parent , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        User item = dataList.get(position);
        holder.tv_member_name.setText(item.name);
        holder.tv_member_position.setText(item.position);

        // A new click handler is set on every bind, replacing the one left by the holder's
        // previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps before setOnItemClickListener is called, or after
                // it is set to null, do nothing.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        // Both branches set a drawable so a reused row never keeps the previous user's check mark.
        if (item.getChecked())
            holder.iv_check.setBackgroundResource(R.drawable.checkbox_checked_ic);
        else
            holder.iv_check.setBackgroundResource(R.drawable.compound_normal_ic);

        // avatar_resId has to be a valid drawable resource id, since it is passed straight to
        // setImageResource.
        holder.iv_check_avatar.setImageResource(item.avatar_resId);

    }

    @Override
    public int getItemCount() {
        return dataList == null? 0 : dataList.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Receives the position captured by the bind that installed the click handler.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
