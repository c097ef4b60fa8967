/*
 * Shows a two-page shooting screen: a ViewPager holds a local-video page at index 0 and a recorder
 * page at index 1, and a TabLayout takes its tab labels from a string array. onCreate binds the
 * views and then calls initPager, which builds the adapter, links the tabs and selects the
 * recorder page. The static start helper launches the screen from any Context.
 */
package com.ralrizo.video.shoot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.shoot.fragment.LocalVideoFragment;
import com.ralrizo.video.shoot.fragment.VideoRecorderFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 拍视频界面
 */

public class ShootVideoActivity extends TtkSwipeBackActivity implements ViewPager.OnPageChangeListener {

    /**
     * ButterKnife.bind in onCreate assigns both views, so they are null before that call.
     */
    @BindView(R.id.home_viewpage)
    ViewPager homeViewpage;
    @BindView(R.id.shoot_tablayout)
    TabLayout shootTablayout;

    /**
     * Tab labels come from R.array.shoot_titles, and their count decides how many pages the
     * adapter reports.
     */
    private List<String> titles;
    /**
     * The two page fragments are created once in initPager, and getItem hands back the same
     * instances each time.
     */
    private List<? extends Fragment> fragments;

    public static void start(Context context) {
        Intent starter = new Intent(context, ShootVideoActivity.class);
        // Starting an activity from a non-Activity context, such as an application or service,
        // needs FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoot_video);
        ButterKnife.bind(this);
        // This call must follow bind, since initPager uses the bound ViewPager and TabLayout.
        initPager();
    }

    private void initPager() {
        titles = Arrays.asList(getResources().getStringArray(R.array.shoot_titles));
        // Order matters: index 0 is the local-video list and index 1 the recorder, matched by
        // position to the titles array.
        fragments = Arrays.asList(new TtkBaseFragment[]{LocalVideoFragment.newInstance(), VideoRecorderFragment.newInstance()});
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Page count comes from the titles, so the array must hold no more entries than
                // the two fragments, or getItem goes out of range.
                return titles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        homeViewpage.setAdapter(adapter);
        // Builds one tab per adapter page, labelled by getPageTitle, and keeps tab and page
        // selection in step.
        shootTablayout.setupWithViewPager(homeViewpage);
        homeViewpage.addOnPageChangeListener(this);
        // Opens on the recorder page rather than the first tab.
        homeViewpage.setCurrentItem(1);
    }

    /**
     * All three page-change callbacks are empty, so the listener added in initPager changes
     * nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
