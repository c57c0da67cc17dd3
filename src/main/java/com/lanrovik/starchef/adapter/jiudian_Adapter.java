/*
 * Binds HotelBean entries to item_recruit rows. Each row shows the name, schedule count, menu
 * series, evaluation score, address, the first listed image and a star rating. Row views are
 * cached in a ViewHolder kept as the view's tag, so recycled rows skip the lookups. A row tap
 * stores "1" under Const.PD and opens HotelActivity with the hotel's id under "id".
 */
package com.lanrovik.starchef.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.dordanor.starchef.R;

import com.lanrovik.starchef.HotelActivity;
import com.lanrovik.starchef.bean.HotelBean;
import com.lanrovik.starchef.uitls.Const;
import com.lanrovik.starchef.uitls.Util;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/***
 * 酒店
 */
@SuppressLint("UseValueOf")
public class jiudian_Adapter extends BaseAdapter {

    private Context context;

    public List<HotelBean> lists;

    public jiudian_Adapter(Context context, List<HotelBean> hotels) {
        this.context = context;
        this.lists = hotels;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The layout is inflated and its views looked up only when no recycled row is given;
        // otherwise the cached holder is read from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recruit, null);

            holder = new ViewHolder();
            holder.item_tv1_recruit = (TextView) convertView
                    .findViewById(R.id.item_tv1_recruit);

            holder.item_tv4_recruit = (TextView) convertView
                    .findViewById(R.id.item_tv4_recruit);
            holder.item_tv5_recruit = (TextView) convertView
                    .findViewById(R.id.item_tv5_recruit);
            holder.item_pingfen = (TextView) convertView
                    .findViewById(R.id.item_pingfen);
            holder.item_tv8_recruit = (TextView) convertView
                    .findViewById(R.id.item_tv8_recruit);
            holder.item_tv6_recruit = (TextView) convertView
                    .findViewById(R.id.item_tv6_recruit);

            holder.item_rating_bar = (RatingBar) convertView
                    .findViewById(R.id.item_rating_bar);

            holder.item_iv_recruit = (ImageView) convertView
                    .findViewById(R.id.item_iv_recruit);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Kept as a final local so the click listener opens the hotel this row was last bound to.
        final HotelBean hotelBean = lists.get(position);
        holder.item_tv1_recruit.setText(hotelBean.getName());

        holder.item_tv4_recruit.setText(hotelBean.getScheduleCount());

        holder.item_tv5_recruit.setText(hotelBean.getMenuSeries());

        holder.item_pingfen.setText(hotelBean.getEvaluateScore());

        holder.item_tv8_recruit.setText(hotelBean.getAddress());

        // UIL加载网络图片
        ImageLoader.getInstance().displayImage(
                hotelBean.getImages().split(",")[0], holder.item_iv_recruit,
                Util.lunbo(R.drawable.item_icon1));

        // new Float wraps or parses getStar's value, which is then unboxed to the float setRating
        // takes; the class-level UseValueOf suppression covers this constructor call.
        holder.item_rating_bar.setRating(new Float(hotelBean.getStar()));

        // 评分条只用于展示
        holder.item_rating_bar.setIsIndicator(true);

        // Set on each bind so a recycled row opens the hotel for its current bean.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.saveStrmessage(Const.PD, "1", context);
                Intent intent = new Intent(context, HotelActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("id", hotelBean.getHotelID());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView item_tv1_recruit, item_tv4_recruit,
                item_tv5_recruit, item_pingfen, item_tv8_recruit,
                item_tv6_recruit;
        ImageView item_iv_recruit;

        RatingBar item_rating_bar;

    }

}
