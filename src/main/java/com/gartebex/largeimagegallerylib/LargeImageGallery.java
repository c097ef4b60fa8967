/*
 * Pages through a list of image URLs with a ViewPager, building one ZoomableDraweeView per page in
 * its adapter and keeping the live ones in itemViews by position. setData replaces the list and,
 * because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page.
 * Selecting a page resets the zoom of the page left and reports both indices. Tap and swipe-down
 * listeners are stored here and handed to each page as it is built; a new swipe-down listener also
 * goes to pages already built.
 */
package com.gartebex.largeimagegallerylib;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.gartebex.frescozoomablelib.zoomable.SwipeDownHandler;
import com.gartebex.frescozoomablelib.zoomable.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through large images, one zoomable Drawee per page. Tells its listeners which image is
 * shown, taps on an image and swipe-downs on it.
 */
public class LargeImageGallery extends FrameLayout {

    private final ViewPager viewPager;
    private final List<String> urls = new ArrayList<>();
    /**
     * Holds only pages that are built and not yet destroyed, so a lookup can return null.
     */
    private final SparseArray<ZoomableDraweeView> itemViews = new SparseArray<>();
    private OnImageSelectedListener onImageSelectedListener;
    private OnItemClickListener onItemClickListener;
    private SwipeDownHandler.OnSwipeDownListener onSwipeDownListener;
    /**
     * The last selected page, kept so onPageSelected can report and reset the page being left.
     */
    private int currentIndex = 0;

    public LargeImageGallery(Context context) {
        this(context, null);
    }

    public LargeImageGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new GalleryAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving from page 2 to 3 resets page 2's zoom and reports (2, 3).
                int oldIndex = currentIndex;
                currentIndex = position;
                ZoomableDraweeView old = itemViews.get(oldIndex);
                // The page left may already be destroyed and missing from itemViews; a reselection
                // of the same index resets nothing.
                if (old != null && oldIndex != position) {
                    old.resetZoom();
                }
                if (onImageSelectedListener != null) {
                    onImageSelectedListener.onImageSelected(oldIndex, position);
                }
            }
        });
    }

    /**
     * Shows the images at these URLs, starting with the first.
     */
    public void setData(List<String> imageUrls) {
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        itemViews.clear();
        // Set directly because no page selection is reported when the pager already shows page 0.
        currentIndex = 0;
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
    }

    public void setCurrentItem(int index) {
        // Out-of-range indices, including any index for an empty list, are ignored.
        if (index >= 0 && index < urls.size()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * The view of the image shown now, or null when it is not built yet.
     */
    public ZoomableDraweeView getCurrentItemView() {
        // Reads the pager's own current item, which can differ from currentIndex until
        // onPageSelected has run.
        return itemViews.get(viewPager.getCurrentItem());
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        this.onImageSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnSwipeDownListener(SwipeDownHandler.OnSwipeDownListener listener) {
        this.onSwipeDownListener = listener;
        // Reaches only pages built now; pages built later get the listener in instantiateItem.
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.valueAt(i).setOnSwipeDownListener(listener);
        }
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ZoomableDraweeView view = new ZoomableDraweeView(container.getContext());
            // FIT_CENTER makes the actual image bounds the fitted image, which the controller
            // keeps centred while it is smaller than the view.
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            view.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(urls.get(position))
                    .setOldController(view.getController())
                    .build());
            view.setOnSwipeDownListener(onSwipeDownListener);
            view.setTapListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The index is the position captured when the page was built; it stays
                        // right because any data change rebuilds all pages.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            itemViews.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removes the entry only if it still maps to this view, so a newer page built at the
            // same position stays in the map.
            if (itemViews.get(position) == object) {
                itemViews.remove(position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone on each data change, so the pager destroys and recreates
            // them all with the new URLs.
            return POSITION_NONE;
        }
    }

    public interface OnImageSelectedListener {
        void onImageSelected(int oldIndex, int newIndex);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
