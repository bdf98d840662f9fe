package app.calculator.ui.views.screen.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import all.in.one.calculator.R;

import app.calculator.ui.views.screen.items.base.ScreenItem;

/**
 * An item whose value is entered: a click on the value is the value's own (the screen opens the keypad
 * dialog), a click on the rest of the item is the item's. The value may show a suffix, such as " %".
 */
public class ScreenItemValue extends ScreenItem {

    public interface OnValueClickListener {
        void onValueClick(ScreenItem item, String value);
    }

    public interface OnValueLongClickListener {
        boolean onValueLongClick(ScreenItem item, String value);
    }

    private OnValueClickListener onValueClickListener;
    private OnValueLongClickListener onValueLongClickListener;

    public ScreenItemValue(Context context) {
        this(context, null);
    }

    public ScreenItemValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onValueClickListener != null) {
                    onValueClickListener.onValueClick(ScreenItemValue.this, getValue());
                }
            }
        });
        this.valueView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onValueLongClickListener != null && onValueLongClickListener.onValueLongClick(ScreenItemValue.this, getValue());
            }
        });
    }

    public void setOnValueClickListener(OnValueClickListener listener) {
        this.onValueClickListener = listener;
    }

    public void setOnValueLongClickListener(OnValueLongClickListener listener) {
        this.onValueLongClickListener = listener;
    }

    public void setValueSuffix(CharSequence suffix) {
        ((TextView) this.findViewById(R.id.itemValueSuffix)).setText(suffix);
    }
}
