/*
 * Drives the book page through Robolectric against the local book server. Each test opens the page
 * with a signed-in reader and a Livre extra, then checks the book details, the reader's own avis,
 * the library button and the list of other readers' avis. Answers arrive on the main looper, so
 * the helpers wait on it instead of asserting at once. Two tests change server state, by saving an
 * avis or toggling a library entry, and read that state back through other screens: the home list
 * and the library screen of the reader from Server.chloe().
 */
package com.renvinia.bibliv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 7 to 10: a book's page, saving one's review, the library button, and the readers of the other reviews. */
@RunWith(RobolectricTestRunner.class)
public class ChoixDuLivreTest {
    /**
     * The two labels of the library button; the one shown tells whether the book is already in the
     * reader's library.
     */
    private static final String AJOUTER = "Ajouter à la bibliothèque", RETIRER = "Retirer de la bibliothèque";

    /** Opens the page as LivreAdapter does; the server keeps its own data for a seeded book id. */
    private static ChoixDuLivre open(User user, String id, String title) {
        // An image address that cannot be fetched, so the cover load fails and the page falls back
        // to its default drawable, as the first test checks.
        return open(user, id, title, "http://unreachable.example/x.jpg");
    }

    private static ChoixDuLivre open(User user, String id, String title, String image) {
        // Only the id, title and image vary. The publisher, year, summary and authors set here are
        // the parts the first test looks for in the description.
        Livre livre = new Livre("", id, "", "", title, "Hachette", "1961", "Le premier album",
                image, "René Goscinny, Albert Uderzo");
        Intent intent = Server.signedIn(ChoixDuLivre.class, user).putExtra("livre", livre);
        // setup() takes the activity through creation up to resumed and visible, so its first
        // requests are already sent when it returns.
        ChoixDuLivre screen = Robolectric.buildActivity(ChoixDuLivre.class, intent).setup().get();
        // An empty label means the library-state answer has not been handled yet; waiting for it
        // keeps later assertions from racing that request.
        Server.waitFor(() -> screen.CLBTBiblio.getText().length() > 0);
        return screen;
    }

    /** The resource the cover shows, once shown: Picasso's retries and deliveries wait on the clock, which only the test moves. */
    private static int cover(ChoixDuLivre screen) {
        Server.waitFor(() -> {
            // Each round moves the paused main looper's clock on by 500 ms, so delayed retries and
            // deliveries come due; the idle() inside waitFor alone runs only what is due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return screen.CLimage.getDrawable() != null;
        });
        // Reading the resource id the drawable was created from tells the default image apart
        // without comparing pixels.
        return shadowOf(screen.CLimage.getDrawable()).getCreatedFromResId();
    }

    private static ListView reviews(ChoixDuLivre screen) {
        ListView list = screen.findViewById(R.id.LSTAvis);
        // The seeded book the tests open has avis from exactly two other readers, so two rows
        // means the list answer has been applied.
        Server.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    private static String text(View row, int view) {
        // Each row comes from AvisAdapter.getView, so the view ids are those of its row layout.
        return ((TextView) row.findViewById(view)).getText().toString();
    }

    /** The titles of the rows of a list of books, once loaded. */
    private static List<String> titles(RecyclerView list) {
        // This waits only for an adapter, so the rows counted below are those of the first answer
        // the screen sets.
        Server.waitFor(() -> list.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(Server.text(list, i, R.id.lbltitle));
        }
        return titles;
    }

    private static List<String> library3() {
        // A fresh library screen is built for each call, so it reads the server's current state
        // for the reader with id 3.
        Intent intent = Server.signedIn(Bibliotheque.class, Server.chloe());
        return titles(Robolectric.buildActivity(Bibliotheque.class, intent).setup().get().activityBibliothequeBinding.RVBiblio);
    }

    @Test
    public void pageShowsTheBookTheOwnReviewTheLibraryStateAndTheOthersReviews() {
        ChoixDuLivre screen = open(Server.alice(), "ast01", "Astérix - Astérix le Gaulois - n°1");
        assertEquals("Astérix - Astérix le Gaulois - n°1", screen.CLtitre.getText().toString());
        String description = screen.CLdescription.getText().toString();
        for (String part : new String[] {"Le premier album", "René Goscinny, Albert Uderzo", "Hachette", "1961"}) {
            assertTrue(description, description.contains(part));
        }
        // The seeded library of the signed-in reader already holds this book, so the button offers
        // removal.
        assertEquals(RETIRER, screen.CLBTBiblio.getText().toString());
        // The reader's own avis comes from a separate request, so it is awaited rather than read
        // straight away.
        Server.waitFor(() -> screen.CLAvis.getText().toString().equals("Le premier album, un classique."));
        assertEquals(R.drawable.default_thumbnail, cover(screen));

        ListView list = reviews(screen);
        // Passing null as convertView makes the adapter inflate a new view for each row, so the
        // two rows cannot share a recycled view.
        View david = list.getAdapter().getView(0, null, list), bruno = list.getAdapter().getView(1, null, list);
        assertEquals("David Roux", text(david, R.id.TVNomUser));
        assertEquals("Pas mal, sans plus.", text(david, R.id.TVAvis));
        assertEquals("Bruno Petit", text(bruno, R.id.TVNomUser));
        assertEquals("J'adore ce premier album.", text(bruno, R.id.TVAvis));

        // A book without an image shows the default one too.
        ChoixDuLivre noImage = open(Server.alice(), "ast02", "Astérix - La Serpe d'or - n°2", "");
        assertEquals(AJOUTER, noImage.CLBTBiblio.getText().toString());
        assertEquals(R.drawable.default_thumbnail, cover(noImage));
    }

    @Test
    public void savedReviewIsShownAgainAndHeadsTheLastReads() {
        String avis = "Dantès m'a tenu en haleine jusqu'au bout.";
        ChoixDuLivre screen = open(Server.chloe(), "lit05", "Le Comte de Monte-Cristo");
        screen.CLAvis.setText(avis);
        screen.CLBTNAvis.performClick();
        // The toast is the only sign that the save finished; reopening the page before it could
        // show the old avis.
        Server.waitFor(() -> "Avis enregistré".equals(ShadowToast.getTextOfLatestToast()));

        ChoixDuLivre again = open(Server.chloe(), "lit05", "Le Comte de Monte-Cristo");
        Server.waitFor(() -> again.CLAvis.getText().toString().equals(avis));

        Intent home = Server.signedIn(HomeActivity.class, Server.chloe());
        RecyclerView reads = Robolectric.buildActivity(HomeActivity.class, home).setup().get().activityHomeBinding.RVlistelivre;
        // The book that was just given an avis comes first in the reader's home list of last
        // reads.
        assertEquals("Le Comte de Monte-Cristo", titles(reads).get(0));

        // A token the server no longer takes: the reader is told, and the spinner goes.
        User stale = new User("3", "Chloé Bernard", "tok-expired", "", "75", "", "chloe@bibliv.example", "2023-03-20", "", 0, 0, "3");
        ChoixDuLivre refused = open(stale, "lit05", "Le Comte de Monte-Cristo");
        ProgressBar spinner = refused.findViewById(R.id.idLoadingPB);
        // The page's first loads are awaited, so any spinner seen after the click can only come
        // from the save.
        Server.waitFor(() -> spinner.getVisibility() == View.GONE);
        refused.CLAvis.setText("Un autre avis");
        refused.CLBTNAvis.performClick();
        Server.waitFor(() -> "Avis non enregistré".equals(ShadowToast.getTextOfLatestToast()));
        // The failing save also leaves the spinner hidden.
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void libraryButtonAddsThenRemovesTheBook() {
        ChoixDuLivre screen = open(Server.chloe(), "lit09", "La Peste");
        // The reader with id 3 starts without this book, so the button offers adding it.
        assertEquals(AJOUTER, screen.CLBTBiblio.getText().toString());

        screen.CLBTBiblio.performClick();
        Server.waitFor(() -> screen.CLBTBiblio.getText().toString().equals(RETIRER));
        assertEquals("Livre ajouté à la bibliothèque", ShadowToast.getTextOfLatestToast());
        // The library screen confirms that the change reached the server, not just the button
        // label.
        assertTrue(library3().contains("La Peste"));

        screen.CLBTBiblio.performClick();
        Server.waitFor(() -> screen.CLBTBiblio.getText().toString().equals(AJOUTER));
        assertEquals("Livre retiré de la bibliothèque", ShadowToast.getTextOfLatestToast());
        assertFalse(library3().contains("La Peste"));
    }

    @Test
    public void tappingAReviewOpensItsReaderWithThatRowsClubState() {
        ChoixDuLivre screen = open(Server.alice(), "ast01", "Astérix - Astérix le Gaulois - n°1");
        ListView list = reviews(screen);
        // Expected rows in list order: reader id, name and the club flag that row carries. The
        // first row is "Non" and the second "Oui", so the tap must pass on the flag of the row
        // tapped.
        String[][] expected = {{"4", "David Roux", "Non"}, {"2", "Bruno Petit", "Oui"}};
        for (int i = 0; i < 2; i++) {
            // performItemClick calls the list's item click listener with that view, position and
            // id, as a tap would.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            // getNextStartedActivity consumes the intent it returns, so each round sees only the
            // intent its own tap started.
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
            User lecteur = (User) started.getSerializableExtra("lecteur");
            assertEquals(expected[i][0], lecteur.getid());
            assertEquals(expected[i][1], lecteur.getnom());
            assertEquals(expected[i][2], lecteur.getami());
            // The signed-in reader (id 1) goes along as "user", next to the tapped reader as
            // "lecteur".
            assertEquals("1", ((User) started.getSerializableExtra("user")).getid());
        }
    }
}
