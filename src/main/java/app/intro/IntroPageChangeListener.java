/*
 * Reports intro tutorial progress to the owning IntroActivity. For pager positions 0, 1 and 2,
 * both scrolling and selection call the matching static sendTutorial method; any other position
 * sends nothing.
 */
package app.intro;

import android.support.v4.view.ViewPager;

import com.torvanix.activity.IntroActivity;

public final class IntroPageChangeListener implements ViewPager.OnPageChangeListener {

    public final IntroActivity activity;

    public IntroPageChangeListener(IntroActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int value) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager calls this many times during a drag, so one page can send its tutorial event
        // repeatedly; position is the leftmost visible page, so dragging from page 1 toward page 2
        // still reports page 1.
        switch (position) {
            case 0:
                IntroActivity.sendTutorial01(activity);
                break;
            case 1:
                IntroActivity.sendTutorial02(activity);
                break;
            case 2:
                IntroActivity.sendTutorial03(activity);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                IntroActivity.sendTutorial01(activity);
                break;
            case 1:
                IntroActivity.sendTutorial02(activity);
                break;
            case 2:
                IntroActivity.sendTutorial03(activity);
                break;
        }
    }
}
