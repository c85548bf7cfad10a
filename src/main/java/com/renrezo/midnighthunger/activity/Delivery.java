/*
 * Shows the delivery screen: a toolbar with a back arrow, plus the title and the order total taken
 * from the starting intent's extras. Tapping the arrow behaves like the system back button.
 */
package com.renrezo.midnighthunger.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrezo.midnighthunger.R;

public class Delivery extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_total_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so that only tv_title shows the passed name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_total_price = findViewById(R.id.tv_total_price);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);

        // The starting intent must carry title_name and totalAmount. With no extras at all,
        // getExtras returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        tv_title.setText(bundle.getString("title_name"));
        // Rs is joined with no space, so an extra of " 320.0" shows as Rs 320.0.
        tv_total_price.setText("Rs" + bundle.getString("totalAmount"));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
