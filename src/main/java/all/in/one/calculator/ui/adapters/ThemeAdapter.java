/*
 * Binds a list of themes to text rows and colors each row with the colorPrimary that the theme's
 * style resolves to. The selected theme is marked with a check icon and the activated state. A
 * click does not change the selection here: it passes the theme and a ThemeChangeEvent holding the
 * clicked view to the listener, which must call setSelectedTheme for the mark to move.
 */
package all.in.one.calculator.ui.adapters;

import all.in.one.calculator.R;
import all.in.one.calculator.model.ThemeName;
import all.in.one.calculator.ui.adapters.items.ThemeChangeEvent;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import libs.common.utils.ResourceUtils;

/** Themes, each shown in its own primary color; the selected one is marked. */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    public interface ThemeSelectionListener {
        void onThemeSelected(ThemeName theme, ThemeChangeEvent event);
    }

    private final Context context;
    private final List<ThemeName> themes;
    private ThemeSelectionListener listener;
    /**
     * Compared with ==, so it marks a row only when it is the same object as an entry of the list.
     */
    private ThemeName selectedTheme;

    public ThemeAdapter(Context context, List<ThemeName> themes) {
        this.context = context;
        this.themes = themes;
    }

    public void setSelectionListener(ThemeSelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedTheme(ThemeName theme) {
        selectedTheme = theme;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.view_holder_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        final ThemeName theme = themes.get(position);
        holder.name.setText(theme.getName());
        // Wrapping the context in the theme's style lets colorPrimary resolve as it would under
        // that theme, without applying the theme to this screen.
        holder.name.setBackgroundColor(ResourceUtils.Attributes.getColor(new ContextThemeWrapper(context, theme.getStyleRes()), R.attr.colorPrimary));
        // Only the selected row gets the check drawable at its start. The other rows get null,
        // which clears a check left by a recycled row.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(theme == selectedTheme ? ResourceUtils.Res.getDrawable(R.drawable.vector_checked) : null, null, null, null);
        holder.itemView.setActivated(theme == selectedTheme);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThemeSelected(theme, new ThemeChangeEvent(v));
                }
            }
        });
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {

        final TextView name;

        ThemeHolder(View view) {
            super(view);
            name = (TextView) view;
        }
    }
}
