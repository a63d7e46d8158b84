/*
 * Shows a list of Versiculo verses in one of two row styles, picked from the stored verse layout
 * preference each time a row is created. A layout value of 1 gives a text row, where number,
 * icons, verse, note and tag are built into one styled spannable string. Any other value gives a
 * card with separate views for each part. Taps and long presses on either style go to an
 * ItemClickListener with the adapter position and the verse. Theme, note and tag visibility, font
 * size and typeface are read from Preferences on every bind, so a rebind picks up changed
 * settings.
 */
package br.com.cysarel.biblialib.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cysarel.biblialib.activity.VersiculoActivity;
import br.com.cysarel.biblialib.listener.ItemClickListener;
import br.com.cysarel.biblialib.model.Versiculo;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

import java.util.List;

public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.BaseVerseViewHolder> {

    /**
     * Held by reference, not copied. The click handlers index this list at tap time, so its
     * contents must match what the adapter was last notified about.
     */
    private List<Versiculo> verses;

    private Context context;

    /**
     * May be null. Every handler checks it before forwarding an event.
     */
    private ItemClickListener<Versiculo> listener;

    public VerseAdapter(Context context, List<Versiculo> verses, ItemClickListener<Versiculo> listener) {
        this.context = context;
        this.verses = verses;
        this.listener = listener;
    }

    @Override
    public BaseVerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder type is fixed here, and onBindViewHolder binds each holder by its own type.
        if (Preferences.getVerseLayout(context) == 1) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linha_versiculos, null);

            VerseTextViewHolder viewHolder = new VerseTextViewHolder(view);

            // The holder is stored as the view's tag so the handlers, attached once per view, can
            // look up the row's current position.
            view.setTag(viewHolder);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {

                        VerseTextViewHolder holder = (VerseTextViewHolder) v.getTag();
                        int position = holder.getAdapterPosition();

                        // A row whose position is unknown, e.g. while the list is being
                        // rebuilt, ignores the tap.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        listener.onItemClick(v, position, verses.get(position));
                    }
                }

            });

            // Text rows always consume the long press, including when the position is unknown, so
            // no tap follows it.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {

                        VerseTextViewHolder holder = (VerseTextViewHolder) v.getTag();
                        int position = holder.getAdapterPosition();

                        if (position == RecyclerView.NO_POSITION) {
                            return true;
                        }
                        listener.onItemLongClick(v, position, verses.get(position));
                    }
                    return true;
                }

            });

            return viewHolder;

        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.cardview_versiculos, null);

            CardViewHolder viewHolder = new CardViewHolder(view);

            view.setTag(viewHolder);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {

                        // Only getAdapterPosition is needed, so the base holder type is enough
                        // here.
                        BaseVerseViewHolder holder = (BaseVerseViewHolder) v.getTag();
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        listener.onItemClick(v, position, verses.get(position));
                    }
                }

            });

            // Unlike text rows, card rows return false from the long press in every branch.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(listener != null) {

                        BaseVerseViewHolder holder = (BaseVerseViewHolder) v.getTag();
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        listener.onItemLongClick(v, position, verses.get(position));
                    }

                    // retorna false: o evento não é consumido e o onClick também é chamado
                    return false;
                }
            });

            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(BaseVerseViewHolder holder, int position) {

        // Bound by the type onCreateViewHolder gave it, so any stored layout value fits.
        if (holder instanceof CardViewHolder) {
            bindCardViewHolder((CardViewHolder) holder, position);
        } else {
            bindTextViewHolder((VerseTextViewHolder)holder, position);
        }
    }

    /**
     * Fills the card's views directly. The note and tag sections are shown only when their
     * preference is on and the text is non-null and non-empty. Colors are then set in priority
     * order: a selected verse gets a fixed grey card with black text. Otherwise night theme uses
     * the black theme color with white text and icons, and day theme uses the verse's own colors.
     * Color strings go through Color.parseColor with no catch in this method, so the verse's
     * background and text color must be valid color strings such as "#RRGGBB".
     */
    private void bindCardViewHolder(CardViewHolder holder, int position) {
        Versiculo versiculo = verses.get(position);

        holder.numberView.setText(String.valueOf(versiculo.getVerse()));
        holder.numberView.setContentDescription(String.valueOf(versiculo.getVerse()));

        holder.verseView.setText(versiculo.getText());
        holder.verseView.setContentDescription(versiculo.getText());

        holder.noteTextView.setText(versiculo.getVerseNote());
        holder.noteTextView.setContentDescription(versiculo.getVerseNote());

        holder.tagTextView.setText(versiculo.getVerseTag());
        holder.tagTextView.setContentDescription(versiculo.getVerseTag());

        // Only the value 1 counts as a favorite; any other value shows the empty star.
        if (versiculo.getVerseFavorite() == 1) {
            holder.favoriteIcon.setImageResource(android.R.drawable.star_on);
        } else {
            holder.favoriteIcon.setImageResource(android.R.drawable.star_off);
        }

        // Unlike the text row, this test does not trim, so a note made only of spaces still shows
        // the note section.
        boolean temNota = Preferences.isShowNotes(context) && (versiculo.getVerseNote() != null && !versiculo.getVerseNote().isEmpty());

        holder.noteDivider.setVisibility(temNota ? View.VISIBLE : View.GONE);
        holder.notesLayout.setVisibility(temNota ? View.VISIBLE : View.GONE);

        boolean temTag = Preferences.isShowTags(context) && (versiculo.getVerseTag() != null && !versiculo.getVerseTag().isEmpty());

        holder.tagDivider.setVisibility(temTag ? View.VISIBLE : View.GONE);
        holder.tagsLayout.setVisibility(temTag ? View.VISIBLE : View.GONE);

        // Read once here and used in the color block below.
        boolean isNightTheme = Preferences.isModoNoturno(context);


        ((CardView)holder.cardView).setCardBackgroundColor(Color.parseColor(versiculo.getVerseTextBackground()));

        // Selection takes precedence over the theme. The theme block below runs only for
        // unselected verses, so a selected card stays grey in both themes.
        if (versiculo.getVerseSelected() == 1) {
            ((CardView) holder.cardView).setCardBackgroundColor(Color.parseColor("#C8C8CE"));
            holder.verseView.setTextColor(Color.BLACK);
            holder.numberView.setTextColor(Color.BLACK);

        } else {
            ((CardView) holder.cardView).setCardBackgroundColor(Color.parseColor(versiculo.getVerseTextBackground()));
            holder.verseView.setTextColor(Color.parseColor(versiculo.getVerseTextColor()));
            holder.numberView.setTextColor(Color.parseColor(versiculo.getVerseTextColor()));
        }

        if(versiculo.getVerseSelected() != 1) {
            if (isNightTheme) {

                ((CardView) holder.cardView).setCardBackgroundColor(context.getResources().getColor(R.color.colorBlackTheme));
                holder.verseView.setTextColor(Color.parseColor("#fcfcfc"));

                holder.numberView.setTextColor(Color.parseColor("#fcfcfc"));

                holder.tagIcon.setImageResource(R.drawable.ic_tag_white);
                holder.noteIcon.setImageResource(R.drawable.ic_pen_white);

                // In night theme the dividers are white; in day theme they use "#fcfcfc".
                holder.tagDivider.setBackgroundColor(Color.WHITE);
                holder.noteDivider.setBackgroundColor(Color.WHITE);

                holder.tagTextView.setTextColor(Color.WHITE);
                holder.noteTextView.setTextColor(Color.WHITE);
            } else {  // modo diurno

                ((CardView) holder.cardView).setCardBackgroundColor(Color.parseColor(versiculo.getVerseTextBackground()));
                holder.verseView.setTextColor(Color.parseColor(versiculo.getVerseTextColor()));

                holder.numberView.setTextColor(Color.parseColor(versiculo.getVerseTextColor()));

                holder.tagTextView.setTextColor(Color.parseColor(versiculo.getVerseTextColor()));
                holder.noteTextView.setTextColor(Color.parseColor(versiculo.getVerseTextColor()));

                holder.tagIcon.setImageResource(R.drawable.ic_tag_black);
                holder.noteIcon.setImageResource(R.drawable.ic_pen_blacl);

                holder.noteDivider.setBackgroundColor(Color.parseColor("#fcfcfc"));
                holder.tagDivider.setBackgroundColor(Color.parseColor("#fcfcfc"));
            }
        }


    }

    /**
     * Builds one string piece by piece and records the start and end offsets of each part as it
     * appends. Styles and icon ImageSpans are then laid over those offsets. Worked example, with
     * no read prefix, not selected, no note or tag, verse 3 and text "Ab": the text becomes "3
     * Ab". numberStart is 0 and numberEnd is 2, the star span covers offset 2 to 3, and the verse
     * runs from 4 to 6. Any exception while building falls back to unstyled text. The typeface is
     * then applied in a separate try.
     */
    private void bindTextViewHolder(VerseTextViewHolder holder, int position) {

        Versiculo versiculo = verses.get(position);
        boolean isNightTheme = Preferences.isModoNoturno(context);

        // Converts the stored font size to an int through its string form. The value sets the text
        // size and the icon bounds below.
        int fontSize = Integer.valueOf(Preferences.getFonteSize(context) + "");

        Spannable s;

        try {

            String text = "";

            // mensagem de capítulo lido, exibida apenas no primeiro versículo
            if (versiculo.getVerseRead() == 1 && position == 0 && context instanceof VersiculoActivity) {
                // Only for the first row of a chapter marked as read, shown inside
                // VersiculoActivity. The leading space at offset 0 is later covered by the read
                // icon span, and the same three-part condition is repeated there.
                text = "  " + context.getResources().getString(R.string.capitulo_lido) + "\n";
            }

            // posição do ícone de seleção
            int checkStart = text.length();
            // The check icon takes one character, at the start or right after the read prefix. The
            // slot is filled by the space appended next only when the verse is selected, and the
            // icon span is applied only in that case. A selected verse 3 with no prefix gives
            // checkStart 0, checkEnd 1 and numberStart 1.
            int checkEnd = checkStart + 1;

            // espaço ocupado pelo ícone de seleção
            text += versiculo.getVerseSelected() == 1 ? " " : "";

            int numberStart = text.length();

            // insere o número do versículo
            text += versiculo.getVerse() + " ";

            int numberEnd = text.length();

            // espaço do ícone de favorito seguido do texto do versículo
            text = text + "  " + versiculo.getText();

            // Skips the two spaces after the number; the first of them is covered by the favorite
            // star span from numberEnd to numberEnd + 1.
            int verseStart = numberEnd + 2;
            int verseEnd = text.length();

            // posições da nota, recalculadas abaixo quando ela é exibida
            int noteStart = text.length();
            // These defaults matter only while the note is hidden, and then no span uses them. A
            // null note throws here, and the row shows the plain-text fallback from the catch
            // below.
            int noteEnd = text.length() + versiculo.getVerseNote().length();
            int noteIconStart = text.length();
            int noteIconEnd = text.length() + 1;

            // insere o texto da nota
            if (versiculo.getVerseNote().trim().length() > 0 && Preferences.isShowNotes(this.context)) {
                noteStart = text.length();
                noteIconStart = text.length();

                // Both the pen icon span and the note styling start at this newline. noteIconEnd
                // is set one character past the newline and space just appended.
                text = text + "\n ";

                noteIconEnd = text.length() + 1;

                text += " " + versiculo.getVerseNote();
                noteEnd = text.length();
            }

            // posições da tag, recalculadas abaixo quando ela é exibida
            int tagStart = text.length();
            // tagStart keeps this value when the tag is shown, so it coincides with tagIconStart
            // at the newline. A null tag throws here, like a null note above.
            int tagEnd = text.length() + versiculo.getVerseTag().length();
            int tagIconStart = text.length();
            int tagIconEnd = text.length();

            // insere o texto da tag
            if (versiculo.getVerseTag().trim().length() > 0 && Preferences.isShowTags(this.context)) {
                tagIconStart = text.length();

                text = text + "\n ";

                // The tag icon span covers exactly the newline and the space appended just before.
                tagIconEnd = text.length();

                text += " " + versiculo.getVerseTag();
                tagEnd = text.length();
            }


            // Every offset must lie within text. setSpan with an out-of-range offset throws, and the
            // row then falls back to plain text.
            s = new SpannableString(text);

            // número do versículo em negrito e vermelho
            s.setSpan(new StyleSpan(Typeface.BOLD), numberStart, numberEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.RED), numberStart, numberEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // a nota
            if (versiculo.getVerseNote().trim().length() > 0  && Preferences.isShowNotes(this.context)) {
                // ícone, variando de acordo com o tema

                Drawable icn = context.getResources().getDrawable(isNightTheme ? R.drawable.ic_pen_white : R.drawable.ic_pen_blacl);
                // Bounds are in pixels, while setTextSize below treats fontSize as sp. A font size
                // of 18 gives a 36 by 36 icon.
                icn.setBounds(0, 0, fontSize * 2, fontSize * 2); // o tamanho do ícone
                s.setSpan(new ImageSpan(icn, ImageSpan.ALIGN_BASELINE), noteIconStart, noteIconEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // aplica as alterações de fonte, cores e efeitos
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#E65100")), noteStart, noteEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), noteStart, noteEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(0.9f), noteStart, noteEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // a tag
            if (versiculo.getVerseTag().trim().length() > 0 && Preferences.isShowTags(this.context)) {
                // ícone, variando de acordo com o tema

                Drawable icnTag = context.getResources().getDrawable(isNightTheme ? R.drawable.ic_label_white : R.drawable.ic_label_black);
                icnTag.setBounds(0, 0, fontSize * 2, fontSize * 2); // o tamanho do ícone
                s.setSpan(new ImageSpan(icnTag, ImageSpan.ALIGN_BASELINE), tagIconStart, tagIconEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // aplica as alterações de fonte, cores e efeitos
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#00838F")), tagStart, tagEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), tagStart, tagEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new RelativeSizeSpan(0.9f), tagStart, tagEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }

            // ícone de seleção e destaque do texto do versículo selecionado
            if (versiculo.getVerseSelected() == 1) {
                // ícone, variando de acordo com o tema

                Drawable iconeCor = context.getResources().getDrawable(isNightTheme ? R.drawable.ic_check_white : R.drawable.ic_check_black);
                // The check icon is one fontSize square: 18 gives 18 by 18.
                iconeCor.setBounds(0, 0, fontSize * 1, fontSize * 1); // o tamanho do ícone
                s.setSpan(new ImageSpan(iconeCor, ImageSpan.ALIGN_BASELINE), checkStart, checkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                s.setSpan(new UnderlineSpan(), verseStart, verseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), verseStart, verseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // ícone de capítulo lido, é adicionado na posição zero
            if (versiculo.getVerseRead() == 1 && position == 0 && context instanceof VersiculoActivity) {

                Drawable iconeLido = context.getResources().getDrawable(R.drawable.ic_book_read);
                iconeLido.setBounds(0, 0, fontSize * 2, fontSize * 2); // o tamanho do ícone
                // Covers the first of the two leading spaces put before the chapter-read message.
                s.setSpan(new ImageSpan(iconeLido, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // ícone de favorito
            Drawable iconeFavorito = context.getResources().getDrawable(versiculo.getVerseFavorite() == 1 ? android.R.drawable.star_on : android.R.drawable.star_off);
            // Integer division applies: a size of 18 gives 36 - 9 = 27, and a size of 15 gives 30
            // - 7 = 23.
            iconeFavorito.setBounds(0, 0, (fontSize * 2) - fontSize / 2, (fontSize * 2) - fontSize / 2); // o tamanho do ícone
            s.setSpan(new ImageSpan(iconeFavorito, ImageSpan.ALIGN_BASELINE), numberEnd, numberEnd + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            // aplica cores ao texto do versículo de acordo com o tema
            if (isNightTheme) {

                // fundo transparente e letra branca
                s.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), verseStart, verseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), verseStart, verseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                try {

                    // fundo branco, com ou sem canal alfa, é normalizado para "#ffffff"
                    String verseTextBackground = versiculo.getVerseTextBackground().toLowerCase().equals("#ffffff") || versiculo.getVerseTextBackground().toLowerCase().equals("#ffffffff") ? "#ffffff" : versiculo.getVerseTextBackground();

                    s.setSpan(new BackgroundColorSpan(Color.parseColor(verseTextBackground)), verseStart, verseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    s.setSpan(new ForegroundColorSpan(Color.parseColor(versiculo.getVerseTextColor())), verseStart, verseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    s.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), verseStart, verseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), verseStart, verseEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }


            // Sets the whole row background and the base text color. The spans above still decide
            // the colors within the verse range.
            if (isNightTheme) {
                holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.colorBlackTheme));
                holder.verseText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.rootView.setBackgroundResource(R.color.colorWhite);
                holder.verseText.setTextColor(Color.parseColor(versiculo.getVerseTextColor()));
            }

            // The int passes to TextView.setTextSize(float), which uses sp units.
            holder.verseText.setTextSize(fontSize);
            holder.verseText.setText(s, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            // em caso de erro, exibe o texto sem formatação
            holder.verseText.setText(versiculo.getVerse() + " " + versiculo.getText() + "\n\n" + versiculo.getVerseNote() + "\n" + versiculo.getVerseTag());
        }

        // The stored font name may be given with or without the "fonts/" asset folder prefix. On
        // any failure the error is logged and the TextView keeps the typeface it already had.
        try {

            String fontName = Preferences.getFonteType(context);

            if (!fontName.startsWith("fonts/")) {
                fontName = "fonts/" + fontName;
            }

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);

            if (typeface != null) {
                holder.verseText.setTypeface(typeface);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

        // A fade-in is set on the text view each time the row is bound.
        holder.verseText.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        // The bound position goes on the text view itself; the row view's tag still holds the
        // holder that the click handlers use.
        holder.verseText.setTag(position);

        holder.verseText.setContentDescription(versiculo.getText());
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    /**
     * A common type so onCreateViewHolder can return either row style and onBindViewHolder can
     * tell them apart with instanceof.
     */
    class BaseVerseViewHolder extends  RecyclerView.ViewHolder {
        public BaseVerseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views are looked up once, when the card row is created, and then reused on every bind.
     */
    class CardViewHolder extends BaseVerseViewHolder {

        TextView numberView;

        TextView verseView;

        TextView tagTextView;

        TextView noteTextView;

        ImageView tagIcon;

        ImageView noteIcon;

        ImageView readIcon;

        ImageView favoriteIcon;

        View cardView;

        View tagDivider;

        View noteDivider;

        LinearLayout notesLayout;

        LinearLayout tagsLayout;

        public CardViewHolder(View itemView) {
            super(itemView);

            this.numberView = (TextView) itemView.findViewById(R.id.tvNumber);
            this.verseView = (TextView) itemView.findViewById(R.id.tvVerse);

            this.tagTextView = (TextView) itemView.findViewById(R.id.tvTextTag);
            this.noteTextView = (TextView) itemView.findViewById(R.id.tvTextNote);

            this.tagIcon = (ImageView) itemView.findViewById(R.id.ivTag);
            this.noteIcon = (ImageView) itemView.findViewById(R.id.ivNote);
            this.readIcon = (ImageView) itemView.findViewById(R.id.ivRead);
            this.favoriteIcon = (ImageView) itemView.findViewById(R.id.ivFavorito);

            // bindCardViewHolder casts this view to CardView, so the view with this id in the card
            // layout must be a CardView.
            this.cardView = itemView.findViewById(R.id.view);

            this.tagDivider = itemView.findViewById(R.id.dividerTag);
            this.noteDivider = itemView.findViewById(R.id.dividerNote);

            this.notesLayout = (LinearLayout) itemView.findViewById(R.id.llNotes);
            this.tagsLayout = (LinearLayout) itemView.findViewById(R.id.llTags);
        }
    }

    public class VerseTextViewHolder extends BaseVerseViewHolder {

        TextView verseText;
        TextView baseColorView;
        /**
         * Read once from tvBaseColor when the holder is created.
         */
        ColorStateList baseTextColors;

        /**
         * The whole row view; binding sets its background per theme.
         */
        View rootView;

        public VerseTextViewHolder(View itemView) {
            super(itemView);

            this.verseText = (TextView) itemView.findViewById(R.id.tvVerseText);
            this.baseColorView = (TextView) itemView.findViewById(R.id.tvBaseColor);

            this.rootView = itemView;

            this.baseTextColors = baseColorView.getTextColors();
        }
    }
}
