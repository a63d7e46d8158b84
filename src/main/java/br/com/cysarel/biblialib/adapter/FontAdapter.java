package br.com.cysarel.biblialib.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jsm.publicdomainbible.bso.R;

import java.util.List;

/**
 * Lists font file names. Each row shows a readable name drawn in that same font, loaded from the
 * "fonts/" assets folder.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private Context context;

    private List<String> fonts;

    /**
     * Interface por meio da qual se manipula a ação de tocar num item
     */
    private OnFontClickListener listener;

    public FontAdapter(Context context, List<String> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.linha_font_system, null);

        FontViewHolder viewHolder = new FontViewHolder(view);

        // The holder is kept as the view's tag so the single click listener made here can find the
        // row's current position when clicked, instead of a position fixed at creation.
        view.setTag(viewHolder);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set later through setListener
                // still takes effect. With none set, clicks do nothing.
                if (listener != null) {
                    FontViewHolder holder = (FontViewHolder) v.getTag();

                    int position = holder.getPosition();

                    listener.onFontSelected(v, position, fonts.get(position));

                }
            }
        });


        return viewHolder;
    }

    public FontAdapter setListener(OnFontClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // Any failure, such as a missing asset, is logged. The row keeps any text already set and
        // falls back to the default typeface.
        try {
            // recupero o nome da fonte
            String fontName = fonts.get(position);

            // Only the shown text changes: "My_Font.ttf" displays as "My Font". The content
            // description and the asset path keep the file name.
            String displayName = fontName.replace(".ttf", "");

            displayName = displayName.replace("_", " ");

            holder.nameView.setText(displayName);
            holder.nameView.setContentDescription(fontName);
            //  cria a fonte e atribui ao TextView
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);

            if (typeface != null) {
                holder.nameView.setTypeface(typeface);
            }

        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
            holder.nameView.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public FontViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tvFontNome);
        }
    }

    public interface OnFontClickListener {
        /**
         * Função callback chamada ao selecionar uma fonte da lista
         *
         * @param view o componente que foi mostrado na lista
         * @param position a posição do item selecionado
         * @param fontName o nome da fonte selecionada
         */
        void onFontSelected(View view, int position, String fontName);
    }
}
