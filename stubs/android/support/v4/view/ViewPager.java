// Stand-in for the support library's ViewPager: a FrameLayout showing one page at a time; a horizontal fling turns one page.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private final GestureDetector flings;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                // Only flings turn pages; the library also turns on far enough drags.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                setCurrentItem(current + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        adapter.show(this, 0);
    }

    public void setCurrentItem(int item) {
        // Out-of-range items are ignored; the library clamps to the first or last page.
        if (adapter == null || item == current || item < 0 || item >= adapter.getCount()) return;
        current = item;
        adapter.show(this, item);
        if (listener != null) listener.onPageSelected(item);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        flings.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** Told of page scrolls, page selections and scroll state changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
