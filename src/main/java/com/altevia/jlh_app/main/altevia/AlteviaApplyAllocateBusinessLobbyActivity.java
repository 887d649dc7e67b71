/*
 * Shows a list of business lobbies passed in by the caller, lets the user pick one, and hands the
 * pick to the choose screen for a result. onCreate sets the layout, binds the views and builds the
 * title bar, then copies the intent's list into the shared outlets list behind the adapter.
 * Tapping a row moves the single selection and updates the name and address fields, and the
 * confirm button sends the selected item on. With no items the list area is hidden and an
 * empty-state view is shown, and its resume, pause and destroy follow the activity lifecycle.
 */
package com.altevia.jlh_app.main.altevia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.jlh_app.R;
import com.altevia.jlh_app.adapter.ListVApplyChooseOutletsAdapter;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.BusinessLobbyInfo;
import com.altevia.jlh_app.utils.CommonUtils;
import com.altevia.jlh_app.view.ListEmptyInfoView;
import com.altevia.jlh_app.view.TitleBarBuilder;

import java.util.ArrayList;

/**
 * 申请分配门店
 */
public class AlteviaApplyAllocateBusinessLobbyActivity extends BaseActivity {

    @Bind(R.id.tv_counselor_distribution_outlets_activity_phone)
    TextView phoneView;

    @Bind(R.id.tv_counselor_apply_distribution_outlets_activity_address)
    TextView addressView;

    //确定分配按钮
    @Bind(R.id.btn_counselor_distribution_outlets_activity_sure)
    Button sureButton;

    @Bind(R.id.lv_counselor_distribution_outlets_activity_list)
    ListView outletList;

    @Bind(R.id.ll_counselor_distribution_outlets_root)
    LinearLayout rootLayout;

    @Bind(R.id.lv_counselor_distribution_outlets_no_store)
    ListView noStoreList;

    //Intent携带Tag
    public static final String TAG_INTENT = "tag_intent";
    /**
     * Request code the choose screen is started with, so its result can be matched when it comes
     * back.
     */
    public static final int REQUEST_CODE = 2111;

    /**
     * Backing list handed to the adapter once; later calls clear and refill this same instance
     * rather than replacing it.
     */
    private ArrayList<BusinessLobbyInfo> outlets = null;
    private ListVApplyChooseOutletsAdapter adapter = null;

    /**
     * Created only when the list is empty, which is why the lifecycle methods check it for null.
     */
    private ListEmptyInfoView emptyView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.counselor_distribution_outlets_activity);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * 重写生命周期，控制空页面显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != emptyView) {
            emptyView.resume();
        }
    }

    /**
     * 重写生命周期，控制空页面显示
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != emptyView) {
            emptyView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (null != emptyView) {
            emptyView.destroy();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();
        // Runs after binding and the title bar, because showOutlets writes straight into the bound
        // list, text and button views.
        loadIntentData();
        initListeners();
    }

    /**
     * 加载顶部标题栏
     */
    private void initTitleBar() {
        new TitleBarBuilder(this, R.id.tb_counselor_distribution_outlets_activity_titlebar)
                .setTitle("分配门店")
                .setRightText(R.string.btn_read_agree_pre)
                .setRightTextColor(R.color.color_blue_0D88FF)
                .build();
    }

    /**
     * 加载页面传值
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Object object = bundle.get(TAG_INTENT);
        if (null == object) {
            showOutlets(null);
        } else {
            // Unchecked cast: the extra is assumed to be a list of BusinessLobbyInfo put there by
            // the launching screen.
            ArrayList<BusinessLobbyInfo> list = (ArrayList<BusinessLobbyInfo>) object;
            if (null == list) {
                showOutlets(null);
            } else {
                showOutlets(list);
            }
        }
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
    }

    private void showOutlets(ArrayList<BusinessLobbyInfo> outlets) {
        if (null == this.outlets) {
            this.outlets = new ArrayList<>();
        }
        this.outlets.clear();
        if(null != outlets){
            this.outlets.addAll(outlets);
        }

        //刷新
        if (null == adapter) {
            // The adapter and its row-click listener are built only on the first call; later calls
            // reuse them with the refilled list.
            adapter = new ListVApplyChooseOutletsAdapter(this, this.outlets);
            outletList.setAdapter(adapter);
            outletList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            outletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a row marks it selected, shows its store name in the phone field and
                    // shows its address in the address field.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    //显示详情
                    BusinessLobbyInfo info = (BusinessLobbyInfo) adapter.getItem(position);
                    phoneView.setText(info.getStoreName());
                    addressView.setText(info.getStoreAddress());
                }
            });
        }
        // Example: three outlets select row 0, show its details, enable the confirm button, show
        // the root layout and hide the empty list. Zero outlets hide the root layout and show the
        // empty-state view instead.
        if (adapter.getCount() > 0) {
            noStoreList.setVisibility(View.GONE);
            //显示第一行详情
            adapter.setSelectedPosition(0);
            BusinessLobbyInfo info = (BusinessLobbyInfo) adapter.getItem(adapter.getSelectedPosition());
            if (null != info) {
                phoneView.setText(info.getStoreName());
                addressView.setText(info.getStoreAddress());
            }
            adapter.notifyDataSetChanged();
            //设置是否可以点击
            sureButton.setEnabled(this.outlets.size() > 0);
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
            // Each empty call builds a new empty-state view and keeps only the latest one in
            // emptyView.
            emptyView = ListEmptyInfoView.create(this, noStoreList)
                    .setImage(R.mipmap.no_mendian)//无门店
                    .setMessage(getString(R.string.title_tips_no_mendian));
            noStoreList.setVisibility(View.VISIBLE);

        }
    }


    /**
     * 点击确定分配
     */
    @OnClick({R.id.btn_counselor_distribution_outlets_activity_sure})
    public void onSureClick() {
        // Sends the selected lobby under TAG_INTENT; before any tap this is row 0, chosen in
        // showOutlets.
        CommonUtils.launchActivityForResult(this, TAG_INTENT, (BusinessLobbyInfo) adapter.getItem(adapter.getSelectedPosition()),
                AlteviaApplyAllocateBusinessLobbyChooseActivity.class, REQUEST_CODE);
    }
}
