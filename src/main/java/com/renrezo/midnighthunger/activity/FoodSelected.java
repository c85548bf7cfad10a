/*
 * Shows the cart stored in the local SQLite table and lets the user remove items, apply a promo
 * code and continue to delivery. onCreate wires the views and starts FoodSelectedAsynctask. That
 * task reads every row, works out each line's price and the running total into shared fields, then
 * binds FoodSelectedAdapter and the continue button. promocodeAsynctask posts the code with that
 * total to the web service and may replace the shown total. Continuing needs a cart total of at
 * least 300; below that a dialog is shown instead.
 */
package com.renrezo.midnighthunger.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrezo.midnighthunger.R;
import com.renrezo.midnighthunger.database.DatasbaseHandler;
import com.renrezo.midnighthunger.jsonservice.ServiceHandler;
import com.renrezo.midnighthunger.model.FoodlistItems;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodSelected extends AppCompatActivity {

    private ListView lv_foodselected;
    FoodSelectedAdapter adapter;
    ArrayList<FoodlistItems> list;
    FoodlistItems foodlistItems;
    private Toolbar toolbar;
    private TextView tv_title;
    private ImageView iv_back;
    ImageView iv_close;
    private SmoothProgressBar mPocketBar;
    /**
     * These are overwritten on every cursor row, so after loading they hold the last row's values.
     * The continue handlers send f_id and f_name on as menuid and meals.
     */
    String f_id, f_name, f_price, f_image, f_quantity, f_half_quantity;
    SQLiteDatabase db;
    Cursor c;
    DatasbaseHandler datasbaseHandler;
    String SELECT_FOOD_NAME = "SELECT * FROM midnight_table";
    String DELETE_ID = "SELECT * FROM midnight_table WHERE f_tid =";
    private EditText et_promocode;
    private Button btn_continue, btn_apply;
    Button btn_submit;
    String title_name;
    private TextView tv_total_price;
    /**
     * Cart total before any promo, summed over all rows. It gates continuing and is sent as the
     * fee in promo requests.
     */
    float sum = 0;
    /**
     * Line price of the most recently read row, quantity times unit price; it is passed on as
     * mealPrice.
     */
    float p_orig_price = 0;
    /**
     * Number of cart rows read, shown in the title as My Cart(n).
     */
    int sum_fid = 0;
    LinearLayout ll_coninue;
    String food;
    TextView tv_money_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodselected);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        mPocketBar = findViewById(R.id.pocket);
        lv_foodselected = findViewById(R.id.lv_foodselected);
        et_promocode = findViewById(R.id.et_promocode);
        tv_total_price = findViewById(R.id.tv_total_price);
        btn_continue = findViewById(R.id.btn_continue);
        btn_apply = findViewById(R.id.btn_apply);
        list = new ArrayList<>();
        // The activity must be started with extras carrying food and title_name; a missing bundle
        // throws here.
        Bundle bundle = getIntent().getExtras();
        food = bundle.getString("food");
        title_name = bundle.getString("title_name");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back restarts the food list with the same extras instead of returning to a
                // previous screen, then closes this one.
                Intent i = new Intent(getApplicationContext(), FoodListActivity.class);
                i.putExtra("food", food);
                i.putExtra("title_name", title_name);
                startActivity(i);
                finish();
            }
        });


        // Created before the load task starts, since its background step opens the database
        // through this handler.
        datasbaseHandler = new DatasbaseHandler(getApplicationContext());
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new task because an AsyncTask instance can run only once;
                // the promo text is captured when the task is constructed.
                new promocodeAsynctask().execute();

            }
        });
        new FoodSelectedAsynctask().execute();


    }

    /**
     * Shown when the cart total is under 300. The close icon only dismisses the dialog; Okay opens
     * MainActivity without dismissing the dialog or finishing this screen.
     */
    public void dialog_continue() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_conitnue);
        iv_close = dialog.findViewById(R.id.iv_close);
        tv_money_info = dialog.findViewById(R.id.tv_money_info);
        btn_submit = dialog.findViewById(R.id.btn_submit);
        ll_coninue = dialog.findViewById(R.id.ll_coninue);
        btn_submit.setText("Okay");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tv_money_info.setVisibility(View.VISIBLE);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),MainActivity.class));



            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Binds cart rows to foodselectitem views, reusing inflated views through a ViewHolder kept in
     * each view's tag.
     */
    class FoodSelectedAdapter extends BaseAdapter {
        Context context;
        ArrayList<FoodlistItems> list;
        DatasbaseHandler datasbaseHandler;
        SQLiteDatabase db;

        public FoodSelectedAdapter(Context context, ArrayList<FoodlistItems> list) {
            this.context = context;
            this.list = list;


        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the FoodlistItems; code that needs row data reads
            // list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView iv_food;
            TextView tv_food_name, tv_food_quanity, tv_hal_quantity, tv_food_price, tv_fid;
            Button btn_remove;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.foodselectitem, null);
                holder = new ViewHolder();
                holder.iv_food = convertView.findViewById(R.id.iv_food);
                holder.tv_food_name = convertView.findViewById(R.id.tv_food_name);
                holder.tv_food_quanity = convertView.findViewById(R.id.tv_food_quanity);
                holder.tv_hal_quantity = convertView.findViewById(R.id.tv_hal_quantity);
                holder.tv_food_price = convertView.findViewById(R.id.tv_food_price);
                holder.tv_fid = convertView.findViewById(R.id.tv_fid);
                holder.btn_remove = convertView.findViewById(R.id.btn_remove);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_food_name.setText(list.get(position).getFood_name());
            holder.tv_food_price.setText("Rs " + list.get(position).getFood_price());
            holder.tv_food_quanity.setText("Qty. " + list.get(position).getFood_quantity());
            holder.tv_hal_quantity.setText(list.get(position).getHalf_quanity());
            // The id is kept in a view so the remove handler can read it back through the holder.
            holder.tv_fid.setText(list.get(position).getFid());


            Picasso.with(context).load(list.get(position).getImg_food()).into(holder.iv_food);

            holder.btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the row whose id is shown in tv_fid, then starts a fresh
                    // FoodSelected with the same extras and finishes this one. The list and totals
                    // are then rebuilt from the table.
                    datasbaseHandler = new DatasbaseHandler(context);
                    db = datasbaseHandler.getReadableDatabase();
                    DatasbaseHandler.delete(db, holder.tv_fid.getText().toString());
                    Intent i = new Intent(context, FoodSelected.class);
                    i.putExtra("food", food);
                    i.putExtra("title_name", title_name);
                    // The adapter is given the application context, and starting an activity from
                    // a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    finish();

                }
            });


            return convertView;
        }

    }


    /**
     * Loads the cart off the UI thread. The list, totals and counters it fills are fields, read
     * afterwards by onPostExecute and the click handlers.
     */
    public class FoodSelectedAsynctask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            db = datasbaseHandler.getReadableDatabase();
            c = db.rawQuery(SELECT_FOOD_NAME, null);
            System.out.println("c :- " + c);
            if (c.moveToFirst()) {
                do {
                    f_id = c.getString(c.getColumnIndex("f_id"));
                    f_name = c.getString(c.getColumnIndex("f_name"));
                    f_price = c.getString(c.getColumnIndex("f_price"));
                    f_image = c.getString(c.getColumnIndex("f_image"));
                    f_quantity = c.getString(c.getColumnIndex("f_quantity"));
                    f_half_quantity = c.getString(c.getColumnIndex("f_half_quantity"));
                    // Prices are stored as text with an Rs prefix, so splitting "Rs 120" gives ""
                    // and "120" and index 1 is the number. With quantity "2", the line price is 2
                    // × 120 = 240, which is added to sum.
                    String[] str_p_price = f_price.split("Rs ");
                    String str_p_price_2 = str_p_price[1];
                    float p_price = Float.parseFloat(str_p_price_2);
                    float p_quantity = Float.parseFloat(f_quantity);
                    p_orig_price = p_quantity * p_price;
                    foodlistItems = new FoodlistItems(null, f_image, f_name, p_orig_price, f_id, f_quantity, null, 0, null, null, null, f_half_quantity, 0);

                    list.add(foodlistItems);


                    sum = sum + p_orig_price;

                    sum_fid++;


                } while (c.moveToNext());

            }
            // This is reached both after reading rows and when the table is empty, so the cursor
            // is released in either case.
            c.close();


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            adapter = new FoodSelectedAdapter(getApplicationContext(), list);
            lv_foodselected.setAdapter(adapter);
            mPocketBar.setVisibility(View.GONE);
            // sum is a float, so a total of 240 shows as "Rs 240.0".
            tv_total_price.setText("Rs " + sum);
            tv_title.setText("My Cart(" + sum_fid+")");

            btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gate uses sum, the pre-promo total, even after a promo code has changed
                    // the label.
                    if (sum >= 300) {
                        Intent i = new Intent(getApplicationContext(), Delivery.class);
                        i.putExtra("title_name", "My Cart(" + sum_fid+")");
                        i.putExtra("title_name_delivery", title_name);
                        i.putExtra("food", food);
                        i.putExtra("menuid", f_id);
                        i.putExtra("meals", f_name);
                        i.putExtra("mealPrice", p_orig_price);
                        // The amount sent is read from the label, so it reflects a promo fee if
                        // one was applied. Splitting "Rs 240.0" on "Rs" leaves " 240.0", with a
                        // leading space.
                        String[] feestr = tv_total_price.getText().toString().split("Rs");
                        String feestr1 = feestr[1];
                        i.putExtra("totalAmount", feestr1);

                        System.out.println("totalAmount :- " + feestr1);
                        System.out.println("p_orig_price :- " + p_orig_price);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        dialog_continue();
                    }


                }
            });


        }
    }


    /**
     * Sends the promo code and the current cart sum to the promocode endpoint by POST. The fields
     * are filled on the background thread and read in onPostExecute.
     */
    public class promocodeAsynctask extends AsyncTask<String, String, String> {
        /**
         * Initialised when the task object is built on the UI thread, so the EditText is read
         * before doInBackground runs.
         */
        String promo_code = et_promocode.getText().toString();
        String error = null;
        String message = null;
        String fee = null;


        @Override
        protected String doInBackground(String... arg0) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("code", promo_code));
            param.add(new BasicNameValuePair("fee", ""+sum));
            String jsnStr = sh.makeServiceCall("http://api.example/index.php/webapp/promocode/", ServiceHandler.POST, param);
            // A null response or a JSON parse failure leaves fee null, so the shown total stays as
            // it was.
            if (jsnStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsnStr);
                    error = jsonObject.getString("error");
                    // Error codes 0 and 1 are handled the same way, each reading message and fee.
                    // Any other code leaves fee null.
                    if (error.equals("0")) {
                        message = jsonObject.getString("message");
                        System.out.println("message :- " + message);
                        fee = jsonObject.getString("fee");
                    } else if (error.equals("1")) {
                        message = jsonObject.getString("message");
                        System.out.println("message :- " + message);
                        fee = jsonObject.getString("fee");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            // Only a returned fee updates the label and shows the server message. sum itself is
            // unchanged, so a second promo request still sends the original total.
            if (fee != null) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                tv_total_price.setText("Rs " + fee);
            }

            // Registers the same continue handler as the load task, replacing the earlier
            // listener. It reads the label at click time, so a promo fee set above is what gets
            // passed on.
            btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sum >= 300) {
                        Intent i = new Intent(getApplicationContext(), Delivery.class);
                        i.putExtra("title_name", "My Cart(" + sum_fid+")");
                        i.putExtra("title_name_delivery", title_name);
                        i.putExtra("food", food);
                        i.putExtra("menuid", f_id);
                        i.putExtra("meals", f_name);
                        i.putExtra("mealPrice", p_orig_price);
                        String[] feestr = tv_total_price.getText().toString().split("Rs");
                        String feestr1 = feestr[1];
                        i.putExtra("totalAmount", feestr1);
                        System.out.println("totalAmount :- " + feestr1);
                        System.out.println("p_orig_price :- " + p_orig_price);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        dialog_continue();
                    }


                }
            });

            super.onPostExecute(result);
        }
    }

}
