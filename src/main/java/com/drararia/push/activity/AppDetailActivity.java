/*
 * Shows one app's details page (icon, name, rating, size and download count, description,
 * screenshots and a row of recommended apps) and drives its download, install or open button.
 * onCreate resolves the app id from the intent or saved state, registers the activity as a
 * listener on AppInfoCache, then loadAppInfo binds from the cache or asks the cache to fetch the
 * details. bindAppInfo fills the views and, when the app lists recommends, fetches those as well,
 * and buildRecommendViews turns them into one holder per recommended app. State changes are posted
 * to the handler as MSG_UPDATE_APP_INFO messages carrying the AppInfo. updateStateUI maps a state
 * code onto both the main button and the matching recommend row.
 */
package com.drararia.push.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drararia.push.R;
import com.drararia.push.advert.AppActions;
import com.drararia.push.advert.LogUtils;
import com.drararia.push.bean.AppInfo;
import com.drararia.push.cache.AppInfoCache;
import com.drararia.push.dialog.ShotsDialog;
import com.drararia.push.download.DownloadManager;
import com.drararia.push.listener.AppItemListener;
import com.drararia.push.view.ScreenShotHorizontalScrollView;
import com.drararia.push.view.ScreenShotsImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用详情页面
 *
 */
public class AppDetailActivity extends BaseActivity implements View.OnClickListener,
        AppItemListener {

    /**
     * Message code for every state-update message this class posts; the AppInfo to show travels as
     * the message object.
     */
    private static final int MSG_UPDATE_APP_INFO = 8;
    private static final int MSG_RESERVED = 9;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage permission
     * request made by startDownload.
     */
    private static final int REQUEST_PERMISSION = 7;

    private ScreenShotHorizontalScrollView screenShotScroll = null;
    private NestedScrollView scrollView;
    private TextView moreText;// 显示更多
    private LinearLayout detailLayout;// 详情描述布局
    private TextView detailsText;// 详情描述
    private TextView stateText;
    private TextView percentageText;// 百分比提示
    private Button backButton;// 返回按钮
    private TextView titleView;// 页面标题
    private ImageView appIconView;// 应用图标
    private RatingBar ratingBar;// 显示评分
    private TextView sizeAndDownText;// 大小和下载次数
    private TextView downText;// 下载提示
    private LinearLayout progressLayout;// 下载进度布局
    private Button cancelButton;// 取消下载按钮
    private ProgressBar progressBar;// 下载进度条
    private LinearLayout recommendLayout;
    private TextView toolbarTitle;// toolbar标题
    ImageView backdropView;// 应用头部背景图片
    private View appBar;
    private Handler handler;
    private DownloadManager downloadManager;

    /**
     * Used as the cache key in loadAppInfo and saved under "dataa1" so it survives recreation of
     * the activity.
     */
    private String appId = "";
    /**
     * Only read from the intent or saved state and written back under "data3"; it falls back to 0
     * when absent.
     */
    int pushId;
    AppInfoCache appInfoCache;
    /**
     * The app this page shows; loadAppInfo sets it directly on a cache hit, and onClick and the
     * fill methods read it without a null check.
     */
    AppInfo appInfo;
    /**
     * Rebuilt by buildRecommendViews in the same order as appInfo.recommendList and searched by
     * findRecommendHolder; null until the first build.
     */
    List<RecommendHolder> recommendHolders;// 推荐的应用列表holder
    /**
     * 需要runtime 权限时暂存的应用
     */
    private AppInfo pendingAppInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_app_detail);

        Intent intent = getIntent();
        // Saved state is read first so that a non-empty intent id below takes priority; the
        // pushId is likewise overwritten from the intent whenever one is present, defaulting to
        // 0.
        if (savedInstanceState != null) {
            appId = savedInstanceState.getString("dataa1");
            pushId = savedInstanceState.getInt("data3", 0);
        }

        // The loading state stays on until bindAppInfo turns it off, or the error view below
        // replaces it.
        showLoading(true);
        String newAppId = "";
        if (intent != null) {
            newAppId = intent.getStringExtra("dataa1");
            pushId = intent.getIntExtra("data3", 0);
        }

        // This returns before bindViews and the listener registration, so appInfoCache and handler
        // stay null on this path.
        if (TextUtils.isEmpty(newAppId) && TextUtils.isEmpty(appId)) {
            showError(R.drawable.empt, "数据异常", false);
            return;
        }

        if (!TextUtils.isEmpty(newAppId)) {
            appId = newAppId;
        }

        // Order matters: views must be bound and the handler created before loadAppInfo, because a
        // cache hit binds synchronously and fillAppViews posts to the handler.
        bindViews();
        handler = new AppDetailHandler(this);
        appInfoCache = AppInfoCache.getInstance(this);
        downloadManager = DownloadManager.getInstance(this);
        // Registering here routes this cache's change events into onAppChanged; onDestroy removes
        // the listener again.
        appInfoCache.addListener(this);

        loadAppInfo();
    }

    @Override
    protected void onRetry() {
        // Retries with the same appId, so a result cached since the first attempt is now bound at
        // once instead of fetched.
        loadAppInfo();
    }

    /**
     * 拉取应用信息
     */
    private void loadAppInfo() {
        // A cache hit binds synchronously; a miss asks AppInfoCache for the details of a
        // one-element id array and hands the result to an AppDetailCallback holding this activity.
        AppInfo appInfo = appInfoCache.getCached(appId);
        if (appInfo != null) {
            this.appInfo = appInfo;
            bindAppInfo();
        } else {
            appInfoCache.fetchAppDetails(new String[]{appId},
                    new AppDetailCallback(this));
        }
    }

    /**
     * bind 应用详情页面数据
     */
    final void bindAppInfo() {
        // Requires appInfo to be set, and fillAppViews calls description.length(), so description
        // must be non-null as well; loading is hidden only after both fill steps.
        fillAppViews();
        fillScreenShots();
        showLoading(false);

        // Recommends are a second fetch, made only for a non-null, non-empty id array; otherwise
        // the recommend layout stays empty.
        if (appInfo.recommends != null && appInfo.recommends.length > 0) {
            loadRecommends();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that onCreate reads, so a recreated activity restores the id even without an
        // intent extra.
        outState.putString("dataa1", appId);
        outState.putInt("data3", pushId);
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        appBar = findViewById(R.id.appbar);
        backButton = (Button) findViewById(R.id.bt_back);
        backButton.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.tv_barname);
        toolbarTitle.setVisibility(View.INVISIBLE);
        backdropView = (ImageView) findViewById(R.id.backdrop);
        appIconView = (ImageView) findViewById(R.id.iv_appicon);
        titleView = (TextView) findViewById(R.id.tv_title);
        ratingBar = (RatingBar) findViewById(R.id.rb_xing);
        sizeAndDownText = (TextView) findViewById(R.id.tv_size_down_count);

        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        stateText = (TextView) findViewById(R.id.tv_state);
        percentageText = (TextView) findViewById(R.id.tv_percentage);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        // The download label is a TextView with id bt_down; onClick dispatches on that id, and
        // showDownloadLayout swaps it with the progress row and cancel button.
        downText = (TextView) findViewById(R.id.bt_down);
        cancelButton = (Button) findViewById(R.id.drararia_bt_cancel_down);

        downText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        // A tap anywhere on the description block toggles between collapsed and expanded text in
        // onClick.
        detailLayout.setOnClickListener(this);
        detailsText = (TextView) findViewById(R.id.details);
        moreText = (TextView) findViewById(R.id.drararia_tv_more);
        screenShotScroll = (ScreenShotHorizontalScrollView) findViewById(R.id.introduction_screen_shot_horizontalScrollView);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
    }

    /**
     * 填充app信息 图标、应用名称、应用大小、下载量、评分、应用介绍
     */
    private void fillAppViews() {
        toolbarTitle.setText(appInfo.title);
        imageLoader.displayImage(appInfo.appIcon, appIconView, imageOptions);

        imageLoader.displayImage(appInfo.backgroundIcon, backdropView, imageOptions,
                new AppDetailImageListener(this));

        titleView.setText(appInfo.title);
        // The score is truncated, not rounded: a score of 4.7 sets progress 4.
        ratingBar.setProgress((int) appInfo.score);
        // The format string receives the size as formatted by Formatter.formatFileSize and
        // downloadVl turned into text by concatenation with an empty string.
        sizeAndDownText.setText(String.format(getString(R.string.sizeAndDown),
                Formatter.formatFileSize(this, appInfo.size), appInfo.downloadVl + ""));

        detailsText.setText(appInfo.description);
        // Descriptions shorter than 80 characters hide the "more" hint; longer ones keep the
        // visibility the layout gives it.
        if (appInfo.description.length() < 80) {
            moreText.setVisibility(View.GONE);
        }
        // Posts the main app so its button label follows its current state code as soon as the
        // page binds.
        handler.sendMessage(handler.obtainMessage(MSG_UPDATE_APP_INFO, appInfo));
    }

    /**
     * 填充应用截屏.
     *
     */
    private void fillScreenShots() {
        // A fresh horizontal row is built on each call and swapped in below, so a second call
        // replaces the old screenshots instead of appending to them.
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.HORIZONTAL);
        if (appInfo.screenshots != null) {
            for (int i = 0; i < appInfo.screenshots.size(); i++) {
                ScreenShotsImageView iv = new ScreenShotsImageView(this);
                iv.setLayoutParams(new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.screen_shot_img_width),
                        (int) getResources().getDimension(R.dimen.screen_shot_img_height)));
                int left = (int) getResources().getDimension(R.dimen.dip7);
                int top = (int) getResources().getDimension(R.dimen.dip10);
                // Only the last image of three or more also gets right padding. With 3
                // screenshots, index 2 is padded on both sides and indexes 0 and 1 only on the
                // left; with 2, neither gets right padding.
                if (i == appInfo.screenshots.size() - 1 && appInfo.screenshots.size() >= 3) {
                    // 最后一个图片设置padding
                    iv.setPadding(left, top, left, top);
                } else {
                    iv.setPadding(left, top, 0, top);
                }
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setOnClickListener(this);
                // onClick reads this index tag to open ShotsDialog at the tapped screenshot.
                iv.setTag(i);
                imageLoader.displayImage(appInfo.screenshots.get(i), iv, imageOptions);
                lay.addView(iv);
            }
            // Reached only when screenshots is non-null; otherwise the scroll view keeps whatever
            // it already holds.
            screenShotScroll.removeAllViews();
            screenShotScroll.addView(lay);
        }
    }


    /**
     * 加载推荐信息
     */
    private void loadRecommends() {
        // Fetches details for all recommended ids in one call and passes the result to a
        // RecommendCallback holding this activity.
        appInfoCache.fetchAppDetails(appInfo.recommends, new RecommendCallback(this));
    }

    /**
     * 生成apps
     */
    final void buildRecommendViews() {
        // The list is reused and cleared, and the layout emptied, so a repeated build leaves
        // exactly one row per recommended app.
        if (recommendHolders == null) {
            recommendHolders = new ArrayList<RecommendHolder>();
        } else {
            recommendHolders.clear();
        }
        recommendLayout.removeAllViews();

        if (appInfo != null && appInfo.recommendList != null && appInfo.recommendList.size() > 0) {
            for (int i = 0; i < appInfo.recommendList.size(); i++) {
                final AppInfo recommended = this.appInfo.recommendList.get(i);
                View view = View.inflate(this, R.layout.gridview_item, null);
                RecommendHolder holder = new RecommendHolder(view, recommended);
                // The label and the icon both carry the row index i, which equals the app's
                // position in recommendList and in recommendHolders.
                holder.downView.setTag(i);
                // Posts each recommended app so its row label is set from its state code the same
                // way as the main button.
                handler.sendMessage(handler.obtainMessage(MSG_UPDATE_APP_INFO, recommended));
                holder.downView.setOnClickListener(new AppStateClickListener(this));
                holder.iconView.setTag(i);
                holder.iconView.setOnClickListener(new AppDetailOpenListener(this));
                recommendLayout.addView(view);
                recommendHolders.add(holder);
            }
        }
    }

    /**
     * Ties one inflated gridview_item row to its AppInfo; findRecommendHolder matches on that
     * AppInfo's appId.
     */
    class RecommendHolder {
        public TextView nameView;
        public TextView sizeView;
        public TextView downView;
        public ImageView iconView;
        public AppInfo appInfo;

        public RecommendHolder(View view, final AppInfo appInfo) {
            this.appInfo = appInfo;
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            sizeView = (TextView) view.findViewById(R.id.tv_size);
            downView = (TextView) view.findViewById(R.id.tv_down);

            // Icon, size and name are set once at construction; afterwards only downView's text
            // changes, through updateStateUI.
            AppDetailActivity.this.imageLoader.displayImage(appInfo.appIcon,
                    iconView, AppDetailActivity.this.imageOptions);
            sizeView.setText(Formatter.formatFileSize(getApplicationContext(), appInfo.size));
            nameView.setText(appInfo.title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Screenshot views are checked by type first because they are created in code without an
        // id; every other clickable view is dispatched by id.
        if (v instanceof ScreenShotsImageView) {
            int position = (Integer) v.getTag();
            new ShotsDialog(AppDetailActivity.this, position, appInfo.screenshots).show();
        } else {
            int id = v.getId();
            if (id == R.id.bt_back) {// 返回按钮
                finish();
            } else if (id == R.id.bt_down) {//下载\安装\打开
                // States 126, 124 and 128 start a download, 130 opens the installed app by package
                // name, and 127 installs the file at filePath; any other state does nothing.
                if (appInfo.state == 126 || appInfo.state == 124 || appInfo.state == 128) {
                    // Both branches show the progress row: true means the download began, and
                    // false means a permission request went out and onRequestPermissionsResult
                    // will start it.
                    if (startDownload(appInfo)) {
                        showDownloadLayout(true);
                    } else {
                        showDownloadLayout(true);
                        downText.setText(R.string.drararia_down);
                    }
                } else if (appInfo.state == 130) {
                    AppActions.openApp(
                            getApplicationContext(), appInfo.packageName);
                } else if (appInfo.state == 127) {
                    AppActions.installApk(
                            getApplicationContext(), appInfo.filePath);
                }
            } else if (id == R.id.drararia_bt_cancel_down) {
                // Cancelling resets the bar to 0 and restores the label right away, before any new
                // state arrives.
                downloadManager.cancelDownload(appInfo);
                progressBar.setProgress(0);
                showDownloadLayout(false);
            } else if (id == R.id.ll_detail) {//详情布局的点击 隐藏或显示全部介绍
                // The tag starts null, so the first tap takes the else branch, expands to 50 lines
                // and sets tag 0. The next tap sees 0, collapses to 4 lines and sets 1, and taps
                // alternate from then on.
                if (detailsText.getTag() != null && (Integer) detailsText.getTag() != 1) {
                    detailsText.setTag(1);
                    detailsText.setMaxLines(4);
                    moreText.setVisibility(View.VISIBLE);
                } else {
                    detailsText.setTag(0);
                    detailsText.setMaxLines(50);
                    moreText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 是否显示下载布局
     *
     * @param show 是否显示
     */
    private void showDownloadLayout(boolean show) {
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            downText.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the progress row's space, so the layout does not
            // shift when a download stops.
            progressLayout.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.GONE);
            downText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAppChanged(AppInfo app) {
        // Each reported change is handed to the handler as a message rather than touching views
        // here.
        handler.sendMessage(handler.obtainMessage(MSG_UPDATE_APP_INFO, app));
    }

    /**
     * 更新下载状态ui
     *
     * @param app 应用信息
     */
    void updateStateUI(AppInfo app) {
        LogUtils.log("updateDtateUI");
        // Changes that arrive before appInfo is set are dropped, even those for recommended apps.
        if (appInfo != null) {
            // Percentage of bytes done, truncated: 2500000 of 10000000 bytes gives 0.25 * 100 =
            // 25. With size 0 the float division gives NaN or Infinity, which the int cast turns
            // into 0 or Integer.MAX_VALUE.
            int progress = (int) ((float) app.downSize / (float) app.size * 100);
            // isEqual and holder are checked independently, so one change can update both the main
            // button and a recommend row.
            boolean isEqual = app.appId.equals(appInfo.appId);
            RecommendHolder holder = findRecommendHolder(app.appId);
            switch (app.state) {
                case 130:// 应用已安装
                    if (isEqual) {
                        showDownloadLayout(false);
                        downText.setText(R.string.app_open);
                    }
                    if (holder != null) {
                        holder.downView.setText(R.string.app_open);
                    }
                    break;
                case 127://下载完毕
                    if (isEqual) {
                        showDownloadLayout(false);
                        downText.setText(R.string.drararia_downfinish);
                    }
                    if (holder != null) {
                        holder.downView.setText(R.string.drararia_downfinish);
                    }
                    break;
                case 123://下载中
                    if (isEqual) {
                        // The layout is switched only on the first progress update, not on every
                        // tick.
                        if (progressLayout.getVisibility() != View.VISIBLE) {
                            showDownloadLayout(true);
                        }
                        // With no bytes yet a generic downloading label shows; after that the text
                        // reads downloaded size/total size, both formatted by
                        // Formatter.formatFileSize.
                        if (app.downSize <= 0) {
                            stateText.setText(R.string.drararia_downloading);
                        } else {
                            stateText.setText(Formatter.formatFileSize(this, app.downSize) + "/"
                                    + Formatter.formatFileSize(this, app.size));
                        }
                        percentageText.setText(progress + "%");
                        progressBar.setProgress(progress);
                    }
                    if (holder != null) {
                        holder.downView.setText(R.string.drararia_downloading);
                    }
                    break;
                case 128:
                    if (isEqual) {
                        showDownloadLayout(false);
                        downText.setText(R.string.drararia_down);
                    }
                    if (holder != null) {
                        holder.downView.setText(R.string.drararia_down);
                    }
                    break;
                case 126:
                    if (isEqual) {
                        showDownloadLayout(false);
                        downText.setText(R.string.drararia_down);
                    }
                    if (holder != null) {
                        holder.downView.setText(R.string.drararia_down);
                    }
                    break;
                case 124:
                    if (isEqual) {
                        showDownloadLayout(false);
                        downText.setText(R.string.drararia_update);
                    }
                    if (holder != null) {
                        holder.downView.setText(R.string.drararia_update);
                    }
                    break;
                case 129:
                    if (isEqual) {
                        showDownloadLayout(false);
                        downText.setText(R.string.drararia_downfinish);
                    }
                    if (holder != null) {
                        holder.downView.setText(R.string.drararia_downfinish);
                    }
                    break;
                case 131:
                    if (isEqual) {
                        showDownloadLayout(false);
                        downText.setText(R.string.drararia_downfinish);
                    }
                    if (holder != null) {
                        holder.downView.setText(R.string.drararia_downfinish);
                    }
                    break;
                case 133:
                    if (isEqual) {
                        // The waiting state keeps the progress row visible but leaves the bar and
                        // percentage at their last values.
                        showDownloadLayout(true);
                        stateText.setText(R.string.drararia_waitedown);
                    }
                    if (holder != null) {
                        holder.downView.setText(R.string.drararia_waitedown);
                    }
                    break;
                // Unlisted state codes leave both the main button and the recommend row unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * 开始下载
     *
     * @param app 应用
     */
    boolean startDownload(AppInfo app) {
        // Asks for storage first; onRequestPermissionsResult starts the pending app when granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Only one app can be pending, so a second request before the answer replaces the
            // first.
            pendingAppInfo = app;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return false;
        }
        // Permission is already held, so the download starts at once and true tells onClick it
        // began.
        downloadManager.startDownload(app);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first result is checked because exactly one permission was requested; an
            // empty array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadManager.startDownload(pendingAppInfo);
                // pendingAppInfo is cleared in both branches, so a later grant cannot start a
                // stale app.
                pendingAppInfo = null;
            } else {
                pendingAppInfo = null;
                Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // appInfoCache is null when onCreate returned early on missing data, so there is no listener
        // to remove then.
        if (appInfoCache != null) {
            appInfoCache.removeListener(this);
        }
    }

    /**
     * 查找推荐选项列表项
     *
     * @param appId 应用id
     */
    private RecommendHolder findRecommendHolder(String appId) {
        // Linear scan that returns the first holder whose appId matches; it returns null when no
        // recommends were built or none match, so callers must null-check.
        if (recommendHolders != null && recommendHolders.size() > 0) {
            for (RecommendHolder holder : recommendHolders) {
                if (appId.equals(holder.appInfo.appId)) {
                    return holder;
                }
            }
        }
        return null;
    }


}
