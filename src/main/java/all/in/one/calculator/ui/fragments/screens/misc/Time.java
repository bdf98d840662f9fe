/*
 * Supplies the content of a two-page screen for time calculations: page 0 computes a time
 * difference and page 1 adds or subtracts time. Each override resolves one position to an icon, a
 * localized title, a description or a newly built fragment, keeping the same order across all four
 * switches.
 */
package all.in.one.calculator.ui.fragments.screens.misc;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.PagedScreenFragment;
import all.in.one.calculator.ui.fragments.screens.misc.time.TimeAddSubtract;
import all.in.one.calculator.ui.fragments.screens.misc.time.TimeDifference;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;

import libs.common.debug.Checks;
import libs.common.utils.ResourceUtils.Res;

public class Time extends PagedScreenFragment
{
	@Override
	protected int getPageCount()
	{
		// Kept in step with the two cases in every switch; positions beyond them reach the default
		// branches, which report the problem and return null.
		return 2;
	}
	
	@Override
	protected Drawable getPageIcon( int position )
	{
		switch( position )
		{
			case 0:		return Res.getDrawable( R.drawable.vector_time_difference );
			case 1:		return Res.getDrawable( R.drawable.vector_time_add_subtract );
			default:	Checks.report( "Unhandled page position" ); return null;
		}
	}
	
	@Override
	protected String getPageName( int position )
	{
		switch( position )
		{
			case 0:		return getString( R.string.time_difference );
			case 1:		return getString( R.string.time_add_subtract );
			default:	Checks.report( "Unhandled page position" ); return null;
		}
	}
	
	@Override
	protected String getPageDescription( int position )
	{
		switch( position )
		{
			case 0:		return getString( R.string.time_difference_desc );
			case 1:		return getString( R.string.time_add_subtract_desc );
			default:	Checks.report( "Unhandled page position" ); return null;
		}
	}
	
	@Override
	protected Fragment createPage( int position )
	{
		switch( position )
		{
			// Each call constructs a new page fragment rather than reusing an earlier one.
			case 0:		return new TimeDifference();
			case 1:		return new TimeAddSubtract();
			default:	Checks.report( "Unhandled page position" ); return null;
		}
	}

}
