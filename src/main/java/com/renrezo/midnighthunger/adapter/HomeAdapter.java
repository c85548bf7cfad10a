/*
 * Binds a list of food items to rows that show each item's name, id text and image. Picasso loads
 * each image from the item's image address. A row is inflated once and reused through a view
 * holder kept in its tag.
 */
package com.renrezo.midnighthunger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrezo.midnighthunger.R;
import com.renrezo.midnighthunger.model.FoodlistItems;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter{

    Context context;
    ArrayList<FoodlistItems> list;
    /**
     * Overwritten on every getView call, so they hold the last row bound, not a row the user
     * picked.
     */
    String food_name,mid;

    public HomeAdapter(Context context, ArrayList<FoodlistItems> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the FoodlistItems object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // New rows are inflated and their children cached; recycled rows reuse the holder stored
        // in the tag.
        if(convertView==null)
        {
            convertView = View.inflate(context, R.layout.homeitem, null);
            viewholder=new ViewHolder();
            viewholder.iv_h_item= convertView.findViewById(R.id.iv_h_item);
            viewholder.tv_food_name= convertView.findViewById(R.id.tv_h_item);
            viewholder.ll_homeitem = convertView.findViewById(R.id.ll_homeitem);
            viewholder.tv_m_id = convertView.findViewById(R.id.tv_m_id);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder= (ViewHolder)convertView.getTag();
        }
        viewholder.tv_food_name.setText(list.get(position).getFood_name());
        viewholder.tv_m_id.setText(list.get(position).getMid());
        // Picasso fetches the image in the background and sets it on this row's image view when
        // ready.
        Picasso.with(context)
                .load(list.get(position).getImg_food())
                .into(viewholder.iv_h_item);
        food_name = viewholder.tv_food_name.getText().toString();
        mid = list.get(position).getMid();
        return convertView;
    }

    class ViewHolder
    {
        ImageView iv_h_item;


        TextView tv_food_name;
        LinearLayout ll_homeitem;
        TextView tv_m_id;
    }


}
