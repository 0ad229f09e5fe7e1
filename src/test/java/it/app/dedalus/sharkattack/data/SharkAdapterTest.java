/*
 * Checks, under Robolectric, how SharkAdapter turns one Shark into a row and how many rows it
 * reports for a list. Each binding case goes through shark(...), which fills only the three
 * location parts, and then bind(...), which wraps the shark in a one-item adapter, creates a
 * holder on a throwaway parent and binds position 0. The row's text views and card colour are then
 * read back through text(...) and background(...).
 */
package it.app.dedalus.sharkattack.data;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import it.app.dedalus.sharkattack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SharkAdapterTest {

    @Test
    public void bindingJoinsAndHidesFields() {
        Shark full = shark("USA", "California", "Oceanside");
        // With fatal set to "Y" and a type given, the row is expected to show the type in bold on
        // a 0xFFFFCDD2 card, while the partial shark below sets neither and gets a white card with
        // the type hidden.
        full.setFatal("Y");
        full.setType("Provoked");
        full.setName("John Doe");
        full.setAge("25");
        View row = bind(full);
        assertEquals("USA/California/Oceanside", text(row, R.id.tvLocation));
        // Name and age are expected as "name (age)", and with no age the bare name is expected
        // further down.
        assertEquals("John Doe (25)", text(row, R.id.tvName));
        assertEquals(Typeface.BOLD, ((TextView) row.findViewById(R.id.tvType)).getTypeface().getStyle());
        assertEquals(0xFFFFCDD2, background(row));

        Shark partial = shark("USA", null, "Oceanside");
        partial.setName("Jane Roe");
        row = bind(partial);
        assertEquals("USA/Oceanside", text(row, R.id.tvLocation));
        assertEquals("Jane Roe", text(row, R.id.tvName));
        // This shark sets none of the fields shown in tvData, so the row is expected to fall back
        // to the app's not_available string, read from resources rather than written out here.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_available), text(row, R.id.tvData));
        assertEquals(View.GONE, row.findViewById(R.id.tvType).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvSpecies).getVisibility());
        assertEquals(0xFFFFFFFF, background(row));

        // A single remaining location part appears with no slash, so area alone gives
        // "California", and when all three parts are null the view is hidden (GONE) rather than
        // left empty.
        assertEquals("California", text(bind(shark(null, "California", null)), R.id.tvLocation));
        assertEquals("USA", text(bind(shark("USA", null, null)), R.id.tvLocation));
        assertEquals(View.GONE, bind(shark(null, null, null)).findViewById(R.id.tvLocation).getVisibility());
    }

    @Test
    public void showsAtMostTheSizeLimit() {
        // The list holds 450 references to one empty Shark, so this assertion passes only if
        // Constant.SIZE_LIMIT is at most 450, which caps the count.
        ArrayList<Shark> sharks = new ArrayList<>(Collections.nCopies(450, new Shark()));
        assertEquals(Constant.SIZE_LIMIT, new SharkAdapter(RuntimeEnvironment.getApplication(), sharks).getItemCount());
        // subList(10, 450).clear() removes those entries from the same list in place, leaving 10,
        // which is below the cap, so the count is expected to equal the list size.
        sharks.subList(10, 450).clear();
        assertEquals(10, new SharkAdapter(RuntimeEnvironment.getApplication(), sharks).getItemCount());
    }

    private static Shark shark(String country, String area, String location) {
        Shark shark = new Shark();
        shark.setCountry(country);
        shark.setArea(area);
        shark.setLocation(location);
        return shark;
    }

    private static View bind(Shark shark) {
        // The shark is copied into a mutable ArrayList because the adapter's constructor takes an
        // ArrayList.
        ArrayList<Shark> sharks = new ArrayList<>(Collections.singletonList(shark));
        SharkAdapter adapter = new SharkAdapter(RuntimeEnvironment.getApplication(), sharks);
        // The FrameLayout only serves as the parent for inflation, and view type 0 is the only one
        // these tests use.
        SharkAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(View row) {
        // The cast assumes the card's background is a GradientDrawable, and getColor() gives a
        // ColorStateList whose default colour is the ARGB int that the tests compare.
        return ((GradientDrawable) row.findViewById(R.id.cardViewShark).getBackground()).getColor().getDefaultColor();
    }
}
