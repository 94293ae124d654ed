/*
 * Shows a list of food items read from a bundled raw resource, which is decrypted and parsed as
 * JSON into FoodItem objects for a DeliveryRvAdapter. onViewCreated sets up the title, then looks
 * up the view, then runs initData, and that order matters because initRv needs rv to be found
 * first. initData calls showLoading, builds the list on the main thread, and one second later
 * clears firstLoad and calls showComplete. The retry listener runs the same path again.
 */
package com.calvozo.horn.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;
import com.calvozo.horn.adapter.DeliveryRvAdapter;
import com.calvozo.horn.model.FoodItem;
import com.calvozo.horn.utils.AESPKCS5Padding;
import com.calvozo.horn.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryFragment extends BaseFragment {

    private RecyclerView rv;
    private DeliveryRvAdapter adapter;

    public static DeliveryFragment newInstance() {
        return new DeliveryFragment();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stores the inflated layout in the inherited view field, which initView then searches for
        // rv.
        view = inflater.inflate(R.layout.fragment_delivery,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle(view);
        initView();
        initData();
    }

    private void initData() {
        showLoading();
        initRv();
        // The list is built before this 1000 ms timer starts, so the delay only holds the loading
        // state before showComplete runs.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                firstLoad = false;
                showComplete();
            }
        }, 1000);
    }

    private void initView() {
        rv = view.findViewById(R.id.rv);

    }

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each call creates a new adapter, so a retry rebuilds the list from the resource instead
        // of updating the old adapter.
        adapter = new DeliveryRvAdapter(getContext(), getArrayList());
        rv.setAdapter(adapter);
    }

    /**
     * Expects the decrypted text to be a JSON object whose data array holds objects with string
     * fields time, name and money. An exception inside the try stops the loop and returns the
     * items added so far, which is an empty list if the first entry fails.
     */
    private List<FoodItem> getArrayList() {
        String d_config = getFromRaw(R.raw.d_config);
        String decrypt = AESPKCS5Padding.DECRYPT.doFinal(d_config, "REPLACE_WITH_KEY");
        List<FoodItem> arrayList = new ArrayList<FoodItem>();
        try {
            JSONObject jsonObject = new JSONObject(decrypt);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                FoodItem foodItem = new FoodItem();
                foodItem.setTime(jsonArray.getJSONObject(i).getString("time"));
                foodItem.setName(jsonArray.getJSONObject(i).getString("name"));
                foodItem.setMoney(jsonArray.getJSONObject(i).getString("money"));
                arrayList.add(foodItem);
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    @Override
    public StatusLayout.OnRetryListener getOnRetryListener() {
        return new StatusLayout.OnRetryListener() {
            @Override
            public void onRetry(StatusLayout statusLayout) {
                // A retry repeats the whole load, including showLoading and the one-second timer.
                initData();
            }
        };
    }

}
