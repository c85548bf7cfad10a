/*
 * Shows one order's id and total, both read from the arguments the fragment was created with.
 */
package com.renrezo.midnighthunger.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrezo.midnighthunger.R;

public class OrderViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_view, container, false);
        TextView tv_orderid = rootView.findViewById(R.id.tv_orderid);
        TextView tv_ordertotalprice = rootView.findViewById(R.id.tv_ordertotalprice);
        // Needs a Bundle with order_id and total_price. Without arguments, getArguments is null.
        // For example, order_id 101 shows as Order Id : 101.
        tv_orderid.setText("Order Id : " + getArguments().getString("order_id"));
        tv_ordertotalprice.setText(getArguments().getString("total_price"));
        return rootView;
    }
}
