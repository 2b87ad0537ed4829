/*
 * Advances a ViewPager one page at a time on a timer, wrapping from the last page back to the
 * first. resetTimer clears any pending tick and posts a new one after delayMillis, and
 * handleMessage moves the pager and calls resetTimer again, so the loop sustains itself once
 * started. The handler registers itself as the pager's page-change listener so a user drag pushes
 * the next automatic move back by a full delay. Nothing scrolls until resetTimer is first called.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public final class AutoScrollHandler extends Handler implements ViewPager.OnPageChangeListener {
    public final ViewPager viewPager;
    public final int delayMillis;

    public AutoScrollHandler(ViewPager viewPager, int delayMillis) {
        this.viewPager = viewPager;
        this.delayMillis = delayMillis;
        this.viewPager.addOnPageChangeListener(this);
    }

    public final void resetTimer() {
        // Removing first leaves at most one pending tick, so repeated calls never make the pager
        // scroll faster.
        removeMessages(0);
        sendEmptyMessageDelayed(0, this.delayMillis);
    }

    @Override
    public void handleMessage(Message message) {
        PagerAdapter adapter;
        // With no adapter the tick is dropped without rearming, so scrolling stops until
        // resetTimer is called again.
        if (message.what == 0 && (adapter = this.viewPager.getAdapter()) != null) {
            int count = adapter.getCount();
            if (count > 0) {
                // Modulo wraps the index: with 3 pages, index 2 goes to (2+1)%3 = 0. The count > 0
                // guard avoids a division by zero, and an empty adapter also ends the loop.
                this.viewPager.setCurrentItem((this.viewPager.getCurrentItem() + 1) % count);
                resetTimer();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Restart the countdown once the user starts dragging.
        if (1 == state) {
            resetTimer();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
