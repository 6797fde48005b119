/*
 * Calls DRS lookup by number and SkyBill id lookup directly, and checks the pickup card adapter
 * and the app's file provider. execute().get() blocks until each task's result is back, so no wait
 * helper is needed.
 */
package com.cyrivik.courierapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.cyrivik.courierapp.Adapter.pickupAdapter;
import com.cyrivik.courierapp.Internet.GetDrsByNo;
import com.cyrivik.courierapp.Internet.GetSkyBillId;
import com.cyrivik.courierapp.Internet.Urls;
import com.cyrivik.courierapp.Models.DrsNoModel;
import com.cyrivik.courierapp.Models.GeneralModel;

import it.gmariotti.cardslib.library.internal.Card;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: what the code offers that no screen uses. */
@RunWith(RobolectricTestRunner.class)
public class OfferedCallsTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void drsByNoListsTheAwbsLeftAndSkyBillIdFindsTheShipment() throws Exception {
        // DRS 1001 has two AWBs left; the second is SKYB10000002, dated 2026-12-01.
        List<DrsNoModel> left = new GetDrsByNo(Urls.BASE + "DRSByNo/1001").execute().get();
        assertEquals(2, left.size());
        assertEquals("SKYB10000002", left.get(1).getAwbno());
        assertEquals("2026-12-01", left.get(1).getDate());

        // A known AWB yields status true with its SID, 502, as the message; an unknown number
        // yields status false.
        GeneralModel found = new GetSkyBillId(Urls.BASE + "SkyBillId/SKYB/10000002").execute().get();
        assertTrue(found.getStatus());
        assertEquals("502", found.getMessage());
        assertFalse(new GetSkyBillId(Urls.BASE + "SkyBillId/SKYB/19999999").execute().get().getStatus());
    }

    @Test
    public void pickupAdapterShowsCardsAndTheFileProviderServesTheAppsFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Card> cards = new ArrayList<>();
        for (String title : new String[]{"Pickup 300", "Pickup 301"}) {
            Card card = new Card(context);
            card.setTitle(title);
            cards.add(card);
        }
        pickupAdapter adapter = new pickupAdapter(context, cards);
        assertEquals(2, adapter.getCount());
        // getView returns a TextView holding the card's title, so position 1 shows the second
        // title.
        assertEquals("Pickup 301", ((TextView) adapter.getView(1, null, null)).getText().toString());

        // createNewFile returns true only if the file did not exist; the provider then serves the
        // cache directory under the cache path segment of its authority.
        File photo = new File(context.getCacheDir(), "image");
        assertTrue(photo.createNewFile());
        Uri uri = FileProvider.getUriForFile(context, "com.cyrivik.courierapp.provider", photo);
        assertEquals("content://com.cyrivik.courierapp.provider/cache/image", uri.toString());
    }
}
