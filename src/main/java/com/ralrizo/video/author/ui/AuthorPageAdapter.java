package com.ralrizo.video.author.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralrizo.video.author.fragment.AuthorCommentFragment;
import com.ralrizo.video.author.fragment.AuthorPostFragment;
import com.ralrizo.video.home.ui.fragment.NewBaseHomeFragment;
import com.ralrizo.video.user.Author;

/**
 * Two fixed pages for one author: posts at position 0, comments at 1. FragmentStatePagerAdapter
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

    @Override
    public Fragment getItem(int position) {
        NewBaseHomeFragment authorBaseFragment;
        // Any position other than 1 falls back to the posts page, so getCount must stay in step
        // with these cases.
        switch (position){
            case 0:
                authorBaseFragment = AuthorPostFragment.newInstance(authorId);
                break;
            case 1:
                authorBaseFragment = AuthorCommentFragment.newInstance(authorId);
                break;
            default:
                authorBaseFragment = AuthorPostFragment.newInstance(authorId);
        }
        return authorBaseFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
