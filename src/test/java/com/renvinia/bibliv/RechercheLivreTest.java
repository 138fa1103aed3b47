/*
 * Tests the book search screen against the local server: the minimum-length rule, paged results,
 * opening a result, filling the search text from a scan result, and accepting a library-share
 * request shown as a button. A search is run by setting the text and clicking the search button,
 * so one screen and its list serve several searches. The share test keeps three screens open at
 * once, two of them for the same reader, so an accepted request can be accepted again on the
 * second screen.
 */
package com.renvinia.bibliv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.bibliv.databinding.ActivityRechercheLivreBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 5 and 6: book search with paging, the scanned code as search text, the library-share request. */
@RunWith(RobolectricTestRunner.class)
public class RechercheLivreTest {

    private static RechercheLivre open(User user) {
        return screen(user).get();
    }

    /**
     * Returns the controller, not the activity, so a test can destroy the screen later.
     */
    private static ActivityController<RechercheLivre> screen(User user) {
        return Robolectric.buildActivity(RechercheLivre.class, Server.signedIn(RechercheLivre.class, user)).setup();
    }


    private static RecyclerView search(RechercheLivre screen, String text) {
        ActivityRechercheLivreBinding views = screen.activityRechercheLivreBinding;
        views.textederecherche.setText(text);
        views.IBRecherche.performClick();
        return views.RVlistelivre;
    }


    @Test
    public void searchListsBooksAndLoadsTheNextPageAtTheEnd() {
        long threads = Server.volleyThreads();
        ActivityController<RechercheLivre> controller = screen(Server.alice());
        RechercheLivre screen = controller.get();
        // Two characters are refused with a toast, and the typed text stays in the field.
        RecyclerView list = search(screen, "as");
        assertEquals("Saisir au moins 3 caractères", ShadowToast.getTextOfLatestToast());
        assertEquals("as", screen.activityRechercheLivreBinding.textederecherche.getText().toString());

        search(screen, "asterix");
        // The first page has 20 books, and scrolling to the end loads the remaining 5.
        Server.loaded(list, 20);
        assertEquals("Astérix - Astérix le Gaulois - n°1", Server.text(list, 0, R.id.lbltitle));
        assertEquals("René Goscinny, Albert Uderzo", Server.text(list, 0, R.id.auteur).trim());
        assertEquals("Hachette", Server.text(list, 0, R.id.publisher));
        Server.scrollToEnd(list);
        Server.loaded(list, 25);

        // After scrolling back, the list is laid out again so row 0 has a bound view holder to
        // click.
        list.scrollToPosition(0);
        Server.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChoixDuLivre.class.getName(), next.getComponent().getClassName());
        assertEquals("ast01", ((Livre) next.getSerializableExtra("livre")).getid());
        assertEquals("1", ((User) next.getSerializableExtra("user")).getid());

        // One request queue served the screen, and it stops with it.
        Server.destroyed(controller, threads);
    }

    @Test
    public void theScannedCodeBecomesTheSearchText() {
        RechercheLivre screen = open(Server.alice());
        screen.activityRechercheLivreBinding.IBScan.performClick();
        Intent scan = shadowOf(screen).getNextStartedActivity();
        // The scan button starts an intent with this scan action rather than scanning itself.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

        // The scanner is a device: the test hands back what it read.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "9782012101333"));
        assertEquals("9782012101333", screen.activityRechercheLivreBinding.textederecherche.getText().toString());
        // The scanned number searches like typed text and finds one book.
        RecyclerView list = search(screen, "9782012101333");
        Server.loaded(list, 1);
        assertEquals("Le Tour du monde en quatre-vingts jours", Server.text(list, 0, R.id.lbltitle));
    }

    @Test
    public void aLibraryShareRequestIsShownAndAccepted() {
        RechercheLivre alice = open(Server.alice());
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) alice.activityRechercheLivreBinding.RVlistelivre.getLayoutParams();
        // The list's top margin turns positive once the share-request answer has been handled;
        // only after that does the hidden button mean there is no request.
        Server.waitFor(() -> params.topMargin > 0);
        assertEquals(View.INVISIBLE, alice.activityRechercheLivreBinding.BTNDemandeliaisonbiblio.getVisibility());

        // A second screen shows the same request: once it is accepted, the server refuses it there.
        User faridAgain = Server.farid();
        // This screen is opened first, with its own User object, and keeps showing the request
        // after the other screen accepts it.
        TextView again = open(faridAgain).activityRechercheLivreBinding.BTNDemandeliaisonbiblio;
        RechercheLivre farid = open(Server.farid());
        TextView button = farid.activityRechercheLivreBinding.BTNDemandeliaisonbiblio;
        // Both screens must show the request before either accepts it.
        Server.waitFor(() -> button.getVisibility() == View.VISIBLE && again.getVisibility() == View.VISIBLE);
        assertEquals("Emma Girard (69) demande à lier sa bibliothèque", button.getText().toString());
        button.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Server.waitFor(() -> "Bibliothèque liée".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, button.getVisibility());
        // The accepting screen stores the requester's library id, 5, in the shared preferences.
        assertEquals("5", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("userBibliotheque", null));

        again.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same request accepted from the second screen is refused by the server.
        Server.waitFor(() -> "Liaison impossible".equals(ShadowToast.getTextOfLatestToast()));
        // The refused screen's User object keeps its own library id, 6.
        assertEquals("6", faridAgain.getBibliotheque());

        // Farid's wanted books are now Emma's.
        Bibliotheque books = Robolectric.buildActivity(Bibliotheque.class).setup().get();
        RecyclerView list = books.activityBibliothequeBinding.RVBiblio;
        // With no intent extras, the screen reads the reader from "MyPrefs", which now holds
        // library 5, so it lists that library's two books.
        Server.loaded(list, 2);
        assertEquals("lit19", Server.text(list, 0, R.id.id));
    }
}
