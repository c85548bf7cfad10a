/*
 * Shows the dishes of one menu category and lets the user put them into a local cart table.
 * onCreate reads a category key, a title and an icon URL from the launching intent, starts
 * FoodListAsyntask to fetch that category's JSON menu, and opens a cursor over midnight_table
 * whose rows are counted into the toolbar badge once the menu is built. The task fills the
 * activity's list and hands it to FoodListAdapter, which binds each row, handles the full or half
 * portion choice and quantity, and inserts cart rows. Tapping the badge opens FoodSelected and
 * finishes this screen.
 */
package com.renrezo.midnighthunger.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renrezo.midnighthunger.R;
import com.renrezo.midnighthunger.database.DatasbaseHandler;
import com.renrezo.midnighthunger.jsonservice.ConnectionDetector;
import com.renrezo.midnighthunger.jsonservice.ServiceHandler;
import com.renrezo.midnighthunger.model.FoodlistItems;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodListActivity extends AppCompatActivity {

    /**
     * Category key from the intent; it is appended to the menu URL and passed on to FoodSelected.
     */
    String food;
    String title_name;
    String img;

    FoodlistItems foodlistItems;
    ListView lv_foodlist;
    ArrayList<FoodlistItems> list;
    FoodListAdapter adapter;
    private SmoothProgressBar mPocketBar;

    private LinearLayout ll_no_internet;
    private Toolbar toolbar;

    ImageView iv_back;
    ImageView iv_icon;
    TextView tv_title;

    /**
     * Opened in onCreate and left open; the delayed runnable in onCreateOptionsMenu reads it to
     * the end and closes it.
     */
    Cursor c;
    /**
     * Last count handed to updateHotCount, stored even while the badge view does not exist yet.
     */
    private int hot_number = 0;
    /**
     * Stays null until onCreateOptionsMenu finds the badge, and updateHotCount draws nothing while
     * it is null.
     */
    TextView basket_count = null;

    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    DatasbaseHandler datasbaseHandler;
    SQLiteDatabase db;

    String SELECT_FOOD_NAME = "SELECT * FROM midnight_table";

    int f_tid = 0;
    /**
     * Incremented once per cart row by the delayed runnable, so it ends equal to the row count
     * read at startup.
     */
    int sum_fid = 0;
    String cbhalfquantityLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodlist);

        toolbar = findViewById(R.id.tool_bar);
        iv_icon = findViewById(R.id.iv_icon);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        init();

        // The connection check only swaps which view is visible; the menu fetch below is started
        // either way.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent){

            lv_foodlist.setVisibility(View.VISIBLE);
            ll_no_internet.setVisibility(View.GONE);
        }
        else {

            lv_foodlist.setVisibility(View.GONE);
            ll_no_internet.setVisibility(View.VISIBLE);
        }

        // Filled from the background task and wrapped by the adapter built in onPostExecute.
        list = new ArrayList<FoodlistItems>();
        // This adapter is never set on the list view; onPostExecute builds and attaches the one
        // actually used.
        adapter = new FoodListAdapter(getApplicationContext(), null);

        // The intent must carry "food", "title_name" and "img" extras; a missing key leaves the
        // field null.
        Bundle bundle = getIntent().getExtras();
        food = bundle.getString("food");
        title_name = bundle.getString("title_name");
        img = bundle.getString("img");

        iv_icon.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);

        tv_title.setText(title_name);
        Picasso.with(getApplicationContext()).load(img).into(iv_icon);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        new FoodListAsyntask().execute();

        System.out.println("food :- " + food);
        datasbaseHandler = new DatasbaseHandler(getApplicationContext());
        db = datasbaseHandler.getReadableDatabase();
        // The cursor is kept open on purpose so the menu callback can count the cart rows after
        // the badge exists.
        c = db.rawQuery(SELECT_FOOD_NAME, null);
        // If the menu has not been built yet, basket_count is null and this call only stores 0 in
        // hot_number.
        updateHotCount(sum_fid);
    }

    public void init(){
        lv_foodlist = findViewById(R.id.lv_foodlist);
        mPocketBar = findViewById(R.id.pocket);
        ll_no_internet = findViewById(R.id.ll_no_internet);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menu_bucket = menu.findItem(R.id.bucket);
        // Replaces the item's plain icon with the badge layout, whose basket_count text view shows
        // the cart size.
        MenuItemCompat.setActionView(menu_bucket, R.layout.basket_menu_item_badge);
        final View v = MenuItemCompat.getActionView(menu_bucket);
        basket_count = v.findViewById(R.id.basket_count);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {


                // Runs 200 ms after the menu is built so the badge TextView exists when
                // updateHotCount draws it. Each cart row adds one. With 3 rows in midnight_table
                // the badge ends at 3.
                if (c.moveToFirst()) {
                    do {

                        f_tid = c.getInt(c.getColumnIndex("f_tid"));
                        sum_fid++;
                        System.out.println("f_tid :- " + f_tid);
                        updateHotCount(sum_fid);
                    } while (c.moveToNext());
                }
                c.close();

            }

        }, 200);

        // The listener's constructor attaches itself to the badge view, so the new instance needs
        // no variable.
        new MyMenuItemStuffListener(v, "Show hot message") {
            @Override
            public void onClick(View v) {


                // Only the category key and title are forwarded to FoodSelected, not the icon URL.
                Intent i = new Intent(getApplicationContext(), FoodSelected.class);
                i.putExtra("food", food);
                i.putExtra("title_name", title_name);
                startActivity(i);
                finish();


            }

        };
        return true;
    }



    /**
     * Records the new count and, once the badge exists, redraws it on the UI thread so callers on
     * any thread can use it. A value of 0 hides the badge; 5 shows it with the text "5".
     */
    public void updateHotCount(final int new_hot_number) {

        hot_number = new_hot_number;
        if (basket_count == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (new_hot_number == 0)
                    basket_count.setVisibility(View.INVISIBLE);
                else {
                    basket_count.setVisibility(View.VISIBLE);
                    basket_count.setText(Integer.toString(new_hot_number));
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true consumes the bucket item; navigation happens through the click listener
        // on its action view instead.
        if (item.getItemId() == R.id.bucket) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Downloads the category menu off the UI thread, parses it into FoodlistItems in the
     * activity's list, then attaches a new adapter.
     */
    class FoodListAsyntask extends AsyncTask<String, String, String> {

        String url = null;
        String fid = null;
        String name = null;
        String image = null;
        String price = null;
        String start = null;
        String end = null;
        String jsnStr = null;
        String disc_amt = null;
        String disc_per = null;
        String status = null;
        String special_note = null;
        String type = null;
        String half_price = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress bar is shown here and hidden in onPostExecute, whether or not parsing
            // produced any items.
            mPocketBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            ServiceHandler serviceHandler = new ServiceHandler();
            // String concatenation turns a null food into the text "null" in the URL rather than
            // failing.
            url = "http://menu-service.example/index.php/webapp/menu/" + food;

            jsnStr = serviceHandler.makeServiceCall(url, 1);
            // When the call yields no text, nothing is parsed and onPostExecute shows an empty
            // list.
            if (jsnStr != null) {

                try {

                    JSONObject jsonObject = new JSONObject(jsnStr);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Each entry in "list" becomes one FoodlistItems. A JSONException or a price that
                    // doesn't parse on any entry stops the loop, and only the items added before it
                    // are shown.
                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        fid = jsonObject1.getString("fid");
                        name = jsonObject1.getString("name");
                        image = jsonObject1.getString("image");
                        price = jsonObject1.getString("price");
                        start = jsonObject1.getString("start");
                        end = jsonObject1.getString("end");
                        disc_per = jsonObject1.getString("disc_per");
                        disc_amt = jsonObject1.getString("disc_amt");
                        status = jsonObject1.getString("status");
                        special_note = jsonObject1.getString("special_note");
                        type = jsonObject1.getString("type");
                        half_price = jsonObject1.getString("half_price");
                        // The three price strings must be numeric; a value such as "" throws
                        // NumberFormatException, which ends the loop in the catch below.
                        float p_price = Float.parseFloat(price);
                        float o_price = Float.parseFloat(disc_amt);
                        float h_price = Float.parseFloat(half_price);

                        foodlistItems = new FoodlistItems(null, image, name, p_price, fid, null, disc_per, o_price, status, special_note, type, null, h_price);
                        list.add(foodlistItems);
                    }


                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread, so the list view can be touched here; the adapter receives
            // the same list instance the loop filled.
            adapter = new FoodListAdapter(getApplicationContext(), list);
            lv_foodlist.setAdapter(adapter);
            mPocketBar.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one FoodlistItems per row and writes a row into midnight_table when the add button is
     * pressed.
     */
    class FoodListAdapter extends BaseAdapter {

        /**
         * Quantity counter shared by every row, since it is a field of the adapter, not of a row.
         * Starting at 1, a plus on one row shows 2 and a plus on another row then shows 3.
         */
        int count = 1;
        int cnt = 0;
        int c = cnt++;

        String food_name;
        String food_price;
        String fid;
        int f_tid = 0;
        Cursor cursor;

        ContentValues cv;
        SQLiteDatabase db;
        DatasbaseHandler datasbaseHandler;

        Context context;
        ArrayList<FoodlistItems> list;

        public FoodListAdapter(Context context, ArrayList<FoodlistItems> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            // Returns the boxed position, not the FoodlistItems at that position.
            return i;
        }

        class ViewHolder {
            ImageView iv_food;
            ImageView iv_food_blur;
            ImageView iv_plus;
            ImageView iv_minus;
            ImageView iv_veg;
            TextView tv_original_price;
            TextView tv_disc;
            TextView tv_food_name;
            TextView tv_food_price;
            TextView tv_fid;
            TextView tv_fimage;
            TextView tv_quantity_number;
            TextView tv_sold;
            TextView tv_note;
            TextView tv_type;
            LinearLayout ll_disc_price;
            LinearLayout ll_disc;
            LinearLayout ll_veg;
            View view_cancel;
            Button btn_add_item;
            RadioGroup rg_half_quantity;
            RadioButton rb_half;
            RadioButton rb_full;
            CheckBox cb_half_quantity;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            final ViewHolder holder;

            // The layout is inflated and its views looked up only when no recycled row is offered;
            // the holder is then cached in the view's tag.
            if (convertView == null) {

                convertView = View.inflate(context, R.layout.foodlistiem, null);
                holder = new ViewHolder();

                holder.iv_food = convertView.findViewById(R.id.iv_food);
                holder.iv_food_blur= convertView.findViewById(R.id.iv_food_blur);
                holder.tv_disc = convertView.findViewById(R.id.tv_disc);
                holder.tv_note = convertView.findViewById(R.id.tv_note);
                holder.tv_original_price = convertView.findViewById(R.id.tv_original_price);
                holder.tv_sold = convertView.findViewById(R.id.tv_sold);
                holder.ll_disc_price = convertView.findViewById(R.id.ll_disc_price);
                holder.ll_disc = convertView.findViewById(R.id.ll_disc);
                holder.tv_food_name = convertView.findViewById(R.id.tv_food_name);
                holder.tv_fid = convertView.findViewById(R.id.tv_fid);
                holder.tv_fimage = convertView.findViewById(R.id.tv_fimage);
                holder.tv_food_price = convertView.findViewById(R.id.tv_food_price);
                holder.tv_quantity_number = convertView.findViewById(R.id.tv_quantity_number);
                holder.btn_add_item = convertView.findViewById(R.id.btn_add_item);
                holder.iv_plus = convertView.findViewById(R.id.iv_plus);
                holder.iv_minus = convertView.findViewById(R.id.iv_minus);
                holder.iv_veg = convertView.findViewById(R.id.iv_veg);
                holder.rg_half_quantity = convertView.findViewById(R.id.rg_half_quantity);
                holder.rb_half = convertView.findViewById(R.id.rb_half);
                holder.rb_full = convertView.findViewById(R.id.rb_full);
                holder.view_cancel = convertView.findViewById(R.id.view_cancel);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_food_name.setText(list.get(position).getFood_name());
            holder.tv_food_price.setText("Rs " + list.get(position).getFood_price());
            holder.tv_fid.setText(list.get(position).getFid());
            holder.tv_fimage.setText(list.get(position).getImg_food());
            holder.tv_sold.setText(list.get(position).getStatus());
            holder.tv_note.setText(list.get(position).getNote());
            Picasso.with(context).load(list.get(position).getType()).into(holder.iv_veg);
            Picasso.with(context).load(list.get(position).getImg_food()).into(holder.iv_food);

            // The status text decides the sold-out look: "N" blurs the image and hides the add
            // button, "Y" restores them. Any other value changes no visibility, so a recycled row
            // keeps the state of its previous item.
            if (holder.tv_sold.getText().equals("N")){

                holder.tv_sold.setText("SOLD OUT");
                holder.iv_food_blur.setVisibility(View.VISIBLE);
                holder.tv_sold.setVisibility(View.VISIBLE);
                holder.btn_add_item.setVisibility(View.GONE);
                holder.tv_original_price.setVisibility(View.GONE);
                holder.view_cancel.setVisibility(View.GONE);
                holder.ll_disc.setVisibility(View.GONE);
            }
            else if (holder.tv_sold.getText().equals("Y")){

                holder.tv_sold.setVisibility(View.GONE);
                holder.btn_add_item.setVisibility(View.VISIBLE);
                holder.tv_original_price.setVisibility(View.VISIBLE);
                holder.iv_food_blur.setVisibility(View.GONE);
                holder.ll_disc.setVisibility(View.VISIBLE);
                holder.view_cancel.setVisibility(View.VISIBLE);
            }
            // Both "0" and "00" mean no discount. With a discount of "10", the row shows "10%
            // off", the plain price in tv_original_price and "Rs " plus the discounted price as
            // the main price.
            if (!list.get(position).getDisc().equals("0") && !list.get(position).getDisc().equals("00")) {

                holder.ll_disc_price.setVisibility(View.VISIBLE);
                holder.ll_disc.setVisibility(View.VISIBLE);
                holder.tv_disc.setText(list.get(position).getDisc() + "% off");
                holder.tv_original_price.setText(" " + list.get(position).getFood_price());
                holder.tv_food_price.setText("Rs " + list.get(position).getDisc_price());
            } else {

                holder.ll_disc_price.setVisibility(View.GONE);
                holder.ll_disc.setVisibility(View.GONE);
            }


            // These fields are overwritten on every bind, so they hold the values of the last row
            // drawn, not of any clicked row.
            food_name = holder.tv_food_name.getText().toString();
            food_price = holder.tv_food_price.getText().toString();
            fid = holder.tv_fid.getText().toString();

            datasbaseHandler = new DatasbaseHandler(getApplicationContext());
            db = datasbaseHandler.getReadableDatabase();
            cursor = db.rawQuery(SELECT_FOOD_NAME, null);
            cursor.close();
            datasbaseHandler.close();

            // Tapping Full restores the full price, then the discounted price when a discount
            // applies, matching what the bind above shows.
            holder.rb_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.rb_full.isChecked()) {
                        holder.tv_food_price.setText("Rs " + list.get(position).getFood_price());

                        if (!list.get(position).getDisc().equals("0")) {

                            if (!list.get(position).getDisc().equals("00")) {

                                holder.tv_original_price.setText(" " + list.get(position).getFood_price());
                                holder.tv_food_price.setText("Rs " + list.get(position).getDisc_price());
                            }
                        }
                        if (list.get(position).getHalf_price() == 0) {

                            holder.rb_half.setVisibility(View.GONE);
                            holder.rb_full.setChecked(true);
                        }


                    }
                }
            });
            // A half price of 0 means only a full portion exists, so Half is hidden and Full
            // preselected. Otherwise both choices are cleared, and the add button does nothing
            // until the user picks one. A negative half price matches neither branch.
            if (list.get(position).getHalf_price() == 0) {

                holder.rb_half.setVisibility(View.GONE);
                holder.rb_full.setChecked(true);

            } else if (list.get(position).getHalf_price() >= 0) {

                holder.rb_half.setVisibility(View.VISIBLE);
                holder.rg_half_quantity.clearCheck();
            }
            // Tapping Half shows the half price without the discount applied.
            holder.rb_half.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.rb_half.isChecked()) {

                        holder.tv_food_price.setText("Rs " + list.get(position).getHalf_price());
                    }
                }
            });


            // Saves one cart row from the texts on screen, then refreshes the badge from the
            // table's row count.
            holder.btn_add_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    System.out.println("type :-"+ list.get(position).getType());
                    if (holder.rb_full.isChecked()) {

                        System.out.println("full rb :-"+ holder.rb_full.getText());
                        // The stored price is the displayed text with its "Rs " prefix, whichever
                        // of full, discounted or half price is showing; the last argument is the
                        // radio button's label.
                        add_food_item(holder.tv_fid.getText().toString(), holder.tv_food_name.getText().toString(), holder.tv_food_price.getText().toString(), holder.tv_fimage.getText().toString(), holder.tv_quantity_number.getText().toString(), holder.rb_full.getText().toString());
                    } else if (holder.rb_half.isChecked()) {

                        System.out.println("half rb :-"+ holder.rb_half.getText());
                        add_food_item(holder.tv_fid.getText().toString(), holder.tv_food_name.getText().toString(), holder.tv_food_price.getText().toString(), holder.tv_fimage.getText().toString(), holder.tv_quantity_number.getText().toString(), holder.rb_half.getText().toString());
                    }
                    // FoodListActivity.this.db is named explicitly because the adapter's own db
                    // field was just closed by add_food_item; the activity's readable handle from
                    // onCreate is used for the count.
                    updateHotCount((int) DatabaseUtils.queryNumEntries(FoodListActivity.this.db, DatasbaseHandler.TABLE_NAME));
                    System.out.println("food_name adpater :-" + holder.tv_food_name.getText().toString());
                    System.out.println("food_price adpater :-" + holder.tv_food_price.getText().toString());
                }
            });
            holder.iv_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Raises the shared counter and shows it in this row only; other rows keep
                    // their old text until they are tapped.
                    count = count + 1;
                    holder.tv_quantity_number.setText(count + "");
                    holder.tv_quantity_number.setText(count + "");

                    if (count >= 1) {

                        holder.iv_minus.setVisibility(View.VISIBLE);
                    }
                }
            });
            // At bind time the minus button is hidden only when the shared counter is 0; since it
            // starts at 1, a fresh row shows it.
            if (count == 0) {

                holder.iv_minus.setVisibility(View.GONE);
            }
            holder.iv_minus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hides the minus button once the counter reaches 0, so the counter stops
                    // there when pressed from this row.
                    count = count - 1;
                    holder.tv_quantity_number.setText(count + "");

                    if (count == 0) {

                        holder.iv_minus.setVisibility(View.GONE);
                    }
                }
            });


            return convertView;
        }


        /**
         * Opens a writable handle, inserts one row with the six given texts, and closes the handle
         * again. SQLiteDatabase.insert returns -1 on failure instead of throwing, so a failed
         * insert simply leaves the row count unchanged.
         */
        public void add_food_item(String fid, String food_name, String food_price, String food_image, String food_quantity, String half_quantity) {
            datasbaseHandler = new DatasbaseHandler(context);
            db = datasbaseHandler.getWritableDatabase();
            cv = new ContentValues();
            cv.put("f_id", fid);
            cv.put("f_name", food_name);
            cv.put("f_price", food_price);
            cv.put("f_image", food_image);
            cv.put("f_quantity", food_quantity);
            cv.put("f_half_quantity", half_quantity);
            db.insert("midnight_table", null, cv);

            if (db != null && db.isOpen()) {

                db.close();
            }

        }

    }


    /**
     * Gives the badge view both a click action, supplied by the subclass, and a long-press hint
     * shown as a toast.
     */
    static abstract class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
        private String hint;
        private View view;

        MyMenuItemStuffListener(View view, String hint) {
            this.view = view;
            this.hint = hint;
            // Registering in the constructor means building a subclass is enough to wire up both
            // gestures.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {

            final int[] screenPos = new int[2];
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);
            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            // Vertical centre of the view in screen coordinates, used to choose where the hint
            // appears.
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // For a view in the visible frame, the toast is anchored top-right with an x offset
            // that puts its right edge at the view's centre. With a 1080 px screen and an 80 px
            // view at x 1000, the offset is 1080 - 1000 - 40 = 40. Otherwise it is centred at the
            // bottom.
            if (midy < displayFrame.height()) {
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            // Returning true consumes the long press, so the click action does not also fire.
            return true;
        }

        public abstract void onClick(View v);

    }
}
