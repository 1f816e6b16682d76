/*
 * Lets the shop's owner restyle the shop page and see each change in a live preview before saving
 * it. onPreCreate takes the signed-in shop from UserDataManager and puts its id into
 * decorationReq. loadData wires up the WebView and the three chooser grids, and onSetupComplete
 * then opens the shop page and fetches the saved styles. decorationReq is the shared state: the
 * server reply, an uploaded picture and every finished page load feed it, and buildStyleScript
 * pushes it into the page each time. save copies it into a new request, posts it, and closes the
 * screen on success.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RequestParams;
import com.torbeno.android.hotshop.ActivityNavigator;
import com.torbeno.android.hotshop.R;
import com.torbeno.android.hotshop.UserDataManager;
import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.domain.shop.ShopDecorationReq;
import com.torbeno.android.hotshop.domain.shop.ShopDecorationResp;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageRes;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.vo.AvatarVO;
import com.torbeno.android.hotshop.domain.vo.ColorVO;
import com.torbeno.android.hotshop.domain.vo.ComposingVO;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.http.RequestCallBack;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.Saveable;
import com.torbeno.android.hotshop.ui.adapter.AvatarAdapter;
import com.torbeno.android.hotshop.ui.adapter.ColorAdapter;
import com.torbeno.android.hotshop.ui.adapter.ComposingAdapter;
import com.torbeno.android.hotshop.ui.dialog.LoadingDialog;
import com.torbeno.android.hotshop.util.CommonUtils;
import com.torbeno.android.hotshop.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺装修: the shop page in a WebView above three choosers (avatar style, font colour, product
 * layout). Each choice goes into decorationReq and is shown at once by running buildStyleScript in
 * the page; the right button saves decorationReq (ApiClient.updateShopDecoration). The current
 * styles are read from the server when the screen opens (ApiClient.submitShopInfo, stylesUrl).
 */
public class ShopDecorationActivity extends BaseActivity implements Saveable {

    /** Request code of the picture picker for an own avatar picture. */
    private static final int REQUEST_AVATAR_IMAGE = 768;

    /**
     * Ids for showDialog/removeDialog, turned into dialogs by onCreateDialog; they only need to
     * differ from each other and from any ids the base class uses.
     */
    private static final int DIALOG_LOADING = 1001;
    private static final int DIALOG_SAVING = 1002;
    private static final int DIALOG_UPLOADING = 1003;

    /** The styles as chosen on this screen. */
    public ShopDecorationReq decorationReq = new ShopDecorationReq();

    /**
     * Stays null until loadData and is set back to null in onDestroy, which is why the
     * asynchronous callbacks test it before use.
     */
    public WebView webView;

    /**
     * Null when no shop is stored for the user; onSetupComplete then closes the screen.
     */
    private ShopVO shop;

    /**
     * Set in loadData; applySavedStyles and the upload callback use them to move the selection
     * when styles arrive from outside a click.
     */
    private AvatarAdapter avatarAdapter;
    private ColorAdapter colorAdapter;
    private ComposingAdapter composingAdapter;

    /**
     * Reads the replies; the styles come back as a ShopDecorationReq, whose request-parameter
     * plumbing (RequestParams, BaseRequest) is not part of the JSON and is left out.
     */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // The test is on the class that declares the field, so it applies to fields of those
            // classes wherever they appear, both when parsing replies and when writing the style
            // map.
            return field.getDeclaringClass() == RequestParams.class
                    || field.getDeclaringClass() == BaseRequest.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    @Override
    protected final void onPreCreate() {
        // Runs before the views exist, so without a shop the id stays unset and onSetupComplete
        // later ends the screen.
        shop = UserDataManager.getInstance(this).getShop();
        if (shop != null) {
            decorationReq.setShopId(shop.getId());
        }
    }

    @Override
    protected final void initViews() {
        showBackButton();
        setTitleText(getString(R.string.shop_decoration_title));
        showLeftNav(R.drawable.ic_bar_shop_preview);
        setRightNavIcon(true, R.string.common_save);
        setRightNavListener(this);
    }

    @Override
    protected final void bindListeners() {
        // The layout is set here, and findViewById in loadData depends on it already being in
        // place.
        setContentView(R.layout.activity_shop_decoration);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void loadData() {
        // JavaScript has to be on for the "javascript:" addresses built by buildStyleScript to run
        // in the page.
        webView = (WebView) findViewById(R.id.shop_decoration_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Each new page starts without the styles applied, so they are pushed again after
            // every load, including redirects and reloads.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // the page is shown with the styles chosen so far
                view.loadUrl(buildStyleScript(decorationReq));
            }
        });

        // The grids get as many columns as their adapters have items (5, 5 and 3), so each chooser
        // is laid out as one row.
        avatarAdapter = new AvatarAdapter(this, createAvatars());
        colorAdapter = new ColorAdapter(this, createColors());
        composingAdapter = new ComposingAdapter(this, createComposings());
        bindGrid(R.id.shop_decoration_avatar_grid, avatarAdapter.getCount()).setAdapter(avatarAdapter);
        bindGrid(R.id.shop_decoration_color_grid, colorAdapter.getCount()).setAdapter(colorAdapter);
        bindGrid(R.id.shop_decoration_composing_grid, composingAdapter.getCount()).setAdapter(composingAdapter);
    }

    private GridView bindGrid(int id, int columns) {
        GridView grid = (GridView) findViewById(id);
        grid.setNumColumns(columns);
        return grid;
    }

    @Override
    protected final void onSetupComplete() {
        // With no stored shop there is nothing to preview or save.
        if (shop == null) {
            finish();
            return;
        }
        // An empty shop address leaves the preview blank, but the saved styles are still fetched
        // so the choosers show them.
        if (!StringUtils.isEmpty(shop.getShopUrl())) {
            webView.loadUrl(shop.getShopUrl());
        }
        // Runs whether or not a page was loaded; applySavedStyles later pushes the result into
        // whatever page is showing.
        loadStyles();
    }

    /**
     * The value strings are what decorationReq.avatarStyle holds and what applySavedStyles matches
     * against. "custom" uses the uploaded picture in decorationReq.avatar. Only the last entry,
     * whose value is empty, has its final flag set to true.
     */
    private List<AvatarVO> createAvatars() {
        List<AvatarVO> avatars = new ArrayList<AvatarVO>();
        avatars.add(new AvatarVO(R.drawable.shop_decoration_item_normal, R.drawable.shop_decoration_item_selected,
                getString(R.string.shop_decoration_avatar_custom), "custom", false));
        avatars.add(new AvatarVO(R.drawable.shop_decoration_item_normal, R.drawable.shop_decoration_item_selected,
                getString(R.string.shop_decoration_avatar_upload), "upload", false));
        avatars.add(new AvatarVO(R.drawable.shop_decoration_item_normal, R.drawable.shop_decoration_item_selected,
                getString(R.string.shop_decoration_avatar_style2), "imagestyle2", false));
        avatars.add(new AvatarVO(R.drawable.shop_decoration_item_normal, R.drawable.shop_decoration_item_selected,
                getString(R.string.shop_decoration_avatar_style1), "imagestyle1", false));
        avatars.add(new AvatarVO(R.drawable.shop_decoration_item_normal, R.drawable.shop_decoration_item_selected,
                getString(R.string.shop_decoration_avatar_default), "", true));
        return avatars;
    }

    /**
     * Each value is a hex colour string stored as fontColor. Only the last, "#333333", has its
     * final flag set to true.
     */
    private List<ColorVO> createColors() {
        List<ColorVO> colors = new ArrayList<ColorVO>();
        colors.add(new ColorVO("#ffffff", R.drawable.shop_decoration_color_white, R.drawable.shop_decoration_color_white_selected, false));
        colors.add(new ColorVO("#e4393c", R.drawable.shop_decoration_color_red, R.drawable.shop_decoration_color_red_selected, false));
        colors.add(new ColorVO("#ff9900", R.drawable.shop_decoration_color_orange, R.drawable.shop_decoration_color_orange_selected, false));
        colors.add(new ColorVO("#3c8dde", R.drawable.shop_decoration_color_blue, R.drawable.shop_decoration_color_blue_selected, false));
        colors.add(new ColorVO("#333333", R.drawable.shop_decoration_color_black, R.drawable.shop_decoration_color_black_selected, true));
        return colors;
    }

    /**
     * The values "bigimg", "grid" and "list" are stored as listView. Only "bigimg" has its final
     * flag set to true.
     */
    private List<ComposingVO> createComposings() {
        List<ComposingVO> composings = new ArrayList<ComposingVO>();
        composings.add(new ComposingVO(R.drawable.shop_decoration_item_normal, R.drawable.shop_decoration_item_selected,
                getString(R.string.shop_decoration_composing_big), "bigimg", true));
        composings.add(new ComposingVO(R.drawable.shop_decoration_item_normal, R.drawable.shop_decoration_item_selected,
                getString(R.string.shop_decoration_composing_grid), "grid", false));
        composings.add(new ComposingVO(R.drawable.shop_decoration_item_normal, R.drawable.shop_decoration_item_selected,
                getString(R.string.shop_decoration_composing_list), "list", false));
        return composings;
    }

    /**
     * Reads the shop's saved styles and marks them in the three choosers.
     */
    private void loadStyles() {
        // Offline, the choosers keep the flags set in the create methods and decorationReq keeps
        // only the shop id.
        if (!networkConnected) {
            CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
            return;
        }
        showDialog(DIALOG_LOADING);
        // The reply has a status code inside its body, so an HTTP success is not enough: only a
        // parsed body with errorCode 200 and non-null data is applied. Anything else is dropped
        // without a message.
        requestManager.submitShopInfo(new AustriaAsynchResponseHandler(requestManager) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                removeDialog(DIALOG_LOADING);
                ShopDecorationResp resp = parse(responseBody, ShopDecorationResp.class);
                // parse returns null for an empty or unreadable body, and that case is skipped
                // here as well.
                if (resp != null && resp.getErrorCode() == 200 && resp.getData() != null) {
                    applySavedStyles(resp.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                removeDialog(DIALOG_LOADING);
                CommonUtils.showToastRes(ShopDecorationActivity.this, R.string.common_load_failure);
            }
        });
    }

    /**
     * Copies the saved styles into decorationReq field by field and leaves shopId alone, so the id
     * taken in onPreCreate is kept even if the reply carries a different or empty one.
     */
    final void applySavedStyles(ShopDecorationReq saved) {
        decorationReq.setListView(saved.getListView());
        decorationReq.setAvatarStyle(saved.getAvatarStyle());
        decorationReq.setAvatar(saved.getAvatar());
        decorationReq.setFontColor(saved.getFontColor());
        decorationReq.setFontFamily(saved.getFontFamily());
        decorationReq.setBannerImg(saved.getBannerImg());
        decorationReq.setBannerImgId(saved.getBannerImgId());
        decorationReq.setBackgroundColor(saved.getBackgroundColor());
        // Each adapter receives the saved value for its chooser, so a value matching none of the
        // strings in the create methods finds no matching cell.
        avatarAdapter.selectAvatar(saved.getAvatarStyle());
        colorAdapter.selectByValue(saved.getFontColor());
        composingAdapter.selectByComposingValue(saved.getListView());
        // If the page finished loading before the reply came back, onPageFinished ran with the old
        // styles, so the new ones are pushed here. If the page finishes later, onPageFinished
        // pushes them anyway.
        if (webView != null) {
            webView.loadUrl(buildStyleScript(decorationReq));
        }
    }

    /**
     * The avatar chooser's first cell: the own picture uploaded before, or a new one when there is
     * none yet.
     */
    public void onCustomAvatarClick() {
        if (StringUtils.isEmpty(decorationReq.getAvatar())) {
            requestAvatarImage(REQUEST_AVATAR_IMAGE);
        } else {
            decorationReq.setAvatarStyle("custom");
        }
    }

    /**
     * Opens the picture picker for one picture to use as the avatar; the result comes back under
     * requestCode.
     */
    public void requestAvatarImage(int requestCode) {
        // Asks for one picture; onActivityResult handles the result when it comes back under
        // REQUEST_AVATAR_IMAGE.
        ActivityNavigator.startPictureSelect(this, false, Integer.valueOf(1), requestCode);
    }

    /**
     * A "javascript:" address that hands the styles to the shop page's setShopStyle function (the
     * page applies them to itself); a page without that function is left as it is.
     */
    public String buildStyleScript(ShopDecorationReq req) {
        // Every style goes into the map, empty or not. bannerImgId stays out because the page is
        // given the banner's address, not its id.
        Map<String, String> styles = new HashMap<String, String>();
        styles.put("avatarStyle", req.getAvatarStyle());
        styles.put("avatar", req.getAvatar());
        styles.put("fontColor", req.getFontColor());
        styles.put("fontFamily", req.getFontFamily());
        styles.put("backgroundColor", req.getBackgroundColor());
        styles.put("listView", req.getListView());
        styles.put("bannerImg", req.getBannerImg());
        // gson.toJson writes a JSON object, which is also a valid JavaScript object literal. For
        // example, a red font colour and a grid layout give
        // "javascript:if(window.setShopStyle){window.setShopStyle({...,"fontColor":"#e4393c","listView":"grid",...});}".
        // The key order follows the HashMap and is not fixed.
        return "javascript:if(window.setShopStyle){window.setShopStyle(" + gson.toJson(styles) + ");}";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an intent without data leaves the avatar unchanged.
        if (requestCode == REQUEST_AVATAR_IMAGE && resultCode == RESULT_OK && data != null) {
            // The picker returns a list of file paths, and only the first is used because
            // requestAvatarImage asked for one.
            ArrayList<String> files = data.getStringArrayListExtra("FILE_LIST");
            if (files != null && files.size() > 0) {
                uploadAvatar(files.get(0));
            }
        }
    }

    /**
     * Uploads the picked file and, once the server returns its address, makes it the avatar in
     * "custom" style. The choice is not saved until save runs.
     */
    private void uploadAvatar(String path) {
        if (!networkConnected) {
            CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
            return;
        }
        UploadImageReq req = new UploadImageReq();
        req.setFile(path);
        req.setBelong(FileBelong.SHOP);
        // prepare is called before the request is handed over, as save also does before each send.
        req.prepare();
        showDialog(DIALOG_UPLOADING);
        requestManager.uploadImage(req, new RequestCallBack(requestManager, UploadImageRes.class) {
            @Override
            public void success(Object data) {
                removeDialog(DIALOG_UPLOADING);
                // A reply without data or without a new address counts as a failed upload, and the
                // previous avatar is kept.
                String url = data == null ? null : ((UploadImageRes) data).getNewUrl();
                if (url == null) {
                    showFailure(getString(R.string.common_upload_image_failure));
                    return;
                }
                // The address is stored before the style, so the next script already carries both
                // the new picture and "custom".
                decorationReq.setAvatar(url);
                decorationReq.setAvatarStyle("custom");
                avatarAdapter.selectAvatar("custom");
                if (webView != null) {
                    webView.loadUrl(buildStyleScript(decorationReq));
                }
            }

            @Override
            public void failure(Object error) {
                removeDialog(DIALOG_UPLOADING);
                showFailure(getString(R.string.common_upload_image_failure));
            }

            // The loading dialog is removed first, so it does not stay open when the base class
            // handles the lost connection.
            @Override
            public void networkUnavailable() {
                removeDialog(DIALOG_UPLOADING);
                super.networkUnavailable();
            }
        });
    }

    /**
     * Saves the chosen styles; success closes the screen with RESULT_OK.
     */
    @Override
    public void save() {
        if (!networkConnected) {
            CommonUtils.showToastRes(this, R.string.common_network_unavaiable);
            return;
        }
        // a fresh request each time, since prepare() adds the parameters again on every call
        ShopDecorationReq req = new ShopDecorationReq();
        // The shop id comes from onPreCreate. A screen that opened with a shop always sends it,
        // since onSetupComplete closes the screen otherwise.
        req.setShopId(decorationReq.getShopId());
        req.setListView(decorationReq.getListView());
        req.setAvatarStyle(decorationReq.getAvatarStyle());
        req.setAvatar(decorationReq.getAvatar());
        req.setFontColor(decorationReq.getFontColor());
        req.setFontFamily(decorationReq.getFontFamily());
        req.setBannerImgId(decorationReq.getBannerImgId());
        req.setBackgroundColor(decorationReq.getBackgroundColor());
        req.prepare();
        showDialog(DIALOG_SAVING);
        requestManager.updateShopDecoration(req, new AustriaAsynchResponseHandler(requestManager) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                removeDialog(DIALOG_SAVING);
                ShopDecorationResp resp = parse(responseBody, ShopDecorationResp.class);
                // Success is judged by errorCode in the body. The parent receives RESULT_OK only
                // in this branch.
                if (resp != null && resp.getErrorCode() == 200) {
                    CommonUtils.showToastRes(ShopDecorationActivity.this, R.string.common_save_success);
                    setResult(RESULT_OK);
                    finish();
                } else if (resp != null && !StringUtils.isEmpty(resp.getMoreInfo())) {
                    CommonUtils.showShortToast(ShopDecorationActivity.this, resp.getMoreInfo());
                } else {
                    CommonUtils.showToastRes(ShopDecorationActivity.this, R.string.common_failure);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                removeDialog(DIALOG_SAVING);
                CommonUtils.showToastRes(ShopDecorationActivity.this, R.string.common_failure);
            }
        });
    }

    /**
     * Returns null instead of throwing: for a null or empty body, and for any exception while
     * decoding the UTF-8 text or mapping the JSON. Callers check for null before using the result.
     */
    final <T> T parse(byte[] body, Class<T> type) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            // Uses the same Gson as buildStyleScript, so fields declared by RequestParams or
            // BaseRequest are never filled from a reply.
            return gson.fromJson(new String(body, "UTF-8"), type);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Each callback uses removeDialog instead of dismissing, so the dialog is dropped and a
        // new one is built here the next time its id is shown.
        switch (id) {
            case DIALOG_LOADING:
                return new LoadingDialog(this, getString(R.string.common_dialog_loading));
            case DIALOG_SAVING:
                return new LoadingDialog(this, getString(R.string.common_dialog_saveing));
            case DIALOG_UPLOADING:
                return new LoadingDialog(this, getString(R.string.common_dialog_uploading_images));
            default:
                return super.onCreateDialog(id, args);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down. Clearing the field
        // afterwards makes a reply that arrives late skip the script call instead of using a
        // destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
