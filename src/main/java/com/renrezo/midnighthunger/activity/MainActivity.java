/*
 * Hosts the app's screens in one activity: a toolbar, and a body container whose fragment the
 * options menu swaps. It opens on the home fragment. Orders sets the title and swaps in the order
 * list. Sign In starts a separate activity instead of swapping.
 */
package com.renrezo.midnighthunger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.renrezo.midnighthunger.R;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the last fragment, so adding home again here
        // would replace it.
        if (savedInstanceState == null) {
            displayView(new HomeFragment());
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    private void displayView(Fragment fragment) {
        // replace drops whatever fragment is in container_body. The transaction is not added to
        // the back stack, so Back leaves the activity rather than returning to an earlier
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_home) {
            displayView(new HomeFragment());
            return true;
        } else if (item.getItemId() == R.id.nav_orders) {
            setActionBarTitle(getString(R.string.my_orders));
            displayView(new OrderFragment());
            return true;
        } else if (item.getItemId() == R.id.nav_sign_in) {
            startActivity(new Intent(getApplicationContext(), SignInActivity.class));
            return true;
        }
        // Ids not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
