/*
 * Supplies a paged screen with two time pages by answering the base class's per-position queries
 * for page count, icon, name, description and page fragment. Position 0 is always the time
 * difference page and position 1 the time add/subtract page, with the same mapping repeated in
 * every switch so the lookups agree. Positions outside 0 to 1 are logged and yield null.
 */
package all.in.one.calculator.fragments.screens.misc;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.PagedScreenFragment;
import all.in.one.calculator.fragments.screens.misc.time.TimeAddSubtract;
import all.in.one.calculator.fragments.screens.misc.time.TimeDifference;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import libs.common.logging.ErrorLogger;
import libs.common.utils.res.ResourceUtils;

public class Time extends PagedScreenFragment
{
  @Override
  protected int getPageCount()
  {
    // Has to match the cases covered in every switch below; a larger count would send unhandled
    // positions to the logging default that returns null.
    return 2;
  }

  @Override
  protected Drawable getPageIcon(int position)
  {
    switch (position)
    {
      case 0:
        return ResourceUtils.getDrawable(R.drawable.vector_time_difference);
      case 1:
        return ResourceUtils.getDrawable(R.drawable.vector_time_add_subtract);
      default:
        ErrorLogger.log("Unhandled page position");
        return null;
    }
  }

  @Override
  protected String getPageName(int position)
  {
    switch (position)
    {
      case 0:
        return getString(R.string.time_difference);
      case 1:
        return getString(R.string.time_add_subtract);
      default:
        ErrorLogger.log("Unhandled page position");
        return null;
    }
  }

  @Override
  protected String getPageDescription(int position)
  {
    switch (position)
    {
      case 0:
        return getString(R.string.time_difference_desc);
      case 1:
        return getString(R.string.time_add_subtract_desc);
      default:
        ErrorLogger.log("Unhandled page position");
        return null;
    }
  }

  @Override
  protected Fragment createPageFragment(int position)
  {
    // A fresh fragment instance is created on each call; nothing is cached here.
    switch (position)
    {
      case 0:
        return new TimeDifference();
      case 1:
        return new TimeAddSubtract();
      default:
        ErrorLogger.log("Unhandled page position");
        return null;
    }
  }
}
