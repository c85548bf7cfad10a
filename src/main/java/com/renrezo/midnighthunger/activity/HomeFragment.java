/*
 * Downloads a list of entries from the web service and shows them in a grid. onCreateView inflates
 * the layout, sets the activity title through MainActivity, finds the views and starts
 * HomeAsynctask. That task fills list with one FoodlistItems per JSON entry, holding its mid, name
 * and image. Its onPostExecute binds HomeAdapter to the grid and opens FoodListActivity for a
 * tapped entry, passing its id, name and image.
 */
package com.renrezo.midnighthunger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrezo.midnighthunger.R;
import com.renrezo.midnighthunger.adapter.HomeAdapter;
import com.renrezo.midnighthunger.jsonservice.ServiceHandler;
import com.renrezo.midnighthunger.model.FoodlistItems;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    GridView gv_home;
    View rootView;
    private Toolbar toolbar;
    TextView tv_title;
    ImageView iv_icon;
    ArrayList<FoodlistItems> list;
    HomeAdapter adapter;
    FoodlistItems foodlistItems;
    private SmoothProgressBar mPocketBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        toolbar = rootView.findViewById(R.id.tool_bar);
        tv_title = rootView.findViewById(R.id.tv_title);
        iv_icon = rootView.findViewById(R.id.iv_icon);

        ((MainActivity) getActivity()).setActionBarTitle("MID Night hunger");
        // init runs after rootView is inflated because it looks its views up in rootView.
        init();

        // Created before the task starts because doInBackground appends to it.
        list = new ArrayList<>();
        new HomeAsynctask().execute();
        return rootView;
    }

    public void init() {
        gv_home = rootView.findViewById(R.id.gv_home);
        mPocketBar = rootView.findViewById(R.id.pocket);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Called when the fragment is no longer attached to its activity.  This
     * is called after {@link #onDestroy()}.
     */
    @Override
    public void onDetach() {
        super.onDetach();


    }

    class HomeAsynctask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... arg0) {


            ServiceHandler handler = new ServiceHandler();
            // 1 selects a GET request in ServiceHandler
            String jsnStr = handler.makeServiceCall("http://api.example/index.php/webapp/", 1);
            if (jsnStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsnStr);
                    // Expects an object whose list array holds objects with mid, name and image
                    // strings. Items parsed before a JSONException stay in list, and a null
                    // response leaves it empty.
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String mid = jsonObject1.getString("mid");
                        String name = jsonObject1.getString("name");
                        String image = jsonObject1.getString("image");
                        foodlistItems = new FoodlistItems(mid, image, name, 0, null, null, null, 0, null, null, null, null, 0);

                        list.add(foodlistItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment can be detached before the download ends. Without an activity there is
            // no context for the adapter, so the UI update is skipped.
            if (getActivity() == null) return;
            adapter = new HomeAdapter(getActivity().getApplicationContext(), list);
            gv_home.setAdapter(adapter);
            mPocketBar.setVisibility(View.GONE);
            gv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id comes from the tapped cell's tv_m_id view, while the title and image
                    // come from list at the same position. Both assume the grid order matches
                    // list.
                    TextView tv_m_id = view.findViewById(R.id.tv_m_id);
                    String mid = tv_m_id.getText().toString();
                    Intent i = new Intent(getActivity(), FoodListActivity.class);
                    i.putExtra("food", mid);
                    i.putExtra("title_name", list.get(position).getFood_name());
                    i.putExtra("img", list.get(position).getImg_food());
                    startActivity(i);

                }
            });
        }
    }
}
