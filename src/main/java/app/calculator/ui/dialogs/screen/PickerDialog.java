package app.calculator.ui.dialogs.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.calculator.data.screens.models.FeedScreen;
import app.calculator.ui.views.screen.items.ScreenItemValue;

import java.io.Serializable;
import java.util.ArrayList;

import libs.common.utils.ResourceUtils;

/**
 * Lets the user pick one of a screen's options (a mode, a month, a unit). The choice goes to the target
 * fragment's onActivityResult, with the extras "id" (the caller's id) and "selection" (the option's index).
 */
public class PickerDialog extends DialogFragment {

    /** An option: an icon (a drawable, a string resource or a text), a title (a string resource) and a description. */
    public static class PickerItem implements Serializable {

        private final Object icon;
        private final Object title;
        private final int desc;

        public PickerItem(Object icon, Object title, int desc) {
            this.icon = icon;
            this.title = title;
            this.desc = desc;
        }

        public Object getIconRes() {
            return this.icon;
        }

        public Object getTitleRes() {
            return this.title;
        }

        /** Shows the option, whose icon is a drawable, on the item that opens the picker. */
        public void applyTo(ScreenItemValue item) {
            item.setIcon(ResourceUtils.Res.getDrawable((Integer) this.icon));
            item.setTitle(ResourceUtils.Res.getString((Integer) this.title));
            item.setCaption(ResourceUtils.Res.getString(this.desc));
        }
    }

    public static void show(Fragment target, int requestCode, int id, FeedScreen screen, CharSequence title, ArrayList<PickerItem> items) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putCharSequence("title", title);
        args.putSerializable("items", items);
        PickerDialog dialog = new PickerDialog();
        dialog.setArguments(args);
        dialog.setTargetFragment(target, requestCode);
        dialog.show(target.getParentFragmentManager(), null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<?> items = (ArrayList<?>) this.requireArguments().getSerializable("items");
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = this.getString((Integer) ((PickerItem) items.get(i)).getTitleRes());
        }

        return new MaterialAlertDialogBuilder(this.requireActivity())
                .setTitle(this.requireArguments().getCharSequence("title"))
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent().putExtra("id", requireArguments().getInt("id")).putExtra("selection", which);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                })
                .create();
    }
}
