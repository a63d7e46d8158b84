/*
 * Feeds an expandable list in which each group is a language and its children are the Bible
 * versions in that language. Both come from a DadosBibliaVersao. The ordered language list gives
 * the group positions, and the map from language to version list gives the children, so every
 * lookup first takes the language at the group position and then indexes its list. Rows are
 * recycled through view holders kept in the view tag. Clicks on a version row go to the optional
 * VersionClickListener along with the version at that position.
 */
package br.com.cysarel.biblialib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.DadosBibliaVersao;
import br.com.cysarel.biblialib.model.Idioma;

import com.jsm.publicdomainbible.bso.R;

import java.util.List;
import java.util.Map;

public class BibleVersionAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<Idioma> languages;
    /**
     * Every language in languages needs an entry here, because each child lookup dereferences the
     * list that the map returns.
     */
    private Map<Idioma, List<BibliaVersao>> versionsByLanguage;
    /**
     * May be null; the click handlers check it before calling.
     */
    private VersionClickListener listener;

    public interface VersionClickListener {
        void onVersionClick(BibliaVersao version);
        void onVersionLongClick(BibliaVersao version);
    }

    public BibleVersionAdapter(Context context, DadosBibliaVersao data, VersionClickListener listener) {
        this.languages = data.getIdiomas();
        this.versionsByLanguage = data.getMapa();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Same lookup as getChild, but typed; for example, group 1 and child 2 give the third version
     * of the second language.
     */
    public BibliaVersao getVersion(int groupPos, int childPos){
        return versionsByLanguage.get(languages.get(groupPos)).get(childPos);
    }

    public Object getChild(int groupPos, int childPos) {
        return versionsByLanguage.get(languages.get(groupPos)).get(childPos);
    }

    public long getChildId(int groupPos, int childPos) {
        // Uses the version's own id, which hasStableIds below relies on.
        return this.versionsByLanguage.get(this.languages.get(groupPos)).get(childPos).getId();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        BibliaVersao version;
        final VersionViewHolder holder;

        version = versionsByLanguage.get(languages.get(groupPosition)).get(childPosition);

        // A new row is inflated and its holder stored in the tag only when there is no view to
        // reuse; a reused view already carries its holder.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.versoes_row, null);
            holder = new VersionViewHolder();

            view.setTag(holder);

            holder.iconImage = (ImageView)view.findViewById(R.id.ivIcon);
            holder.nameText = (TextView)view.findViewById(R.id.tvNome);
            holder.siglaAnoText = (TextView)view.findViewById(R.id.tvSiglaAno);
        }else{
            holder = (VersionViewHolder)view.getTag();
        }

        // Listeners are set on every bind, so a reused row acts on the version it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onVersionClick(getVersion(groupPosition, childPosition));
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener != null){
                    listener.onVersionLongClick(getVersion(groupPosition, childPosition));
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });

        holder.siglaAnoText.setText(version.getSigla() + " | " + version.getAnoPublicacao());
        holder.nameText.setText(version.getVersaoNome());
        // An installed flag of 1 shows the check icon; any other value shows the download icon.
        holder.iconImage.setImageResource(version.getInstalado() == 1 ? R.drawable.ic_check_black : R.drawable.ic_file_download);

        // The content descriptions repeat the shown text for screen readers.
        holder.siglaAnoText.setContentDescription(version.getSigla() + " | " + version.getAnoPublicacao());
        holder.nameText.setContentDescription(version.getVersaoNome());

        return view;
    }

    public int getChildrenCount(int groupPos) {
        return this.versionsByLanguage.get(this.languages.get(groupPos)).size();
    }

    public Object getGroup(int groupPos) {
        return this.languages.get(groupPos);
    }

    public int getGroupCount() {
        return this.languages.size();
    }

    public long getGroupId(int groupPos) {
        return this.languages.get(groupPos).getId();
    }

    public View getGroupView(int pos, boolean isExpanded, View view, ViewGroup parent) {
        Idioma language = languages.get(pos);
        LanguageViewHolder holder;

        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.idioma_row, null);

            holder = new LanguageViewHolder();
            view.setTag(holder);

            holder.englishText = (TextView)view.findViewById(R.id.tvIdiomaIngles);
            holder.localText = (TextView)view.findViewById(R.id.tvIdiomaLoca);
            holder.countText = (TextView)view.findViewById(R.id.tvQuantidade);
        }else{
            holder = (LanguageViewHolder)view.getTag();
        }

        holder.localText.setText(language.getLocalName());
        holder.englishText.setText(language.getEnglishName());
        // The group row shows how many versions that language has, for example "3".
        holder.countText.setText(String.valueOf(versionsByLanguage.get(languages.get(pos)).size()));

        holder.localText.setContentDescription(language.getLocalName());
        holder.englishText.setContentDescription(language.getEnglishName());
        holder.countText.setContentDescription(String.valueOf(versionsByLanguage.get(languages.get(pos)).size()));

        return view;
    }

    /**
     * Returns true because group and child ids come from the models' ids rather than from
     * positions.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPos, int childPos) {
        // Every version row can be selected.
        return true;
    }

    class VersionViewHolder{
        ImageView iconImage;
        TextView nameText;
        TextView siglaAnoText;
    }

    class LanguageViewHolder{
        TextView englishText;
        TextView localText;
        TextView countText;
    }
}
