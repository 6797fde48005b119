package com.cyrivik.courierapp.Adapter;

import android.content.Context;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

import java.util.List;

/**
 * Card list adapter that passes the cards to CardArrayAdapter without change.
 */
public class pickupAdapter extends CardArrayAdapter {
    /**
     * Constructor
     *
     * @param context The current context.
     * @param cards   The cards to represent in the ListView.
     */
    public pickupAdapter(Context context, List<Card> cards) {
        super(context, cards);
    }

}
