/*
 * Puts one activity on screen holding a vertical stack of horizontal RecyclerViews, one for each
 * editor row adapter. It then taps an item in four of them and checks two things: the callbacks
 * the activity receives, and which rows show their selection border. Host implements every row's
 * listener and appends each callback to one shared StringBuilder, so the order of the taps fixes
 * the expected report. host and screen must be set before show is called. tap idles the main
 * looper before and after the click, so that layout has made the view holders and any posted work
 * has run.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnedor.photoframe.collage.greeting.status.CustomClasses.ResourceCatalog;
import com.talnedor.photoframe.collage.greeting.status.Models.Cake;
import com.talnedor.photoframe.collage.greeting.status.Models.Collage;
import com.talnedor.photoframe.collage.greeting.status.Models.Frame;
import com.talnedor.photoframe.collage.greeting.status.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The editors' rows, each in a RecyclerView of a screen that listens as the editors do. */
@RunWith(RobolectricTestRunner.class)
public class EditorRowAdaptersTest {

    /** Stands in for the editors: records what the rows report. */
    public static class Host extends AppCompatActivity implements CakeAdapter.OnCakeSelectedListener,
            CollageAdapter.OnCollageSelectedListener, FilterAdapter.FilterListener, FrameAdapter.FrameListener {
        /**
         * Each callback appends a word, its argument and a trailing space, so four taps at
         * position 1 read "cake 1 collage 1 filter 1 frame 1 ".
         */
        final StringBuilder reports = new StringBuilder();

        /**
         * The test expects 1 here after tapping position 1, whose Cake was built with 2 as its
         * first argument.
         */
        public void onCakeSelected(int id) { reports.append("cake ").append(id).append(' '); }
        public void onCollageSelected(int position) { reports.append("collage ").append(position).append(' '); }
        public void onFilterSelected(int index) { reports.append("filter ").append(index).append(' '); }
        public void onFrameSelected(int index) { reports.append("frame ").append(index).append(' '); }
    }

    private Host host;
    private LinearLayout screen;

    /**
     * With zero height and weight 1, the vertical LinearLayout shares its height among all the
     * lists, so each one gets room to lay out its items. The list is returned so a test can look
     * up its holders later.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        screen.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return list;
    }

    /**
     * An id of 0 clicks the whole row view, any other id clicks that child.
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, which
     * would throw here, so the looper is idled first to let pending layout run.
     */
    private void tap(RecyclerView list, int position, int id) {
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The asserts below pin each adapter's unselected state: filters hide the border as INVISIBLE,
     * frames and solid colours as GONE.
     */
    private int borderVisibility(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.border).getVisibility();
    }

    @Test
    public void rowsBindAndReportTheTappedItem() {
        // setup() drives the activity through create, start and resume, so it can host views and
        // run layout.
        host = Robolectric.buildActivity(Host.class).setup().get();
        screen = new LinearLayout(host);
        screen.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(screen);
        ArrayList<String> gradients = new ArrayList<>(Arrays.asList("g1.png", "g2.png"));
        // The gradient and ratio rows are only shown and never tapped, so all they prove is that
        // binding them does not throw.
        show(new GradientAdapter(host, gradients));
        show(new CircleGradientAdapter(host, gradients));
        show(new RatioAdapter(host, ResourceCatalog.getRatios()));
        RecyclerView colors = show(new SolidColorAdapter(host, new ArrayList<>(Arrays.asList(Color.RED, Color.BLUE))));
        RecyclerView cakes = show(new CakeAdapter(host, new ArrayList<>(Arrays.asList(new Cake(1, null, null, true), new Cake(2, null, null, false))), 1));
        RecyclerView collages = show(new CollageAdapter(host, new ArrayList<>(Arrays.asList(
                new Collage(R.drawable.grid_1, R.layout.grid_1_1, 0, 1), new Collage(R.drawable.grid_12, R.layout.grid_2_1, 0, 1)))));
        RecyclerView filters = show(new FilterAdapter(host, ResourceCatalog.getFilterEffects()));
        RecyclerView frames = show(new FrameAdapter(host, new ArrayList<>(Arrays.asList(
                new Frame(1, 1, "birthday_1_1", null, null, true), new Frame(2, 1, "birthday_1_2", null, null, true))), 1));

        // performClick runs only the clicked view's own listener and never its parent's, so each
        // tap must target the child the adapter listens on.
        tap(cakes, 1, R.id.imgBackground);
        tap(collages, 1, R.id.border);
        tap(filters, 1, R.id.imgFilter);
        tap(frames, 1, R.id.mainLayout);
        assertEquals("cake 1 collage 1 filter 1 frame 1 ", host.reports.toString());
        // The tapped row is marked and the one marked before is not.
        assertEquals(View.VISIBLE, borderVisibility(filters, 1));
        assertEquals(View.INVISIBLE, borderVisibility(filters, 0));
        assertEquals(View.VISIBLE, borderVisibility(frames, 1));
        assertEquals(View.GONE, borderVisibility(frames, 0));

        ((SolidColorAdapter) colors.getAdapter()).setSelectedIndex(1);
        // Idling lets any rebind that setSelectedIndex triggers run before the borders are read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, borderVisibility(colors, 1));
        assertEquals(View.GONE, borderVisibility(colors, 0));
    }
}
