/*
 * Shows the sign-in screen by inflating its layout and adds no other behaviour.
 */
package com.renrezo.midnighthunger.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renrezo.midnighthunger.R;

public class SignInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signinactivity);

    }
}
