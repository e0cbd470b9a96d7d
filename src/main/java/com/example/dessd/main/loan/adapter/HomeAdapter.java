/*
 * Binds hot-list products to item_home_adapter rows, each with a rounded logo, the product name
 * and a hot badge. The list is kept by reference, and getItemCount reads its current size.
 */
package com.example.dessd.main.loan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.dessd.R;
import com.example.dessd.main.loan.bean.HotListBean;
import com.example.dessd.util.GlideRoundTransform;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHodler> {

    private Context context;
    private List<HotListBean.DataBean.ListBean> list;

    public HomeAdapter(Context context, List<HotListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHodler(LayoutInflater.from(context).inflate(R.layout.item_home_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {


        // The logo goes through GlideRoundTransform, the same rounding DetailAdapter uses.
        Glide.with(context).load(list.get(position).getLogo()).transform(new GlideRoundTransform(context)).into(holder.image);
        holder.text_title.setText(list.get(position).getName());

        // jb, the hot badge, shows unless getIs_hot() is "0"; a null flag throws here.
        if (list.get(position).getIs_hot().equals("0")) {

            // Both branches set the badge's visibility because holders are reused, and a row could
            // otherwise keep the badge state of the product it showed before.
            holder.jb.setVisibility(View.GONE);
        } else {

            holder.jb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHodler extends RecyclerView.ViewHolder {


        private ImageView image;
        private TextView text_title;
        private ImageView jb;
        private TextView sqr;
        private TextView sqrs;
        private TextView text_qx;

        /**
         * Finds the three views that onBindViewHolder sets: logo, badge and title.
         */
        public MyViewHodler(View itemView) {

            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            jb = (ImageView) itemView.findViewById(R.id.jb);
            text_title = (TextView) itemView.findViewById(R.id.text_title);

        }
    }
}
