package com.calvozo.horn.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;
import com.calvozo.horn.adapter.FoodRvAdapter;
import com.calvozo.horn.model.FoodItem;
import com.calvozo.horn.utils.AESPKCS5Padding;
import com.calvozo.horn.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a food menu read from the bundled raw resource f_config, decrypted and parsed as JSON.
 */
public class OrderFoodFragment extends BaseFragment {

    private RecyclerView rv;
    private FoodRvAdapter adapter;

    public static OrderFoodFragment newInstance() {
        return new OrderFoodFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_food, container, false);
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
        // The loading state lasts a fixed one second regardless of how long parsing took.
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
        adapter = new FoodRvAdapter(getContext(), getArrayList());
        rv.setAdapter(adapter);
    }

    private List<FoodItem> getArrayList() {
        String f_configs = getFromRaw(R.raw.f_config);
        // The decrypted text must be a JSON object with a "data" array whose entries each carry
        // "time", "type", "name" and "money" strings.
        String decrypt = AESPKCS5Padding.DECRYPT.doFinal(f_configs, "REPLACE_WITH_KEY");
        List<FoodItem> arrayList = new ArrayList<FoodItem>();
        // Errors are swallowed; entries parsed before a missing field or bad JSON stay in the list
        // and the rest are dropped, leaving possibly an empty list.
        try {
            JSONObject jsonObject = new JSONObject(decrypt);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                FoodItem foodItem = new FoodItem();
                foodItem.setTime(jsonArray.getJSONObject(i).getString("time"));
                foodItem.setType(jsonArray.getJSONObject(i).getString("type"));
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
                // Retry re-runs the whole load, building a new adapter from the same resource.
                initData();
            }
        };
    }
}
