/*
 * Hosts a top TabLayout over a ViewPager of fragments. onCreate sets the shared layout, binds the
 * two views through ButterKnife, builds a SimpleFragmentPagerAdapter from the subclass's
 * getFragments and getTitles, and links the tabs to the pager. Fixed mode gives each tab an equal
 * share of the width instead of scrolling.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * description: Title top Tab
 */

public abstract class BaseTabActivity extends BaseActivity {

    @BindView(R.id.vp_fragment)
    ViewPager mVPFragment;
    @BindView(R.id.tab_top)
    TabLayout mTabTop;

    protected SimpleFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_top);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        // getFragments and getTitles run inside super.onCreate, so a subclass must be able to
        // return its lists before any of its own onCreate code after the super call has run.
        adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles());
        mVPFragment.setAdapter(adapter);
        mTabTop.setupWithViewPager(mVPFragment);
        mTabTop.setTabMode(TabLayout.MODE_FIXED);
    }

    protected abstract List<Fragment> getFragments();

    protected abstract List<String> getTitles();

    /**
     * The page count follows the fragment list alone; titles are matched to pages by position.
     */
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter{

        private List<Fragment> mListOfFragment;
        private List<String> mListOfTitle;

        public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> listOfFragment, List<String> listOfTitle) {
            super(fm);
            mListOfFragment = listOfFragment;
            mListOfTitle = listOfTitle;
        }

        @Override
        public Fragment getItem(int position) {
            return mListOfFragment.get(position);
        }
        @Override
        public int getCount() {
            return mListOfFragment.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // A null or empty title list gives untitled tabs; a non-empty list shorter than the
            // fragment list makes get throw IndexOutOfBoundsException for the positions it lacks.
            if (mListOfTitle == null || mListOfTitle.isEmpty()){
                return null;
            }
            return mListOfTitle.get(position);
        }
    }
}
