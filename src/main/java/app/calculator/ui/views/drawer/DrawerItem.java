/*
 * Builds a drawer entry from an inflated layout holding an icon, a title and a caption, filled
 * from XML attributes at inflation or later through the setters, which find their child views in
 * that layout.
 */
package app.calculator.ui.views.drawer;

import all.in.one.calculator.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.calculator.ui.views.Icon;

import shared.app.Ids;
import shared.app.Styleable;

public final class DrawerItem
  extends FrameLayout
{
  public DrawerItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initViews(paramContext, paramAttributeSet);
  }
  
  private final void initViews(Context paramContext, AttributeSet paramAttributeSet)
  {
    inflate(paramContext, R.layout.view_drawer_item, this);
    if (paramAttributeSet != null)
    {
      // Indexes follow the Styleable.DrawerItem array: 1 is the icon, 2 the title and 0 the
      // caption; a missing attribute gives null, which each setter accepts.
      TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, Styleable.DrawerItem);
      if (localTypedArray != null)
      {
        setIcon(localTypedArray.getDrawable(1));
        setTitle(localTypedArray.getString(2));
        setCaption(localTypedArray.getString(0));
        // The array is returned for reuse, so nothing may be read from it after this call.
        localTypedArray.recycle();
      }
    }
  }
  
  public final void setCaption(String paramString)
  {
    int j = Ids.caption;
    TextView localTextView = (TextView)findViewById(j);
    int i;
    // Null and "" both count as empty, so setCaption(null) hides the caption rather than failing.
    if ((paramString != null) && (paramString.length() != 0)) {
      i = 0;
    } else {
      i = 1;
    }
    // An empty caption hides the view (GONE), otherwise it is shown (VISIBLE)
    localTextView.setVisibility(i != 0 ? 8 : 0);
    ((TextView)findViewById(j)).setText(paramString);
  }
  
  public final void setIcon(Drawable paramDrawable)
  {
    Icon localIcon = (Icon)findViewById(Ids.icon);
    if (paramDrawable != null) {
      // mutate() gives this icon its own drawable state, so later tint or alpha changes do not
      // reach other drawables loaded from the same resource.
      paramDrawable = paramDrawable.mutate();
    } else {
      paramDrawable = null;
    }
    localIcon.setIcon(paramDrawable);
  }
  
  public final void setTitle(String paramString)
  {
    ((TextView)findViewById(Ids.title)).setText(paramString);
  }
}
