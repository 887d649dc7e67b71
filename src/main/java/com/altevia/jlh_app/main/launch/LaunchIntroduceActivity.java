/*
 * Shows a three-page intro guide in a non-looping banner and moves on to the navigation screen
 * once the user taps finish. onCreate binds the views, then builds the banner. setupBanner
 * configures the banner around a shared list of image ids, which loadGuideImages refills before
 * telling the banner the data changed. Each page is an inner holder that inflates its own layout
 * and colours and captions itself by position. Each page's finish button goes to the same click
 * handler as the activity's own button. The animation fields are stopped when the page scroll
 * state changes and again on destroy.
 */
package com.altevia.jlh_app.main.launch;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.altevia.jlh_app.R;
import com.altevia.jlh_app.base.BaseActivity;
import com.altevia.jlh_app.entities.UserInfoEntity;
import com.altevia.jlh_app.main.navigation.NavigationActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LaunchIntroduceActivity extends BaseActivity {

    /**
     * Package-private rather than private because the view binder assigns these fields directly.
     */
    @Bind(R.id.cb_launch_introduce_activity_banner)
    ConvenientBanner banner;
    @Bind(R.id.btn_launch_introduce_activity_finish)
    Button finishButton;

    /**
     * Each use is guarded by a null check, so these fields may stay null throughout.
     */
    private AnimationDrawable introAnimationOne = null;
    private AnimationDrawable introAnimationTwo = null;
    private AnimationDrawable introAnimationThree = null;
    /**
     * Serves as both the banner's data list and a set-up-once flag: setupBanner only configures
     * the banner while this is null.
     */
    private ArrayList<Integer> guideImageIds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_introduce_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any animation is stopped and dropped before unbinding; after unbind the bound view
        // fields are null.
        if (introAnimationOne != null) {
            introAnimationOne.stop();
            introAnimationOne = null;
        }
        if (introAnimationTwo != null) {
            introAnimationTwo.stop();
            introAnimationTwo = null;
        }
        if (introAnimationThree != null) {
            introAnimationThree.stop();
            introAnimationThree = null;
        }

        ButterKnife.unbind(this);
    }

    private void initViews() {
        initTopBar();
        initBanner();
        initFooter();
    }

    private void initTopBar() {

    }

    private void initBanner() {
        setupBanner();
    }

    private void initFooter() {

    }

    /**
     * The same list instance is passed to setPages, so filling it later and calling
     * notifyDataSetChanged is what supplies the pages. A second call skips configuration and only
     * reloads the images.
     */
    private void setupBanner() {
        if (guideImageIds == null) {
            guideImageIds = new ArrayList<>();

            banner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new LocalImageHolderView();
                }
            }, guideImageIds);

            banner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });

            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                    if (introAnimationOne != null) {
                        introAnimationOne.stop();
                    }
                    if (introAnimationTwo != null) {
                        introAnimationTwo.stop();
                    }
                    if (introAnimationThree != null) {
                        introAnimationThree.stop();
                    }
                }
            });

            banner.setPageIndicator(new int[]{R.mipmap.img_indicator_dot, R.mipmap.img_indicator_dot_focus});
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Swiping stays enabled, but without looping the pager stops at the third page instead
            // of wrapping back to the first.
            banner.setManualPageable(true);
            banner.setCanLoop(false);
        }

        loadGuideImages();
    }

    /**
     * Clearing the list first means repeated calls leave exactly three ids. Positions 0, 1 and 2
     * of the list line up with the cases in UpdateUI.
     */
    private void loadGuideImages() {
        if (guideImageIds != null) {
            guideImageIds.clear();
            guideImageIds.add(R.mipmap.guide_1);
            guideImageIds.add(R.mipmap.guide_2);
            guideImageIds.add(R.mipmap.guide_3);

            if (banner != null) {
                banner.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the named declared field's int value by reflection and returns -1 if the lookup or the
     * read throws, for example for a missing name. The Field object itself is passed as the
     * receiver, which getInt ignores only for static fields.
     */
    public static int getStaticIntField(String name, Class<?> clz) {
        int var = -1;
        try {
            Field f = clz.getDeclaredField(name);
            var = f.getInt(f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return var;
    }

    /**
     * Serves both the activity's bound finish button and the per-page buttons, whose ids both
     * reach the first branch. The guide is marked as passed before navigation opens, and finish()
     * then removes this screen from the back stack.
     */
    @OnClick({R.id.btn_launch_introduce_activity_finish})
    protected void onFinishClick(View v) {

        switch (v.getId()) {
            case R.id.btn_launch_introduce_activity_finish:
            case R.id.btn_launch_introduce_page_activity_finish:

                UserInfoEntity.INSTANCE.setUserGuidePassed();

                NavigationActivity.launch(this);
                finish();

                break;
            default:
                break;
        }

    }

    /**
     * The banner creates one holder per page through the creator. It is an inner class so that its
     * button can call the activity's onFinishClick. createView keeps the inflated root and its
     * button for UpdateUI to fill.
     */
    public class LocalImageHolderView implements Holder<Integer> {
        private View itemView;
        private Button finishButton;

        @Override
        public View createView(Context context) {
            itemView = View.inflate(context, R.layout.launch_introduce_page_activity, null);

            finishButton = (Button) itemView.findViewById(R.id.btn_launch_introduce_page_activity_finish);
            finishButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The id of this button matches the second case label in onFinishClick, so it
                    // takes the same path as the activity's button.
                    onFinishClick(v);
                }
            });

            return itemView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {

            int backgroundId = R.color.color_guide_1_8dc966;
            int picTipsId = R.string.title_launch_one;
            int picTipsDetailsId = R.string.title_launch_one_details;

            switch (position) {
                case 0:
                    backgroundId = R.color.color_guide_1_8dc966;
                    picTipsId = R.string.title_launch_one;
                    picTipsDetailsId = R.string.title_launch_one_details;
                    break;
                case 1:
                    backgroundId = R.color.color_guide_2_fbb13d;
                    picTipsId = R.string.title_launch_two;
                    picTipsDetailsId = R.string.title_launch_two_details;
                    break;
                case 2:
                    backgroundId = R.color.color_guide_3_fb0e8;
                    picTipsId = R.string.title_launch_three;
                    picTipsDetailsId = R.string.title_launch_three_details;

                    // Only position 2 changes the finish button's visibility; otherwise it keeps
                    // whatever state the page layout or an earlier update left.
                    finishButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    backgroundId = R.color.color_guide_1_8dc966;
                    picTipsId = R.string.title_launch_one;
                    picTipsDetailsId = R.string.title_launch_one_details;
                    break;
            }

            itemView.setBackgroundResource(backgroundId);

            TextView tips = (TextView) itemView.findViewById(R.id.tv_launch_introduce_page_activity_tips);
            TextView tipsDetail = (TextView) itemView.findViewById(R.id.tv_launch_introduce_page_activity_tips_details);
            ImageView pic = (ImageView) itemView.findViewById(R.id.iv_launch_introduce_page_activity_pic);

            tips.setText(picTipsId);
            tipsDetail.setText(picTipsDetailsId);

            // data is the drawable id stored in guideImageIds at this position.
            pic.setBackgroundResource(data);
        }
    }

}
