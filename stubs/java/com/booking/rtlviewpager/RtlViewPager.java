// Stands in for RtlViewPager's RtlViewPager: a ViewPager whose pages run right to left in RTL locales.
package com.booking.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

// Callers see logical positions; in RTL the pages are shown in reverse order.
public class RtlViewPager extends ViewPager {
    private final Map<OnPageChangeListener, OnPageChangeListener> listeners = new HashMap<>();
    private PagerAdapter adapter;
    private ReversedAdapter reversedAdapter;
    private boolean reversed;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int flip(int position) {
        return reversed && adapter != null ? adapter.getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (reversedAdapter != null) reversedAdapter.inner.unregisterDataSetObserver(reversedAdapter.observer);
        this.adapter = adapter;
        // The direction is read only here, so a later layout-direction change keeps the old page
        // order; RtlViewPager itself follows such changes through onRtlPropertiesChanged.
        reversed = adapter != null
                && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        reversedAdapter = reversed ? new ReversedAdapter(adapter) : null;
        super.setAdapter(reversed ? reversedAdapter : adapter);
        if (reversed) super.setCurrentItem(flip(0), false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return flip(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(flip(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(flip(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {
        OnPageChangeListener wrapper = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (!reversed) {
                    listener.onPageScrolled(position, offset, offsetPixels);
                } else if (offset == 0f) {
                    listener.onPageScrolled(flip(position), 0f, 0);
                } else {
                    listener.onPageScrolled(flip(position) - 1, 1f - offset, getWidth() - offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(flip(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        listeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener wrapper = listeners.remove(listener);
        if (wrapper != null) super.removeOnPageChangeListener(wrapper);
    }

    private class ReversedAdapter extends PagerAdapter {
        final PagerAdapter inner;
        private int count;
        // Keeps the same logical page in view when the count changes.
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                int logical = count - 1 - RtlViewPager.super.getCurrentItem();
                count = inner.getCount();
                notifyDataSetChanged();
                RtlViewPager.super.setCurrentItem(Math.max(0, Math.min(flip(logical), count - 1)), false);
            }
        };

        ReversedAdapter(PagerAdapter inner) {
            this.inner = inner;
            count = inner.getCount();
            inner.registerDataSetObserver(observer);
        }

        private int flip(int position) {
            return inner.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return inner.instantiateItem(container, flip(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            inner.destroyItem(container, flip(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            inner.setPrimaryItem(container, flip(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            inner.finishUpdate(container);
        }

        // Reversed positions move when the count changes, so pages are always placed again.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return inner.getPageTitle(flip(position));
        }

        @Override
        public float getPageWidth(int position) {
            return inner.getPageWidth(flip(position));
        }

        @Override
        public Parcelable saveState() {
            return inner.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            inner.restoreState(state, loader);
        }
    }
}
