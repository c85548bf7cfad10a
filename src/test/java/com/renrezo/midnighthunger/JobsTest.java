/*
 * Drives each user task through the real activities under Robolectric: browsing categories and
 * menus, filling and editing the cart, promo codes, checkout, order history and sign-in. Helpers
 * start an activity with string extras and settle the main looper, build list rows straight from
 * adapters, and count cart rows in SQLite. AsyncTask work runs on the calling thread while its
 * results wait for idle(). Every step that loads data must therefore be followed by idle() before
 * asserting.
 */
package com.renrezo.midnighthunger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrezo.midnighthunger.activity.Delivery;
import com.renrezo.midnighthunger.activity.FoodListActivity;
import com.renrezo.midnighthunger.activity.FoodSelected;
import com.renrezo.midnighthunger.activity.MainActivity;
import com.renrezo.midnighthunger.activity.SignInActivity;
import com.renrezo.midnighthunger.database.DatasbaseHandler;
import com.renrezo.midnighthunger.jsonservice.ServiceHandler;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app from its own screens, against the food-order stand-in that StubListener starts. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Before
    public void setUp() {
        // Each AsyncTask's doInBackground runs in execute(); its onPostExecute waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // The cart counts asserted below, such as two rows after two Adds, rely on
        // DatasbaseHandler.delete clearing rows left by earlier tests.
        DatasbaseHandler.delete(new DatasbaseHandler(context).getWritableDatabase());
    }

    private static void idle() {
        // Advances the paused main looper's clock by 300 ms and runs every task due by then,
        // including results posted by finished AsyncTasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as key, value pairs; an odd count throws at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through create, start, resume and visible; idle() then lets
        // its first loads post their results.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static View row(Activity activity, int list, int position) {
        ListView lv = activity.findViewById(list);
        // Builds a new row from the adapter with no view to reuse, so assertions and clicks act on
        // that detached row, not on what the ListView shows.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static FoodListActivity menu(String mid) {
        // Opens category mid's menu, titled Menu mid, with the same extras a tapped home category
        // sends.
        return start(FoodListActivity.class, "food", mid, "title_name", "Menu " + mid, "img", "http://api.example/img/pizza.png");
    }

    /** Taps Half or Full (when given) and Add on a menu row, as often as asked. */
    private static void add(View row, int portion, int times) {
        // A portion of 0 taps only Add and leaves the row's portion choice as it was.
        if (portion != 0) {
            row.findViewById(portion).performClick();
        }
        for (int i = 0; i < times; i++) {
            row.findViewById(R.id.btn_add_item).performClick();
        }
    }

    private static int cartRows() {
        SQLiteDatabase db = new DatasbaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Counts every cart row regardless of food or category; try-with-resources closes the
        // cursor.
        try (Cursor c = db.rawQuery("SELECT * FROM midnight_table", null)) {
            return c.getCount();
        }
    }

    @Test
    public void homeListsCategoriesAndOpensTheTappedOnesMenu() {
        MainActivity main = start(MainActivity.class);
        assertEquals("MID Night hunger", main.getSupportActionBar().getTitle());
        AdapterView<?> grid = main.findViewById(R.id.gv_home);
        assertEquals(3, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Biryani", text(item, R.id.tv_h_item));

        // Position 1 is the second category, so its id "2", name and image URL must travel as the
        // extras that menu() also sends.
        grid.performItemClick(item, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FoodListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("food"));
        assertEquals("Biryani", next.getStringExtra("title_name"));
        assertEquals("http://api.example/img/biryani.png", next.getStringExtra("img"));
    }

    @Test
    public void menuShowsThatCategorysItemsWithDiscountSoldOutAndPortions() {
        FoodListActivity activity = menu("1");
        assertEquals("Menu 1", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_foodlist)).getAdapter().getCount());

        // The first item is cut from 200.0 to 150.0, which the row shows as (200 - 150) / 200 =
        // 25% off.
        View discounted = row(activity, R.id.lv_foodlist, 0);
        assertEquals("Margherita", text(discounted, R.id.tv_food_name));
        assertEquals("Rs 150.0", text(discounted, R.id.tv_food_price));
        assertEquals(" 200.0", text(discounted, R.id.tv_original_price));
        assertEquals("25% off", text(discounted, R.id.tv_disc));
        assertEquals(View.VISIBLE, discounted.findViewById(R.id.rb_half).getVisibility());
        // Choosing Half swaps in the half price, 120.0 for this item.
        discounted.findViewById(R.id.rb_half).performClick();
        assertEquals("Rs 120.0", text(discounted, R.id.tv_food_price));
        ListView lv = activity.findViewById(R.id.lv_foodlist);
        // Passing the row back as the view to reuse rebinds it, which resets the portion.
        View recycled = lv.getAdapter().getView(0, discounted, lv);
        assertFalse("a recycled row shows the full price, so Half is no longer chosen", ((RadioButton) recycled.findViewById(R.id.rb_half)).isChecked());

        View plain = row(activity, R.id.lv_foodlist, 1);
        assertEquals("Rs 320.0", text(plain, R.id.tv_food_price));
        assertEquals(View.GONE, plain.findViewById(R.id.ll_disc_price).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.rb_half).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.tv_sold).getVisibility());

        View soldOut = row(activity, R.id.lv_foodlist, 2);
        assertEquals("SOLD OUT", text(soldOut, R.id.tv_sold));
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.tv_sold).getVisibility());
        // A sold-out item hides Add, so it can't go into the cart from this row.
        assertEquals(View.GONE, soldOut.findViewById(R.id.btn_add_item).getVisibility());
        assertEquals(View.GONE, soldOut.findViewById(R.id.ll_disc_price).getVisibility());

        ListView desserts = menu("3").findViewById(R.id.lv_foodlist);
        assertEquals("the rows before an item with an empty half_price", 1, desserts.getAdapter().getCount());
    }

    @Test
    public void menuShowsTheNoInternetPanelWithoutAConnection() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clears the active network, which ConnectionDetector reports as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        FoodListActivity activity = menu("1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_internet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_foodlist).getVisibility());
    }

    @Test
    public void addWritesTheShownPortionAndTheBadgeCountsCartRows() {
        // Two Adds on row 1 of category 2 insert two cart rows rather than raising one row's
        // quantity.
        add(row(menu("2"), R.id.lv_foodlist, 1), 0, 2);
        assertEquals(2, cartRows());

        FoodListActivity activity = menu("1");
        TextView badge = activity.findViewById(R.id.basket_count);
        // The badge counts cart rows from every category, so category 2's items show on category
        // 1's menu.
        assertEquals("2", badge.getText().toString());
        add(row(activity, R.id.lv_foodlist, 0), 0, 1);
        assertEquals("an Add with no portion chosen inserts nothing", 2, cartRows());
        assertEquals("2", badge.getText().toString());
        // With Half chosen, the same Add inserts a row storing the half price 120.0, quantity 1
        // and portion Half for food 11.
        add(row(activity, R.id.lv_foodlist, 0), R.id.rb_half, 1);
        assertEquals("3", badge.getText().toString());

        SQLiteDatabase db = new DatasbaseHandler(activity).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT f_id, f_price, f_quantity, f_half_quantity FROM midnight_table WHERE f_id = 11", null)) {
            c.moveToFirst();
            assertEquals("Rs 120.0 1 Half", c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        }
        assertEquals("the cart lives in the app's own storage", activity.getDatabasePath(DatasbaseHandler.DATABASE_NAME).getPath(), db.getPath());
    }

    private static FoodSelected cart() {
        // Opens the cart screen the way the basket does, for category 1.
        return start(FoodSelected.class, "food", "1", "title_name", "Pizza");
    }

    @Test
    public void cartListsRowsWithTotalAndRemoveDeletesThatFood() {
        FoodListActivity activity = menu("1");
        View plain = row(activity, R.id.lv_foodlist, 1);
        // Plus before Add raises the quantity, so the plain item goes in as 2 x 320.0 = 640.0.
        plain.findViewById(R.id.iv_plus).performClick();
        add(plain, 0, 1);
        add(row(activity, R.id.lv_foodlist, 0), R.id.rb_half, 1);
        ((View) activity.findViewById(R.id.basket_count).getParent()).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodSelected.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("food"));

        FoodSelected selected = cart();
        assertEquals("My Cart(2)", text(selected.getWindow().getDecorView(), R.id.tv_title));
        // The total adds the rows, 640.0 + 120.0 = 760.0, while the title counts rows, not items.
        assertEquals("Rs 760.0", text(selected.getWindow().getDecorView(), R.id.tv_total_price));
        View first = row(selected, R.id.lv_foodselected, 0);
        assertEquals("Farmhouse", text(first, R.id.tv_food_name));
        assertEquals("Rs 640.0", text(first, R.id.tv_food_price));
        assertEquals("Qty. 2", text(first, R.id.tv_food_quanity));
        assertEquals("Full", text(first, R.id.tv_hal_quantity));

        // Remove deletes that food's row, and the screen finishes so that a fresh cart screen
        // shows what is left.
        first.findViewById(R.id.btn_remove).performClick();
        assertEquals(1, cartRows());
        assertTrue("the cart reopens in place of this one", selected.isFinishing());

        FoodSelected again = cart();
        // Back doesn't just finish: it starts the menu of the category the cart was opened for.
        again.findViewById(R.id.iv_back).performClick();
        Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(FoodListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("food"));
        assertTrue(again.isFinishing());
    }

    private static void applyCode(FoodSelected selected, String code) {
        ((TextView) selected.findViewById(R.id.et_promocode)).setText(code);
        selected.findViewById(R.id.btn_apply).performClick();
        // The code is checked by a request whose result is posted to the main thread, so idle()
        // must run before the total or toast is read.
        idle();
    }

    @Test
    public void promoCodeReplacesTheTotalWithTheServicesFee() {
        add(row(menu("1"), R.id.lv_foodlist, 1), 0, 1);
        FoodSelected selected = cart();
        TextView total = selected.findViewById(R.id.tv_total_price);

        // Rejected and empty codes both leave the 320.0 total untouched.
        applyCode(selected, "NOSUCH");
        assertEquals("Invalid promo code NOSUCH", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs 320.0", total.getText().toString());
        applyCode(selected, "");
        assertEquals("Please enter a promo code", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs 320.0", total.getText().toString());

        // Routing http through a proxy on port 1 makes the connection fail, so ServiceHandler
        // returns null. The properties are cleared in finally so that later requests reach the
        // service again.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "1");
        try {
            applyCode(selected, "MID20");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals("an unreachable service leaves the total", "Rs 320.0", total.getText().toString());

        applyCode(selected, "MID20");
        assertEquals("Promo code MID20 applied: 20% off", ShadowToast.getTextOfLatestToast());
        // 20% off the total: 320 x (100 - 20) / 100 = 256.0.
        assertEquals("Rs 256.0", total.getText().toString());
    }

    @Test
    public void continueOpensDeliveryFromThreeHundred() {
        add(row(menu("1"), R.id.lv_foodlist, 1), 0, 1);
        FoodSelected selected = cart();
        // One plain item makes a 320.0 total, at or above the 300 minimum, so Continue opens
        // Delivery.
        selected.findViewById(R.id.btn_continue).performClick();
        Intent next = shadowOf(selected).getNextStartedActivity();
        assertEquals(Delivery.class.getName(), next.getComponent().getClassName());

        // Builds Delivery from the captured intent, so it shows exactly the extras the cart sent.
        Delivery delivery = Robolectric.buildActivity(Delivery.class, next).setup().get();
        assertEquals("My Cart(1)", text(delivery.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Rs 320.0", text(delivery.getWindow().getDecorView(), R.id.tv_total_price));
    }

    @Test
    public void continueBelowThreeHundredShowsTheMinimumOrderDialog() {
        // A half Margherita gives 120.0, under 300, so Continue opens a dialog instead of an
        // activity.
        add(row(menu("1"), R.id.lv_foodlist, 0), R.id.rb_half, 1);
        FoodSelected selected = cart();
        selected.findViewById(R.id.btn_continue).performClick();
        assertNull(shadowOf(selected).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's button leads back to the home activity.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(selected).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myOrdersListsThisCustomersOrdersAndViewOpensOne() {
        MainActivity main = start(MainActivity.class);
        // Orders swaps in the order list, whose rows appear only after idle().
        shadowOf(main).clickMenuItem(R.id.nav_orders);
        idle();
        ListView orders = main.findViewById(R.id.lv_order);
        assertEquals(2, orders.getAdapter().getCount());
        View first = orders.getAdapter().getView(0, null, orders);
        assertEquals("Order Id : 101", text(first, R.id.tv_orderid));
        assertEquals("Cash On Delivery", text(first, R.id.tv_paymentmethod));
        assertEquals("450", text(first, R.id.tv_ordertotalprice));
        assertEquals("Ordered on PayU Money", text(orders.getAdapter().getView(1, null, orders), R.id.tv_paymentmethod));

        // View replaces the body with the order's detail, which reads the id and total from the
        // fragment's arguments.
        first.findViewById(R.id.btn_view).performClick();
        idle();
        View body = main.findViewById(R.id.container_body);
        // As OrderViewFragment builds it, the id gets the "Order Id : " prefix and the total is
        // shown as given.
        assertEquals("Order Id : 101", text(body, R.id.tv_orderid));
        assertEquals("450", text(body, R.id.tv_ordertotalprice));
    }

    @Test
    public void leavingHomeOrOrdersBeforeTheirLoadEndsKeepsTheAppRunning() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each switch runs its transaction at once, so the first two fragments are replaced while
        // their loads still wait for idle().
        for (int item : new int[] {R.id.nav_orders, R.id.nav_home, R.id.nav_orders}) {
            shadowOf(main).clickMenuItem(item);
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Letting every load finish afterwards must not crash on the replaced fragments, and only
        // the last order list shows.
        idle();
        assertEquals(2, ((ListView) main.findViewById(R.id.lv_order)).getAdapter().getCount());
    }

    @Test
    public void signInMenuOpensTheSignInScreen() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.nav_sign_in);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Sign In", ((TextView) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void serviceHandlerGivesNullWhenTheServiceFails() {
        // Method 1 isn't ServiceHandler.POST, so this is a GET. Port 1 refuses the connection, an
        // IOException, which gives null.
        assertNull(new ServiceHandler().makeServiceCall("http://localhost:1/index.php/webapp/", 1));
        // An unknown path is answered with 404, and getInputStream throws on an error status, so
        // this also gives null.
        assertNull(new ServiceHandler().makeServiceCall("http://api.example/index.php/webapp/nosuch/", 1));
    }
}
