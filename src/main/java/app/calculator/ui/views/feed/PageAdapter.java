/*
 * Supplies the feed pager's pages: two fixed pages plus one per category, each a ContentFragment
 * built from the page state FeedPager gives for that position.
 */
package app.calculator.ui.views.feed;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.u;

import app.calculator.ui.fragments.content.ContentFragment;

import shared.app.data.feed.model.Category;

import java.util.List;

final class PageAdapter
  extends u
{
  final List<Category> items;
  final FeedPager pager;
  
  PageAdapter(List<? extends Category> paramList, FeedPager paramFeedPager, FragmentManager paramFragmentManager)
  {
    super(paramFragmentManager, 1);
    this.items = (List<Category>)paramList;
    this.pager = paramFeedPager;
  }
  
  @Override
  public int getCount()
  {
    // With 3 categories this gives 5 pages, positions 0 to 4, matching the range toState handles.
    return this.items.size() + 2;
  }
  
  @Override
  public Fragment getItem(int paramInt)
  {
    return ContentFragment.Companion.newInstance(this.pager.toState(paramInt));
  }
  
  @Override
  public void setPrimaryItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    super.setPrimaryItem(paramViewGroup, paramInt, paramObject);
    // The cast assumes the primary object is a ContentFragment, as getItem creates; storing it
    // lets FeedPager route back presses to the visible page.
    FeedPager.setFragment(this.pager, (ContentFragment)paramObject);
  }
}
