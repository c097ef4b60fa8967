/*
 * Builds the home tabs, one fragment per TabInfo item, on top of the shared
 * TtkFragmentStatePagerAdapter. getItem creates a fragment chosen by the tab's style,
 * instantiateItem records the tag the fragment manager gave each position, and getFragmentAt uses
 * that tag to find the live fragment again. getPageTag names pages from the tab id and name, and
 * getItemPosition reports every tagged fragment as gone, so calling setTabInfos followed by
 * notifyDataSetChanged rebuilds the pages against the new list.
 */
package com.ralrizo.video.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.follow.ui.FollowMainFragment;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.ui.fragment.HomeFeedFragment;
import com.ralrizo.video.home.ui.fragment.NewBaseHomeFragment;
import com.ralrizo.video.home.ui.fragment.PinterestFeedFragment;
import com.ralrizo.video.tinyvideo.ui.TinyVideoFragmentV2;

import java.util.List;

public class HomeFragmentPagerAdapter extends TtkFragmentStatePagerAdapter<TtkBaseFragment> {
    
    private static final String TAG = HomeFragmentPagerAdapter.class.getSimpleName();
    
    private final FragmentManager fragmentManager;
    boolean firstLoad = true;
    
    private List<TabInfo.TabInfoItem> tabInfos;
    
    /**
     * Maps position to tag and is written on each instantiateItem. Entries are not removed in
     * destroyItem.
     */
    protected SparseArray<String> fragmentTags = new SparseArray<>();
    
    public HomeFragmentPagerAdapter(android.support.v4.app.FragmentManager fragmentManager,
            List<TabInfo.TabInfoItem> tabInfos) {
        super(fragmentManager);

        this.fragmentManager = fragmentManager;
        this.tabInfos = tabInfos;
    }
    
    
    /**
     * Only replaces the list. The pager picks up the new count and pages after
     * notifyDataSetChanged.
     */
    public void setTabInfos(List<TabInfo.TabInfoItem> tabInfos) {
		this.tabInfos = tabInfos;
	}
    
    public List<TabInfo.TabInfoItem> getTabInfos(){
    	return tabInfos;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class supplies the fragment, creating it through getItem when needed, and its
        // tag is stored for getFragmentAt.
        TtkBaseFragment instantiateItem = (TtkBaseFragment) super.instantiateItem(container, position);
    	String tag = instantiateItem.getTag();
    	fragmentTags.put(position, tag);
        return instantiateItem;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       super.destroyItem(container,position, object);
    }
    
    /** The tab style of the short-video tab, which TabInfo does not name. */
    private static final String TINY_STYLE = "tiny";

    public TtkBaseFragment createFragment(int position) {
        Fragment fragment = null;
        if (!ListUtils.isEmpty(tabInfos)) {
            // There is no range check here; the pager asks only for positions below getCount. A
            // null item or null style switches on "" and reaches default, where a null item leaves
            // fragment null.
            TabInfo.TabInfoItem tabInfoItem = tabInfos.get(position);
            
            // Tabs with style "normal" or "vdo" get NewBaseHomeFragment, "follow" gets
            // FollowMainFragment, "tiny" the short-video pager, "jud" the two-column waterfall.
            // Any other style gets HomeFeedFragment.
            switch (tabInfoItem == null || tabInfoItem.tabstyle == null ? "" : tabInfoItem.tabstyle){
                case "normal":
                    fragment = tabInfoItem == null ? null : NewBaseHomeFragment.newInstance(tabInfoItem);
                    break;
                case "vdo":
                    fragment = tabInfoItem == null ? null : NewBaseHomeFragment.newInstance(tabInfoItem);
                    break;
                case TabInfo.FOLLOW_STYLE:
                    fragment = FollowMainFragment.newInstance(tabInfoItem);
                    break;
                case TabInfo.JUD_STYLE:
                    fragment = PinterestFeedFragment.newInstance(tabInfoItem);
                    break;
                // This branch is reached only with a non-null item, because a null item switches
                // on "", so reading tabInfoItem.name cannot throw here.
                case TINY_STYLE:
                    fragment = TinyVideoFragmentV2.newInstance(tabInfoItem, tabInfoItem.name);
                    break;
                default:
                    fragment = tabInfoItem == null ? null : HomeFeedFragment.newInstance(tabInfoItem);
                    break;
            }
        }
        // An empty list, a null item or a null factory result all end here and yield a
        // HomeFeedFragment built with a null tab item.
        if( fragment == null){
            return  HomeFeedFragment.newInstance( (TabInfo.TabInfoItem)null);
        }
        return (TtkBaseFragment) fragment;
    }
    
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // An empty list or a position not below the count gives the localized suggest title. A
        // null item gives a single space, so the tab still has text.
        if (!ListUtils.isEmpty(tabInfos) && position < getCount()) {
            TabInfo.TabInfoItem tabInfoItem = tabInfos.get(position);
            title = tabInfoItem == null ? " " : tabInfoItem.name;
        } else {
            title = AppUtils.getString(R.string.homepage_suggest);
        }
        return title;
    }
    
    public String getTabId(int position) {
        String tabId = "";
        // Returns "" for an empty list or out-of-range position but " " for a null item, and that
        // difference carries into the page tag.
        if (!ListUtils.isEmpty(tabInfos) && position < getCount()) {
            TabInfo.TabInfoItem tabInfoItem = tabInfos.get(position);
            tabId = tabInfoItem == null ? " " : tabInfoItem.id;
            
        }
        return tabId;
    }
    
    public String getTabName(int position) {
        String tabName = "";
        if (!ListUtils.isEmpty(tabInfos) && position < getCount()) {
            TabInfo.TabInfoItem tabInfoItem = tabInfos.get(position);
            tabName = tabInfoItem == null ? " " : tabInfoItem.name;
        }
        return tabName;
    }
    
    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // On notifyDataSetChanged, every fragment with a tag is reported as POSITION_NONE, so the
        // pager destroys and recreates it; only untagged fragments stay in place.
        if (fragment != null && !TextUtils.isEmpty(fragment.getTag())) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }
    
    @Override
    public int getCount() {
        return ListUtils.isEmpty(tabInfos) ? 0  : tabInfos.size();
    }
    
    public TtkBaseFragment getFragmentAt(int position){
        // Returns null when the position was never instantiated or its tagged fragment is no
        // longer in the manager.
        return  (TtkBaseFragment)fragmentManager.findFragmentByTag(fragmentTags.get(position));
    }
    
    // page tag is built from the tab id and tab name
    @Override
    protected String getPageTag(int position, int index) {
        // For example, id "12" and name "News" give "12_News", and a null item gives " _ ". Only
        // index selects the tab; position is ignored.
        return getTabId(index)+"_"+getTabName(index);
        
    }
}
