/*
 * Fragment whose view is a bare FrameLayout with no children, built on the host activity.
 */
package libs.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EmptyFragment extends CommonFragment
{
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FrameLayout (getActivity ());
	}
}
