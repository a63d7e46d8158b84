package br.com.cysarel.biblialib.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Classe responsável por implementar um espaçamento entre os itens de uma RecyclerView
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration{
    //espaçamento entre os itens
    private int spacing;

    //construtor
    public SpacingItemDecoration(int spacing){
        // The value is used as given for the Rect offsets, which are in pixels.
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state){

        //adiciona um espaçamento em todas as direções
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        //adiciona espaçamento no topo apenas para o primeiro item
        outRect.top = parent.getChildLayoutPosition(view) == 0 ? spacing : 0;
    }
}
