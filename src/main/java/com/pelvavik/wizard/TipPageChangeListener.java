/*
 * Shows the supersonic page's next button only while the tip pager sits on its last page.
 */
package com.pelvavik.wizard;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

class TipPageChangeListener implements ViewPager.OnPageChangeListener {

    final SupersonicFragment owner;
    final Button nextButton;
    final List pages;

    TipPageChangeListener(SupersonicFragment owner, Button nextButton, List pages) {
        this.owner = owner;
        this.nextButton = nextButton;
        this.pages = pages;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page in view. So with two pages, the button appears only once
        // page 1 is fully reached, and it hides again as soon as a swipe back toward page 0
        // begins.
        nextButton.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
