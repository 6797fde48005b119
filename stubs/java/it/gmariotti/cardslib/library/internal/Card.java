// Replacement for cardslib's Card (the library is not served): a card with a title.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
    private String title;

    public Card(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
