/*
 * Pager adapter over a fixed list of views inflated in advance, using each view itself as its page
 * key.
 */
package com.pelvavik.wizard;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TipPagerAdapter extends PagerAdapter {

  private List<View> views;

  public TipPagerAdapter(List<View> views) {
    this.views = views;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(views.get(position));
  }

  /**
   * Return the number of views available.
   */
  @Override
  public int getCount() {
    return views.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The view is both added and returned as the key, which is why isViewFromObject can compare by
    // identity.
    container.addView(views.get(position), 0);//添加页卡
    return views.get(position);
  }

  @Override
  public boolean isViewFromObject(View arg0, Object arg1) {
    return arg0 == (arg1);
  }

  @Override
  public Parcelable saveState() {
    // Returning null means the adapter saves no state of its own for the pager.
    return null;
  }
}
