package shiv.apps.picforwhatsapp.adapter;

import android.support.v7.widget.CardView;

/**
 * Supplies a card per position, the card count, and one base elevation shared by all cards.
 */
public interface CardProvider {
    public int getCount();
    public CardView getCardView(int position);
    public float getBaseElevation();
}
