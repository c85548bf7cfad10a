/*
 * Fetches the signed-in customer's past orders from a web service and shows them in a list.
 * onCreateView sets up the views, opens the preferences store and an empty list, then starts a
 * background task. The task posts the stored customer id, parses the reply into OrderItem objects
 * and appends them to the shared list. When it finishes, it binds an OrderAdapter over that list
 * and hides the progress bar. Each row's view button swaps in an OrderViewFragment that carries
 * that order's id and total price.
 */
package com.renrezo.midnighthunger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrezo.midnighthunger.R;
import com.renrezo.midnighthunger.jsonservice.Config;
import com.renrezo.midnighthunger.jsonservice.ServiceHandler;
import com.renrezo.midnighthunger.model.OrderItem;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment {
        /**
         * Shown in onPreExecute and hidden in onPostExecute, so it is visible for the length of
         * the request.
         */
        private SmoothProgressBar mPocketBar;
        /**
         * Opened in onCreateView before the task starts, because doInBackground reads cust_id from
         * it.
         */
        SharedPreferences pref;
        ListView lv_order;
        /**
         * Filled on the worker thread in doInBackground; the adapter over it is created only in
         * onPostExecute, after filling has ended.
         */
        ArrayList<OrderItem> list;
        OrderAdapter adapter;
        /**
         * Temporary holder for the order most recently parsed; each element overwrites it.
         */
        OrderItem orderItem;
        public OrderFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_orders, container, false);
            lv_order = rootView.findViewById(R.id.lv_order);
            mPocketBar = rootView.findViewById(R.id.pocket);
            pref = getActivity().getSharedPreferences("Pref", Activity.MODE_PRIVATE);
            // A new list on each view creation, so recreating the view does not append to earlier
            // results.
            list = new ArrayList<>();
            // Takes no arguments; the task reads its inputs from the fragment's fields.
            new orderAsynctask().execute();
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }
    class orderAsynctask extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // When no id has been stored, the literal "DEFAULT" is sent as cust_id.
            String cust_id = pref.getString("cust_id", "DEFAULT");
            ServiceHandler sh = new ServiceHandler(); // calling json service handler
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("cust_id", cust_id));

            System.out.println("cust_id :- " + cust_id);

            // A single form pair is posted; a null reply skips parsing and leaves the list empty.
            String jsnStr = sh.makeServiceCall(Config.STR_MYORDER, ServiceHandler.POST, param);
            System.out.println("jsnStr :- " + jsnStr);
            if (jsnStr != null) {
                try {
                    // Each element of "order_list" must have order_id, pay_method, order_time and
                    // order_total_price. A missing key throws JSONException, which is caught
                    // below, and items parsed before it stay in the list.
                    JSONObject jsonObj = new JSONObject(jsnStr);
                    // Getting JSON Array node
                    JSONArray orderlist = jsonObj.getJSONArray("order_list");
                    for (int j = 0; j < orderlist.length(); j++) {
                        JSONObject order_object = orderlist.getJSONObject(j);
                        String orderid = order_object.getString("order_id");
                        String payment = order_object.getString("pay_method");
                        String date = order_object.getString("order_time");
                        String price = order_object.getString("order_total_price");

                        // The last three constructor arguments are filled with 0 and nulls because
                        // this list only shows the four summary fields.
                        orderItem=new OrderItem(orderid,payment,date,price,0,null,null);
                        list.add(orderItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The return value is unused; the list field carries the result.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment was detached while the request ran, binding is skipped and the
            // progress bar is left as it was.
            if (getActivity() == null) return;
            adapter = new OrderAdapter(getActivity().getApplicationContext(),list);
            lv_order.setAdapter(adapter);
            mPocketBar.setVisibility(View.GONE);
        }
    }

    /**
     * Renders each order as a row with a button that opens its details.
     */
    class OrderAdapter extends BaseAdapter
    {
        Context context;
        ArrayList<OrderItem> orderlist;
        public OrderAdapter(Context context, ArrayList<OrderItem> orderlist) {
            this.context = context;
            this.orderlist = orderlist;
        }

        @Override
        public int getCount() {
            return orderlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the OrderItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // Child views are looked up only when a row is first inflated; recycled rows take the
            // cached holder from the tag.
            if(convertView==null)
            {
                convertView=View.inflate(context, R.layout.orderitem, null);
                viewholder=new ViewHolder();
                viewholder.tv_orderid= convertView.findViewById(R.id.tv_orderid);
                viewholder.tv_paymentmethod= convertView.findViewById(R.id.tv_paymentmethod);
                viewholder.tv_ordertime= convertView.findViewById(R.id.tv_ordertime);
                viewholder.tv_ordertotalprice= convertView.findViewById(R.id.tv_ordertotalprice);
                viewholder.btn_view= convertView.findViewById(R.id.btn_view);
                convertView.setTag(viewholder);
            }
            else
            {
                viewholder=(ViewHolder)convertView.getTag();
            }
            viewholder.tv_orderid.setText("Order Id : "+ list.get(position).getOrderid());
            // Maps payment codes to labels: "cod" and "payu" get fixed text, and any other value
            // is shown unchanged, so "card" displays as "card".
            if(list.get(position).getPaymenttype().equals("cod"))
            {
                viewholder.tv_paymentmethod.setText("Cash On Delivery");
            }
            else if(list.get(position).getPaymenttype().equals("payu"))
            {
                viewholder.tv_paymentmethod.setText("Ordered on PayU Money");
            }
            else
            {
                viewholder.tv_paymentmethod.setText(list.get(position).getPaymenttype());
            }
            viewholder.tv_ordertime.setText(list.get(position).getDate());
            viewholder.tv_ordertotalprice.setText(list.get(position).getOrder_total_price());
            // The listener is set on every bind, so a recycled row opens the order at its current
            // position, not the one it was first built for.
            viewholder.btn_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderViewFragment frag = new OrderViewFragment();
                    Bundle args = new Bundle();
                    args.putString("order_id", list.get(position).getOrderid());
                    args.putString("total_price",list.get(position).getOrder_total_price());
                    frag.setArguments(args);
                    // Replaces whatever fragment occupies container_body, which removes this list
                    // from view.
                    getFragmentManager().beginTransaction().replace(R.id.container_body, frag).commit();
                }
            });

            return convertView;

        }

        /**
         * Caches a row's child views so scrolling avoids repeated findViewById calls.
         */
        class ViewHolder
        {
            TextView tv_orderid,tv_paymentmethod, tv_ordertime,tv_ordertotalprice;
            Button btn_view;
        }
    }

}
