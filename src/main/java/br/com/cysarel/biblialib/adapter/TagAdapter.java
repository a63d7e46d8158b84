/*
 * Shows a list of tag strings in a RecyclerView, one row per string, and passes taps and long
 * presses to an ItemClickListener together with the row's position and its tag. The click handlers
 * are attached once, when a row view is created. They find the current position through the holder
 * stored as the view's tag, so a recycled row reports the tag it shows now. Binding trims the text
 * for display and, when animations are on in Preferences, plays a fade-in on the row container.
 */
package br.com.cysarel.biblialib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.util.Preferences;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jsm.publicdomainbible.bso.R;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    private List<String> tags;

    private Context context;

    private ItemClickListener<String> listener;

    public TagAdapter(Context context, List<String> tags, ItemClickListener<String> listener) {
        this.context = context;
        this.tags = tags;

        this.listener = listener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.linha_tags, null);

        TagViewHolder viewHolder = new TagViewHolder(view);

        // The holder is kept as the view's tag so the handlers below, set only once per view, can
        // ask it for the row's current position.
        view.setTag(viewHolder);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    TagViewHolder holder = (TagViewHolder) v.getTag();
                    int position = holder.getAdapterPosition();

                    // The listener gets the untrimmed string from the list; only the displayed
                    // text is trimmed.
                    listener.onItemClick(v, position, tags.get(position));
                }
            }

        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (listener != null) {
                    TagViewHolder holder = (TagViewHolder) v.getTag();
                    int position = holder.getAdapterPosition();

                    listener.onItemLongClick(v, position, tags.get(position));
                }

                // Returning true consumes the long press, so an ordinary click is not also
                // delivered for the same gesture.
                return true;
            }

        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {

        // Trimming affects only what the row shows and its content description.
        String tag = tags.get(position).trim();

        holder.tagView.setText(tag);
        holder.tagView.setContentDescription(tag);

        if (Preferences.isAnimations(context)) {
            YoYo.with(Techniques.FadeInLeft).playOn(holder.container);
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder{

        private TextView tagView;

        /**
         * The row container the fade-in animation plays on.
         */
        private View container;

        public TagViewHolder(View itemView) {
            super(itemView);

            tagView = (TextView) itemView.findViewById(R.id.tvTag);
            container = itemView.findViewById(R.id.containerTag);
        }
    }
}
