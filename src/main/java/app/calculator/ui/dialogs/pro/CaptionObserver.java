package app.calculator.ui.dialogs.pro;

import androidx.lifecycle.Observer;

import app.calculator.ui.views.pro.ProItem;

// Shows the observed text as the caption of the pro purchase item
final class CaptionObserver<T> implements Observer<String> {

    final ProItem item;

    CaptionObserver(ProItem item) {
        this.item = item;
    }

    @Override
    public final void onChanged(String text) {
        item.setCaption(text);
    }

}
