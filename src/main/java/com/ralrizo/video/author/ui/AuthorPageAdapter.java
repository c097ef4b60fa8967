/*
 * Supplies a ViewPager with two pages, each created from the same author id, page source and
 * Author passed to the constructor.
 */
package com.ralrizo.video.author.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralrizo.video.author.fragment.AuthorFragment;
import com.ralrizo.video.author.fragment.AuthorTinyVideoFragment;
import com.ralrizo.video.home.ui.fragment.AuthorBaseHomeFragment;
import com.ralrizo.video.user.Author;

/**
 * Two fixed pages for one author: posts at TAB_POSTS (0), short videos at TAB_TINY_VIDEO (1). Each
 * reports its count to the parent AuthorMainFragment. FragmentStatePagerAdapter
 * keeps only saved state for pages out of range and calls getItem again to rebuild them.
 */
public class AuthorPageAdapter extends FragmentStatePagerAdapter{

    private final String authorId;
    private final String pageSource;
    private final Author author;

    public AuthorPageAdapter(FragmentManager fm,String authorId,String pageSource,Author author) {
        super(fm);
        this.authorId=authorId;
        this.pageSource=pageSource;
        this.author=author;
    }

    /**
     * Maps a position to a new page fragment; any position other than the two tab constants falls
     * back to the posts page.
     */
    @Override
    public Fragment getItem(int position) {
        AuthorBaseHomeFragment authorBaseFragment;
        switch (position){
            case AuthorMainFragment.TAB_POSTS:
                authorBaseFragment = AuthorFragment.newInstance(authorId, pageSource, author);
                break;
            case AuthorMainFragment.TAB_TINY_VIDEO:
                authorBaseFragment = AuthorTinyVideoFragment.newInstance(authorId, pageSource, author);
                break;
            default:
                authorBaseFragment = AuthorFragment.newInstance(authorId, pageSource, author);
        }
        return authorBaseFragment;
    }

    /**
     * These three overrides only call the superclass, so paging behaves as the stock
     * FragmentStatePagerAdapter does.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * The inherited PagerAdapter behavior returns POSITION_UNCHANGED, so notifyDataSetChanged
     * keeps existing pages instead of rebuilding them.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; adding a tab means raising this count and adding a case
        // there.
        return 2;
    }
}
