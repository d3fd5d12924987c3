/*
 * Plays one video asset. The launch Intent carries either a parcelled Asset or a numeric videoId,
 * and -1 marks a missing id. onCreate parses the Intent, builds the player controller and wires
 * the buttons of both controller bars. It fetches asset details when only an id was given, and
 * always requests the asset list; the first entry's url is handed to the controller to play. When
 * the player is prepared, the video size sets where the fullscreen button sits.
 */
package com.garvonor.livestudent.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.Asset;
import com.garvonor.livestudent.net.AssetApi;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.ui.base.BaseActivity;
import com.garvonor.livestudent.utils.ToastHelper;

import java.util.List;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
    private long videoId;
    private Asset asset;
    private VideoTextureController controller;
    private View rlControllerHorizontal;
    private View rlControllerVertical;
    private View imgFullscreen;

    public static void launch(Context context, Asset asset) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("asset", asset);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // The launch Intent is parsed by the same code that handles later Intents. If neither
        // extra is present, finish() is requested, but onCreate still runs to its end.
        onNewIntent(getIntent());
        setupActionBar();

        controller = new VideoTextureController(this, findViewById(R.id.root),
                new VideoTextureController.PlayerListener() {
                    @Override
                    public void onPrepare(int width, int height) {
                        resetPlayerHeight(width, height);
                    }
                });

        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_back_vertical).setOnClickListener(this);
        imgFullscreen = findViewById(R.id.img_fullscreen);
        imgFullscreen.setOnClickListener(this);
        findViewById(R.id.img_fullscreen_vertical).setOnClickListener(this);
        rlControllerHorizontal = findViewById(R.id.rl_controller_horizontal);
        rlControllerVertical = findViewById(R.id.rl_controller_vertical);

        // Only an id: details are fetched. A parcelled asset: the view is refreshed at once.
        // Neither: nothing is loaded here.
        if (asset == null && videoId != -1) {
            loadVideoDetail();
        } else if (asset != null) {
            refreshView();
        }

        // Runs in every case and uses videoId, which onNewIntent has already taken from
        // asset.assetId when only an asset was passed.
        loadVideoAsset();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_back_vertical:
                finish();
                break;
            case R.id.img_fullscreen:
            case R.id.img_fullscreen_vertical:
                setFullScreen();
                break;
        }
    }

    /**
     * Visibility is read before fillScreen toggles the flag, so the bars swap to match the new
     * state.
     */
    private void setFullScreen() {
        rlControllerHorizontal.setVisibility(controller.isFullScreen() ? View.VISIBLE : View.GONE);
        rlControllerVertical.setVisibility(controller.isFullScreen() ? View.GONE : View.VISIBLE);
        controller.fillScreen();
    }

    /**
     * Same margin rule as the live screen (video height at screen width minus one icon size), but
     * here only the fullscreen button is moved.
     */
    private void resetPlayerHeight(int width, int height) {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        float rate = (float) height / (float) width;

        float marginTop = screenWidth * rate - getResources()
                .getDimensionPixelSize(android.R.dimen.app_icon_size);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgFullscreen.getLayoutParams();
        layoutParams.setMargins(0, (int) marginTop, 0, 0);
        imgFullscreen.setLayoutParams(layoutParams);
    }

    private void loadVideoAsset() {
        setTask(new ApiAsyncTask<List<Asset>>() {
            @Override protected List<Asset> doInBackground() throws ApiException {
                return AssetApi.getInstance(context).getAssetAsset(videoId);
            }

            @Override protected void onPostExecute(List<Asset> assets) {
                super.onPostExecute(assets);
                if (isError()) {
                    ToastHelper.makeText(context, message);
                } else {
                    refreshAssets(assets);
                }
            }
        }.execute());
    }

    private void loadVideoDetail() {
        setTask(new ApiAsyncTask<Asset>() {
            @Override protected Asset doInBackground() throws ApiException {
                return AssetApi.getInstance(context).getAssetDetail(videoId);
            }

            // A successful detail fetch replaces any asset taken from the Intent.
            @Override protected void onPostExecute(Asset video) {
                super.onPostExecute(video);
                if (isError()) {
                    ToastHelper.makeText(context, message);
                } else {
                    asset = video;
                    refreshView();
                }
            }
        }.execute());
    }

    /**
     * The -1 default is how a missing videoId is told apart from a real one.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            asset = intent.getParcelableExtra("asset");
            videoId = intent.getLongExtra("videoId", -1);
        }
        if (asset == null && videoId == -1) {
            finish();
        }
        // Example: launch(context, asset) sets no videoId extra, so videoId reads -1 and is then
        // filled from asset.assetId.
        if (videoId == -1 && asset != null) {
            videoId = asset.assetId;
        }
    }

    @Override protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    /**
     * The controller stops playback after the base class has done its own destroy work.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
    }

    private void refreshView() {
    }

    private void refreshAssets(List<Asset> assets) {
        // Plays only when the list has at least one entry whose url is non-empty. Otherwise
        // nothing plays and no message is shown.
        if (assets != null && assets.size() >= 1 && !TextUtils.isEmpty(assets.get(0).url)) {
            controller.start(assets.get(0).url);
        }
    }

    private void initView() {
        controller.start("rtmp://live.hkstv.hk.lxdns.com/live/hks");
    }
}
