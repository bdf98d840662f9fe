/*
 * Right-to-left-aware pager whose pages are its own inflated child views. When inflation finishes,
 * it keeps every child within the offscreen limit and installs an adapter that serves existing
 * children by index instead of creating pages. The adapter counts and returns those children and
 * titles each page from its tag or index. Its destroyItem removes nothing, so the children stay
 * attached as inflated.
 */
package libs.common.ui.views;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.duolingo.open.rtlviewpager.RtlViewPager;

public class PageLayout extends RtlViewPager
{
    /* *********************************************** public **************************************************************** */
    public PageLayout(Context context)
    {
        super(context);
    }

    public PageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    /* *********************************************************************************************************************** */

    /* *********************************************** Overridable *********************************************************** */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The limit equals the child count: with 3 children, up to 3 pages on each side stay
        // retained, so no child falls outside it.
        setOffscreenPageLimit(getChildCount());
        // Set after inflation because the children exist only then. An empty layout gives the
        // adapter a count of zero.
        setAdapter(new ChildPagerAdapter());
    }
    /* *********************************************************************************************************************** */

    /* *********************************************** Inner ***************************************************************** */
    private class ChildPagerAdapter extends PagerAdapter
    {
        public View getChildView(ViewGroup container, int position)
        {
            // Returns the already attached child and ignores the container, so nothing is added to
            // it.
            return getChildAt(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {}

        @Override
        public int getCount()
        {
            return getChildCount();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            View childView = getChildAt(position);
            Object tag = childView.getTag();
            // Without a tag, the index becomes the title; for example, an untagged third child is
            // titled "2".
            return tag != null ? tag.toString() : String.valueOf(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            return getChildView(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the child view itself as the page key, so an identity
            // comparison matches each key to its view.
            return view == object;
        }


    }
    /* *********************************************************************************************************************** */
}
