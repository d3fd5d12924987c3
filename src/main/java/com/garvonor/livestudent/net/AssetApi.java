/*
 * Reads video asset data: a recommended list, pages, a single detail, the current student's assets
 * and a list requested for one asset. Every method makes one blocking GET through ApiClient,
 * formats its path with Locale.ENGLISH and parses the body with gson, letting ApiException from
 * the client propagate. The instance is a lazily created singleton whose Context comes from the
 * first getInstance call.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvonor.livestudent.model.Asset;
import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;

import java.util.List;
import java.util.Locale;

/**
 * Description : 视频素材Api
 */
public class AssetApi extends AbstractApi {

    private static AssetApi apiInstance;

    private AssetApi(Context context) {
        super(context);
    }

    /**
     * Only the first call constructs; its context is the one kept.
     */
    public static AssetApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new AssetApi(context);
        return apiInstance;
    }

    /**
     * 获取推荐素材列表
     *
     * @throws ApiException
     */
    public List<Asset> listAssets() throws ApiException {
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/asset/video/recommended/%1$d", 5));
        // The TypeToken captures List<Asset> so gson builds Asset elements rather than generic
        // maps.
        return gson.fromJson(response, new TypeToken<List<Asset>>() {
        }.getType());
    }

    /**
     * 获取指定页码的素材列表
     *
     * @param page 页码
     * @throws ApiException
     */
    public List<Asset> listAssetsByPage(int page) throws ApiException {
        // For page 3 the path is .../asset/video/list/3/10.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/asset/video/list/%1$d/10", page));
        return gson.fromJson(response, new TypeToken<List<Asset>>() {
        }.getType());
    }

    /**
     * 获取指定Id的素材信息
     *
     * @param assetId 素材Id
     * @return 素材信息
     * @throws ApiException
     */
    public Asset getAssetDetail(long assetId) throws ApiException {
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/asset/video/%1$d/detail", assetId));
        return gson.fromJson(response, Asset.class);
    }

    /**
     * 获取我的课堂列表
     *
     * @return 素材列表
     * @throws ApiException
     */
    public List<Asset> getMyAssets() throws ApiException {
        // Same path that PayedApi.listPayedVideo requests, parsed here as Asset.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/video", getStudentId()));
        return gson.fromJson(response, new TypeToken<List<Asset>>() {
        }.getType());
    }

    /**
     * 获取素材相关的素材列表
     * @param assetId
     * @throws ApiException
     */
    public List<Asset> getAssetAsset(long assetId) throws ApiException {
        // Uses the same recommended path as listAssets, with assetId in the segment where
        // listAssets puts 5, e.g. asset 42 requests .../recommended/42.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/asset/video/recommended/%1$d", assetId));
        return gson.fromJson(response, new TypeToken<List<Asset>>() {
        }.getType());
    }
}
