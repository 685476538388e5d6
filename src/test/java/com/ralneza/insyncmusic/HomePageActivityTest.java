/*
 * Robolectric tests of HomePageActivity that need no backend. Each test gets a freshly built,
 * resumed activity and switches screens by tapping the controls. It then finds the fragment in
 * frame_container, reads rows of that fragment's RecyclerView, and taps them to check the
 * ACTION_VIEW intent they start. row and open need the list already laid out, because
 * findViewHolderForAdapterPosition gives null for a row that is not bound, and the caller then
 * fails on itemView.
 */
package com.ralneza.insyncmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    final HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps the home page control at the given index: 0 Shows, 1 News, 2 Artistry. */
    void tapControl(int index) {
        // Relies on the layout: the parent of frame_container has the control bar as its second
        // child, and the bar's children are the three controls in order. Changing that layout
        // breaks this lookup.
        ViewGroup controls = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.frame_container).getParent()).getChildAt(1);
        controls.getChildAt(index).performClick();
        // Idling runs the fragment transaction that showFragment committed, so frame_container
        // holds the new fragment before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView.ViewHolder row(int position) {
        RecyclerView list = (RecyclerView) shown().getView().findViewById(R.id.my_recycler_view);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the row and returns the URL that its ACTION_VIEW intent opens. */
    String open(RecyclerView.ViewHolder row) {
        row.itemView.performClick();
        // getNextStartedActivity removes the intent it returns. It gives null if the tap started
        // nothing, and the next line then fails.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    @Test
    public void showsFirstAndEachControlShowsItsScreen() {
        assertTrue(shown() instanceof ShowsFragment);
        tapControl(1);
        assertTrue(shown() instanceof NewsFragment);
        tapControl(2);
        assertTrue(shown() instanceof ArtistryFragment);
        assertEquals("Artistry", ((TextView) shown().getView()).getText().toString());
        tapControl(0);
        assertTrue(shown() instanceof ShowsFragment);
    }

    @Test
    public void showsListsSevenVideosAndOpensTheTappedOne() {
        RecyclerView.ViewHolder row = row(2);
        // The row's parent is the RecyclerView, so its adapter count is the whole list: 7 videos.
        assertEquals(7, ((RecyclerView) row.itemView.getParent()).getAdapter().getItemCount());
        assertEquals("Promo CYN", ((ShowsAdapter.ViewHolder) row).tv_title.getText().toString());
        assertEquals("https://www.youtube.com/embed/_YvDNk9aLyk?wmode=transparent&showinfo=0&rel=0", open(row));
    }

    @Test
    public void newsListsSixItemsWithDayAndMonthAndOpensTheTappedPdf() {
        tapControl(1);
        // News rows are ShowsAdapter.ViewHolder too, because NewsAdapter creates them. Position 3
        // is the fourth item.
        ShowsAdapter.ViewHolder row = (ShowsAdapter.ViewHolder) row(3);
        assertEquals(6, ((RecyclerView) row.itemView.getParent()).getAdapter().getItemCount());
        assertEquals("15", row.tv_date.getText().toString());
        assertEquals("MAY", row.tv_month.getText().toString());
        assertEquals("INDIAN TELEVISION", row.tv_title.getText().toString());
        assertEquals("http://www.newsportal.example/images/pdf/Indiantelevision.pdf", open(row));
    }
}
