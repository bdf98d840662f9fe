/*
 * Builds a row by inflating a shared layout into itself and keeping its five child views. Title
 * and caption keep their raw text in fields, so a suffix or prefix set later can be combined with
 * it again. setValue writes the text and then calls the single change listener, so updates made in
 * code reach the listener as well as user edits.
 */
package app.calculator.ui.views.screen.items.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import all.in.one.calculator.R;

import app.calculator.data.screens.models.FeedScreen;

/**
 * One row of a later version's screen: an icon (or a short text in its place), a title with a caption
 * below it, and a value. The title may come from the layout's android:title. Setting the value tells
 * the {@link OnValueChangeListener}.
 */
public class ScreenItem extends LinearLayout {

    public enum Style {
        PRIMARY, SECONDARY
    }

    public interface OnValueChangeListener {
        void onValueChanged(ScreenItem item, String value);
    }

    private final ImageView iconView;
    private final TextView iconTextView;
    private final TextView titleView;
    private final TextView captionView;
    protected final TextView valueView;

    private CharSequence title;
    private CharSequence titleSuffix;
    private CharSequence caption;
    private CharSequence captionPrefix;
    private FeedScreen screen;
    private OnValueChangeListener onValueChangeListener;

    public ScreenItem(Context context) {
        this(context, null);
    }

    public ScreenItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_screen_item, this);
        this.iconView = this.findViewById(R.id.itemIcon);
        this.iconTextView = this.findViewById(R.id.itemIconText);
        this.titleView = this.findViewById(R.id.itemTitle);
        this.captionView = this.findViewById(R.id.itemCaption);
        this.valueView = this.findViewById(R.id.itemValue);

        // Reads android:title from the XML attributes. When the item is built in code, attrs is
        // null and getText returns null, so the title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.title});
        this.setTitle(a.getText(0));
        // A TypedArray must be recycled once it has been read.
        a.recycle();
    }

    public String getValue() {
        return this.valueView.getText().toString();
    }

    /**
     * The listener is called after the view already shows the new text, and it is called even when
     * the text did not change.
     */
    public void setValue(String value) {
        this.valueView.setText(value);
        if (this.onValueChangeListener != null) {
            this.onValueChangeListener.onValueChanged(this, value);
        }
    }

    public CharSequence getTitle() {
        return this.title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // The suffix is added only when both title and suffix are non-null. For example, title
        // "Rate" with suffix " (%)" shows "Rate (%)", while a null title shows nothing even if a
        // suffix is set.
        this.titleView.setText(title == null || titleSuffix == null ? title : TextUtils.concat(title, titleSuffix));
    }

    public CharSequence getTitleSuffix() {
        return this.titleSuffix;
    }

    public void setTitleSuffix(CharSequence titleSuffix) {
        this.titleSuffix = titleSuffix;
        // Applies the stored title again so the shown text picks up the new suffix. A null suffix
        // brings back the bare title.
        this.setTitle(this.title);
    }

    public CharSequence getHint() {
        return this.valueView.getHint();
    }

    public void setHint(CharSequence hint) {
        this.valueView.setHint(hint);
    }

    public void setCaption(CharSequence caption) {
        this.caption = caption;
        // The prefix goes before the caption, and only when both are non-null. A null caption
        // shows nothing.
        this.captionView.setText(caption == null || captionPrefix == null ? caption : TextUtils.concat(captionPrefix, caption));
    }

    public void setCaptionPrefix(CharSequence captionPrefix) {
        this.captionPrefix = captionPrefix;
        this.setCaption(this.caption);
    }

    public void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
    }

    public void setIconText(CharSequence text) {
        this.iconTextView.setText(text);
    }

    public void setScreen(FeedScreen screen) {
        this.screen = screen;
    }

    // Results (secondary items) show their value in bold.
    public void setStyle(Style style) {
        this.valueView.setTypeface(null, style == Style.SECONDARY ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }
}
