/*
 * Stand-in for Duolingo's RtlViewPager (com.duolingo.open:rtl-viewpager), which no registry serves here.
 * A ViewPager whose pages run right to left when its layout direction is RTL: the adapter's positions,
 * the current item and the page-change callbacks are mirrored, so callers keep using adapter positions.
 */
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {

        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    private boolean isRtl() {

        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    private int mirror(int position) {

        PagerAdapter adapter = super.getAdapter();

        return isRtl() && adapter != null ? adapter.getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {

        super.setAdapter(adapter == null ? null : new MirroredAdapter(adapter));
    }

    @Override
    public PagerAdapter getAdapter() {

        PagerAdapter adapter = super.getAdapter();

        return adapter instanceof MirroredAdapter ? ((MirroredAdapter) adapter).adapter : adapter;
    }

    @Override
    public int getCurrentItem() {

        return mirror(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {

        super.setCurrentItem(mirror(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        super.setCurrentItem(mirror(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {

        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                listener.onPageScrolled(mirror(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

                listener.onPageSelected(mirror(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /** Shows the wrapped adapter's pages in mirrored order. */
    private class MirroredAdapter extends PagerAdapter {

        final PagerAdapter adapter;

        MirroredAdapter(PagerAdapter adapter) {

            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {

                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {

            return adapter.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            return adapter.instantiateItem(container, mirror(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            adapter.destroyItem(container, mirror(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

            return adapter.isViewFromObject(view, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return adapter.getPageTitle(mirror(position));
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {

            adapter.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            adapter.setPrimaryItem(container, mirror(position), object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {

            adapter.finishUpdate(container);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {

            int position = adapter.getItemPosition(object);

            return position < 0 ? position : mirror(position);
        }
    }
}
