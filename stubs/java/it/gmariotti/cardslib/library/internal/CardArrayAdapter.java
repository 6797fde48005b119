// Replacement for cardslib's CardArrayAdapter (the library is not served): a list row for each
// card, showing its title.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class CardArrayAdapter extends ArrayAdapter<Card> {
    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, android.R.layout.simple_list_item_1, cards);
    }
}
