/*
 * Fetches the advertisement list with one blocking GET and parses the JSON array into AdEntity
 * objects; the class is reached through a lazily created singleton.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvonor.livestudent.model.AdEntity;
import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;

import java.util.List;

/**
 * 广告地址API
 */
public class AdApi extends AbstractApi {

    private static AdApi apiInstance;

    private AdApi(Context context) {
        super(context);
    }

    /**
     * Returns the first instance created; context arguments on later calls are ignored.
     */
    public static AdApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new AdApi(context);
        return apiInstance;
    }

    /**
     * 获取广告列表
     * @return  广告列表
     * @throws ApiException
     */
    public List<AdEntity> getAdList() throws ApiException {
        String response = ApiClient.getInstance(context).get("https://www.edu-service.example/edu/ads/list");
        // The TypeToken subclass keeps the generic List<AdEntity> type, which a plain class
        // literal would lose to erasure.
        return gson.fromJson(response, new TypeToken<List<AdEntity>>() {}.getType());
    }
}
