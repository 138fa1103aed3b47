/*
 * Checks the loan screen, which keeps two lists, books lent and books borrowed, on the device: no
 * server is started here. Each open() builds a fresh activity, so anything seen on a later one
 * must have been stored. The test adds entries, checks trimming, the refusal of blank input and
 * the date label, reopens the screen, then deletes a loan through its confirmation dialog.
 */
package com.renvinia.bibliv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.renvinia.bibliv.databinding.ActivityPretLivreBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Job 15: loans and borrowings, kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class PretLivreTest {

    private static ActivityPretLivreBinding open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PretLivre.class);
        return Robolectric.buildActivity(PretLivre.class, intent).setup().get().activityPretLivreBinding;
    }


    @Test
    public void loansAndBorrowingsAreAddedKeptAndRemoved() {
        // The rows label their date in this pattern, so the expected text is built the same way.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        ActivityPretLivreBinding screen = open();
        // The surrounding spaces are trimmed before saving, as the title check below shows.
        screen.ETPret.setText("  Le Horla  ");
        screen.BTNPret.performClick();
        screen.ETEmprunt.setText("Candide");
        screen.BTNEmprunt.performClick();
        // Blank input adds nothing: the lent list still holds one row afterwards.
        screen.ETPret.setText("   ");
        screen.BTNPret.performClick();

        assertEquals(1, screen.RVPret.getAdapter().getItemCount());
        assertEquals("Le Horla", Server.text(screen.RVPret, 0, R.id.TVpretemprunt));
        assertEquals("Prêté le : " + today, Server.text(screen.RVPret, 0, R.id.TVdate));
        assertEquals("Emprunté le : " + today, Server.text(screen.RVEmprunt, 0, R.id.TVdate));

        // A second activity must read both entries back from storage.
        ActivityPretLivreBinding again = open();
        assertEquals("Le Horla", Server.text(again.RVPret, 0, R.id.TVpretemprunt));
        assertEquals("Candide", Server.text(again.RVEmprunt, 0, R.id.TVpretemprunt));

        // Tapping a lent row opens a confirmation dialog; only its positive button deletes the
        // entry.
        again.RVPret.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's button posted, so the adapter count is read after the
        // deletion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, again.RVPret.getAdapter().getItemCount());
        // A fresh screen shows that the deletion was stored and that the borrowed list was left
        // alone.
        assertEquals(0, open().RVPret.getAdapter().getItemCount());
        assertEquals(1, open().RVEmprunt.getAdapter().getItemCount());
    }
}
