/*
 * Backs a pager with exactly two pages, built in createFragment: a MainHomeFragment at position 0
 * and a TinyVideoAuthorFragment at position 1. createFragment also stores each new page in
 * homeFragment or authorFragment. instantiateItem records each position's tag, and getItemPosition
 * treats tagged fragments as removed, so a data-set change recreates them. getHomeFragment returns
 * null until createFragment has built position 0.
 */
package com.ralrizo.video.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralrizo.video.author.fragment.TinyVideoAuthorFragment;
import com.ralrizo.video.author.ui.AuthorMainFragment;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.home.ui.MainHomeFragment;

public class MainHomePagerAdapter extends TtkFragmentStatePagerAdapter<MainHomeFragment> {
    
    private static final String TAG = MainHomePagerAdapter.class.getSimpleName();
    
    protected SparseArray<String> fragmentTags = new SparseArray<>();
    
    public MainHomePagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TtkBaseFragment instantiateItem = (TtkBaseFragment) super.instantiateItem(container, position);
    	String tag = instantiateItem.getTag();
    	fragmentTags.put(position, tag);
        return instantiateItem;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       super.destroyItem(container,position, object);
    }
    
    public TtkBaseFragment createFragment(int position) {
        TtkBaseFragment tabFragment;
        // getCount is 2, so only positions 0 and 1 are requested. The default branch would return
        // a MainHomeFragment that no field tracks.
        switch (position) {
            case 0:
                MainHomeFragment mainHomeFragment = new MainHomeFragment();
                tabFragment = mainHomeFragment;
                homeFragment = mainHomeFragment;
                break;
            case 1:
                TinyVideoAuthorFragment authorFragment = TinyVideoAuthorFragment.newInstance();
                tabFragment = authorFragment;
                // Assigning to the AuthorMainFragment field requires TinyVideoAuthorFragment to
                // extend it.
                this.authorFragment = authorFragment;
                break;
            default:
                tabFragment = new MainHomeFragment();
                break;
        }

        return tabFragment;
    }
    
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    /**
     * These hold the most recently created page instances and are overwritten each time
     * createFragment builds that position.
     */
    AuthorMainFragment authorFragment;
	MainHomeFragment homeFragment;


    public MainHomeFragment getHomeFragment() {
        return homeFragment;
    }


    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // Every tagged fragment is reported as POSITION_NONE, so notifyDataSetChanged recreates
        // both pages and the fields above then point at the new instances.
        if (fragment != null && !TextUtils.isEmpty(fragment.getTag())) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }
    
    @Override
    public int getCount() {
        // Fixed to match the two tracked cases in createFragment.
        return 2;
    }


}
