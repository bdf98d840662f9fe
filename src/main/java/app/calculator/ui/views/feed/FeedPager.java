/*
 * Maps pager positions to page states and back, with one position per category after two fixed
 * pages. setup must run before toPosition or toState, which both read its list; its PageAdapter
 * reports the visible fragment, to which onBackPressed hands the back press.
 */
package app.calculator.ui.views.feed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import app.calculator.ui.fragments.content.ContentFragment;

import extra.pager.view.base.BaseViewPager;

import kotlin.collections.CollectionsKt;

import shared.app.data.feed.model.Category;
import shared.app.ui.feed.page.state.PageState;

import java.util.List;

public final class FeedPager
  extends BaseViewPager
{
  private List<? extends Category> categories;
  private ContentFragment fragment;
  
  public FeedPager(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  // Used by the page adapter to remember the fragment currently shown
  public static final void setFragment(FeedPager paramFeedPager, ContentFragment paramContentFragment)
  {
    paramFeedPager.fragment = paramContentFragment;
  }
  
  // Pages 0 and 1 are fixed, categories follow from position 2
  public final int toPosition(PageState paramState)
  {
    int i = paramState.getType();
    if (i != 0)
    {
      if (i != 2) {
        // indexOf gives -1 for a category missing from the list, so such a state lands on position
        // 1; a category at index 3 maps to position 5.
        return CollectionsKt.indexOf((Iterable)this.categories, paramState.getCategory()) + 2;
      }
      return 0;
    }
    return 1;
  }
  
  public final PageState toState(int paramInt)
  {
    PageState localObject;
    if (paramInt != 0)
    {
      if (paramInt != 1) {
        // Position 4 reads categories index 2, undoing the +2 offset used in toPosition.
        return PageState.Companion.forCategory((Category)this.categories.get(paramInt - 2));
      }
      localObject = PageState.Companion.forDefault();
    }
    else
    {
      localObject = PageState.Companion.forItem(null);
    }
    return localObject;
  }
  
  public final void setup(FragmentManager paramFragmentManager, List<? extends Category> paramList)
  {
    this.categories = paramList;
    setAdapter(new PageAdapter(paramList, this, paramFragmentManager));
  }
  
  public final boolean onBackPressed()
  {
    return this.fragment.onBackPressed();
  }
}
