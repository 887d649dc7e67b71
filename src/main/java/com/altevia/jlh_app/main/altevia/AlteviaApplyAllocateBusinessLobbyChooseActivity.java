/*
 * Lets the user pick a city from a list fetched from the server, and returns the choice to the
 * caller as a CityInfoEntity under TAG_CHOOSE_NAME. The city can be picked by tapping a row, by
 * typing to filter the list, or by tapping the located current city. onCreate binds the views,
 * then initData registers a location listener, shows the last location description and calls
 * loadCityList. When that request succeeds, setupListView builds the list, and success or failure
 * both lead to the one-time location permission request. Typing runs a SearchListTask in the
 * background, and refreshListView then switches the adapter between the full list and the filtered
 * one under searchLock.
 */
package com.altevia.jlh_app.main.altevia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.adapter.sadapter.SCitySListViewAdapter;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.CityInfoEntity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.entities.sentities.SCityItemEntity;
import com.altevia.jlh_app.entities.sentities.SListViewDataFactory;
import com.altevia.jlh_app.global.App;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.utils.HttpUtil;
import com.altevia.jlh_app.utils.InputTools;
import com.altevia.jlh_app.utils.JsonUtils;
import com.altevia.jlh_app.utils.TooltipUtils;
import com.altevia.jlh_app.utils.VerifyUtils;
import com.altevia.jlh_app.utils.net.RequestListener;
import com.altevia.jlh_app.view.TitleBarBuilder;
import com.altevia.jlh_app.view.slistview.SListViewBaseAdapter;
import com.altevia.jlh_app.view.slistview.SListViewBaseItemInterface;
import com.altevia.jlh_app.view.slistview.SListViewBaseView;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 选择城市
 */
@RuntimePermissions
public class AlteviaApplyAllocateBusinessLobbyChooseActivity extends BaseActivity {

    @Bind(R.id.slv_counselor_city_choose_listview)
    SListViewBaseView cityListView;
    @Bind(R.id.et_counselor_city_choose_city)
    EditText cityEditText;

    @Bind(R.id.tv_counselor_city_choose_activity_cur_city)
    TextView curCityText;
    @Bind(R.id.ll_more_item_city_choose_activity_cur_city)
    LinearLayout curCityLayout;

    /**
     * Full city list, which stays null until the city request returns; onClick and searchCities
     * both check for that.
     */
    private ArrayList<SListViewBaseItemInterface> cityItems;
    /**
     * Rows matching the current keyword, cleared and rebuilt by each search while holding
     * searchLock.
     */
    private ArrayList<SListViewBaseItemInterface> searchResultItems;
    public static final String TAG_CHOOSE_NAME = "tag_altevia_apply_allocate_business_lobby_choose_name";

    public static final int REQUEST_CODE_SELECT_CITY = 3000;
    public static final int REQUEST_CODE_LOCATION_CITY = 3001;
    public static final int REQUEST_CODE_CITY_ITEM = 3003;
    public static final int REQUEST_CODE_CITY_SEARCH = 3004;

    /**
     * True while the search box holds a non-empty keyword; it decides which list refreshListView
     * shows and is read and written on two threads under searchLock.
     */
    private boolean inSearchMode = false;
    private Object searchLock = new Object();
    /**
     * The latest search task; a new keystroke cancels it if it has not finished yet.
     */
    private SearchListTask searchTask = null;
    /**
     * Static and never reset here, so the location permission flow starts at most once while the
     * process lives, not once per opening of this screen.
     */
    private static boolean permissionRequested = false;
    private UserInfoEntity userInfo = UserInfoEntity.INSTANCE;

    private String lastKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor_city_choose_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates from reaching this destroyed activity; the ButterKnife unbind
        // that follows sets the view fields to null.
        App.getInstance().locationService.unregisterListener(locationListener);
        ButterKnife.unbind(this);
    }

    private void initViews() {
        setupTitleBar();
        initData();
    }

    private void setupTitleBar() {
        new TitleBarBuilder(this, R.id.tb_counselor_city_choose_titlebar)
                .setTitle("选择城市")
                .setLeftText(R.string.btn_nav_bar_return)
                .setLeftTextColor(R.color.color_blue_0D88FF)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard and clears the search box before leaving; the row tap
                        // and the current-city tap do the same before they finish.
                        InputTools.hideKeyboard(cityEditText);
                        InputTools.setText(cityEditText, "");
                        finish();
                    }
                });
    }

    private void initData() {
        // Registered before the description is read, so an update that arrives afterwards still
        // refreshes the current-city row.
        App.getInstance().locationService.registerListener(locationListener);

        searchResultItems = new ArrayList<SListViewBaseItemInterface>();

        String curCity = App.getInstance().locationService.getDescription();
        curCityText.setText(curCity);
        // The row is hidden while no description is known; locationListener shows it once one
        // arrives.
        curCityLayout.setVisibility(VerifyUtils.isNotEmpty(curCity) ? View.VISIBLE : View.GONE);

        cityEditText.addTextChangedListener(new MyTextWatcher());

        loadCityList();
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location and location type 167 are ignored, and the row keeps what it showed.
            if (bdLocation == null) return;
            int errorCode = bdLocation.getLocType();

            if (errorCode == 167) return;

            final String currentCity = App.getInstance().locationService.getDescription();

            // The view updates are posted with runOnUiThread. The null checks skip them once
            // unbind has cleared the fields.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (curCityText != null) curCityText.setText(currentCity);
                    if (curCityLayout != null)
                        curCityLayout.setVisibility(VerifyUtils.isNotEmpty(currentCity) ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * The static flag keeps the flow from starting again. The dispatcher then chooses to start
     * location, to show the rationale, or to ask the system.
     */
    private void requestLocationPermission() {
        if (!permissionRequested) {
            AlteviaApplyAllocateBusinessLobbyChooseActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this);
            permissionRequested = true;
        }
    }

    private void setupListView() {
        cityItems = SListViewDataFactory.getCityList();

        // The adapter starts with no rows; the refreshListView call at the end of this method
        // fills it from cityItems.
        SCitySListViewAdapter listViewBaseAdapter = new SCitySListViewAdapter(this,
                R.layout.slistview_base_item, new ArrayList<SListViewBaseItemInterface>());
        cityListView.setFastScrollEnabled(true);
        cityListView.setAdapter(listViewBaseAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter now set on the list, so a tap during a search
                // picks from the filtered rows, not from cityItems by position.
                SListViewBaseView list = (SListViewBaseView) parent;
                SListViewBaseAdapter adapter = (SListViewBaseAdapter) list.getListViewBaseAdapter();
                SListViewBaseItemInterface entity = adapter.getItem(position);

                InputTools.hideKeyboard(cityEditText);
                InputTools.setText(cityEditText, "");

                CommonUtils.log(AlteviaApplyAllocateBusinessLobbyChooseActivity.class, "Click me!" + entity.getItemName());

                CityInfoEntity choosedCity = new CityInfoEntity();
                choosedCity.setCityCode(entity.getItemCode());
                choosedCity.setCityName(entity.getItemName());

                // Hands the chosen code and name back to the caller and closes this screen.
                CommonUtils.finishWithResult(AlteviaApplyAllocateBusinessLobbyChooseActivity.this,
                        TAG_CHOOSE_NAME, choosedCity, AlteviaApplyAllocateBusinessLobbyChooseActivity.class, 1);
            }
        });

        refreshListView();
    }

    /**
     * The adapter is null until setupListView has set it, for example when a search ends before
     * the city list arrives, and then only the mode flag is passed on.
     */
    private void refreshListView() {
        SListViewBaseAdapter listViewBaseAdapter = (SListViewBaseAdapter) cityListView.getListViewBaseAdapter();
        synchronized (searchLock) {
        if (listViewBaseAdapter != null) {
            listViewBaseAdapter.clear();
            // Clears and refills the adapter while holding searchLock, so a running search cannot
            // change the source list in the middle of the copy.
            listViewBaseAdapter.addAll(inSearchMode ? searchResultItems : cityItems);
            listViewBaseAdapter.refresh();
        }
        cityListView.setIsInSearchMode(inSearchMode);
        }
    }

    private void loadCityList() {
        mHttpUtil.getJson(HttpUtil.getFullUrl("/common/cityList"), false, new RequestListener() {
            @Override
            public void onSuccess(String result) {

                JsonUtils.getString(result, "code");
                CommonUtils.log(AlteviaApplyAllocateBusinessLobbyChooseActivity.class, result);
                // A response replaces the JSON held in jsonBuilder only when it passes
                // valideResSuccess; otherwise the list is built from whatever the builder held
                // before.
                if (UserInfoEntity.valideResSuccess(result)) {
                    SListViewDataFactory.jsonBuilder.setLength(0);
                    SListViewDataFactory.jsonBuilder.append(result);
                }
                // Both callbacks end by asking for location, so the current-city row can appear
                // even when the list failed to load.
                setupListView();
                requestLocationPermission();
            }

            @Override
            public void onError(String msg) {
                TooltipUtils.showToast(AlteviaApplyAllocateBusinessLobbyChooseActivity.this, msg);
                requestLocationPermission();
            }
        });

    }

    @OnClick({R.id.ll_more_item_city_choose_activity_cur_city})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more_item_city_choose_activity_cur_city:
                // The row text must match a city name in cityItems exactly. If nothing matches,
                // for example a failure text, nothing is returned and the screen stays open.
                String city = curCityText.getText().toString();
                if (!VerifyUtils.isNotEmpty(city)) return;
                InputTools.hideKeyboard(cityEditText);
                InputTools.setText(cityEditText, "");
                // the city list is missing when loading it failed
                if (cityItems == null) return;
                SListViewBaseItemInterface data = null;
                // The first exact match is returned and the loop stops; later rows with the same
                // name are never reached.
                for (SListViewBaseItemInterface entity : cityItems) {
                    if (city.equals(entity.getItemName())) {
                        data = entity;

                        CityInfoEntity choosedCity = new CityInfoEntity();
                        choosedCity.setCityCode(data.getItemCode());
                        choosedCity.setCityName(data.getItemName());

                        CommonUtils.finishWithResult(this,
                                TAG_CHOOSE_NAME, choosedCity, AlteviaApplyAllocateBusinessLobbyChooseActivity.class, 1);

                        break;
                    }
                }
                break;
        }
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void startLocation() {
        // Restarts the shared location service, even when it was already running.
        App.getInstance().locationService.stop();
        App.getInstance().locationService.start();
    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showLocationRationale(final PermissionRequest request) {
        // The dialog is built on the app's top activity. Choosing to proceed asks the system, and
        // cancelling counts as a denial.
        new AlertDialog.Builder(App.getInstance().getTopActivity())
                .setMessage("我们需要定位权限,为您提供更好的服务")
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void onLocationPermissionDenied() {
        TooltipUtils.showToast(App.getInstance().getTopActivity(), "无法定位,请检查是否开启了定位相关权限");
        // Stores the failure text as the shared description, which initData shows in the
        // current-city row the next time this screen opens.
        App.getInstance().locationService.setDescription("定位失败");
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void onLocationPermissionNeverAskAgain() {
        App.getInstance().locationService.setDescription("定位失败");
        // The confirm button opens the app's settings, where a permission blocked from further
        // prompts can still be granted.
        TooltipUtils.showDialog(this, null, "无法定位,请检查是否开启了定位相关权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommonUtils.openAppSettings(AlteviaApplyAllocateBusinessLobbyChooseActivity.this);
            }
        }, null, getString(R.string.dialog_btn_ok), getString(R.string.dialog_btn_cancel), false, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the dispatcher, which only acts on its own request code 0.
        AlteviaApplyAllocateBusinessLobbyChooseActivityPermissionsDispatcher.handleRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 搜索列表
     *
     * @see android.os.AsyncTask
     */
    private class SearchListTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // The keyword arrives as a one-element String array from MyTextWatcher.
            return searchCities((String[]) params);
        }

        /**
         * onPostExecute runs on the UI thread, and only for a task that was not cancelled, so only
         * the latest search refreshes the list.
         */
        @Override
        protected void onPostExecute(Object result) {
            applySearchResult((String) result);
        }

        protected String searchCities(String... keywords) {
            synchronized (searchLock) {
            searchResultItems.clear();

            String keyword = keywords[0];
            // An empty keyword turns search mode off and leaves searchResultItems empty, so the
            // refresh shows the full list again.
            inSearchMode = (keyword.length() > 0);

            if (inSearchMode && cityItems != null) {
                int total = cityItems.size();
                for (int i = 0; i < total; i++) {
                    SListViewBaseItemInterface item = cityItems.get(i);
                    if (item == null) continue;

                    // A row matches if its pinyin contains the keyword, ignoring case, or if its
                    // name contains it; keyword BEI matches pinyin beijing. Upper-casing the
                    // keyword does not change Chinese characters, so name matches still work.
                    SCityItemEntity cityItem = (SCityItemEntity) item;
                    boolean matchedPY = cityItem.getPinyin().toUpperCase().contains(keyword.toUpperCase());
                    boolean matchedCN = cityItem.getCityName().contains(keyword);

                    if (matchedPY || matchedCN)
                        searchResultItems.add(item);
                }
            }
            }

            return null;
        }

        protected void applySearchResult(String result) {
            synchronized (searchLock) {
                // A search that ends after onDestroy (a city was chosen meanwhile) finds the views
                // unbound and leaves them alone.
                if (cityListView != null) {
                    refreshListView();
                }
            }
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Reads the box again instead of using s, trimmed and upper-cased: " bei " becomes
            // "BEI".
            final String keyword = cityEditText.getText().toString().trim().toUpperCase();

            // Cancels an unfinished earlier search. Its background work may still run to the end,
            // but its result is not applied.
            if (searchTask != null && searchTask.getStatus() != SearchListTask.Status.FINISHED) {
                try {
                    searchTask.cancel(true);
                } catch (Exception e) {
                }
            }

            searchTask = new SearchListTask();
            searchTask.execute(new String[]{keyword});
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
