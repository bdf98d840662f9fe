/*
 * Binds a fixed list of drawer sections to text rows, each with its icon at the start, and marks
 * the row whose id equals the selected id through the activated state. A click selects that
 * section, which rebinds every row so the mark moves, and then tells the listener if one is set.
 */
package all.in.one.calculator.ui.adapters;

import all.in.one.calculator.R;
import all.in.one.calculator.core.sections.model.SectionItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The sections of the drawer; the selected one is marked. */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {

    public interface Listener {
        void onSectionSelected(int sectionId);
    }

    private final Context context;
    private final List<SectionItem> sections;
    private Listener listener;
    /**
     * Starts at 0, so before select is called, any section with id 0 is marked.
     */
    private int selectedId;

    public SectionAdapter(Context context, List<SectionItem> sections) {
        this.context = context;
        this.sections = sections;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void select(int sectionId) {
        selectedId = sectionId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(context).inflate(R.layout.view_holder_section, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        final SectionItem section = sections.get(position);
        holder.name.setText(section.getName());
        holder.name.setCompoundDrawablesWithIntrinsicBounds(section.getIcon(), null, null, null);
        holder.itemView.setActivated(section.getId() == selectedId);
        // The listener hears only of clicks: select called from code marks a row without notifying
        // it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(section.getId());
                if (listener != null) {
                    listener.onSectionSelected(section.getId());
                }
            }
        });
    }

    static class SectionHolder extends RecyclerView.ViewHolder {

        final TextView name;

        SectionHolder(View view) {
            super(view);
            // The whole inflated row must be a TextView, since the view itself is cast.
            name = (TextView) view;
        }
    }
}
