/*
 * Robolectric tests for the pack list activity, run with native graphics so that measured widths
 * are real. Each test passes packs() as the "funny_sticker_list_data" extra and waits until the
 * adapter has a preview count. It then checks row contents, navigation, and how the preview count
 * and gaps follow the row width.
 */
package com.ralribex.stickerwhatsp;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralribex.stickerwhatsp.acts.StickList_acts;
import com.ralribex.stickerwhatsp.acts.StickerDetail_acts;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static com.ralribex.stickerwhatsp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickListTest {
    private ArrayList<Stickejs_md> packs;

    @Before
    public void setUp() throws Exception {
        reset();
        packs = packs();
    }

    private StickList_acts startList() throws Exception {
        Intent intent = new Intent(app(), StickList_acts.class).putExtra("type", "0").putParcelableArrayListExtra("funny_sticker_list_data", packs);
        StickList_acts list = start(StickList_acts.class, intent);
        // Waiting on a positive maxPreviewCount keeps tests from reading rows before the count is
        // set.
        idleUntil(() -> list.adapter.maxPreviewCount > 0);
        return list;
    }

    /**
     * Throws NullPointerException if the position has no bound view holder, for example a row
     * scrolled off screen.
     */
    private ViewGroup row(StickList_acts list, int position) {
        return (ViewGroup) list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheFirstSixPacksAndOpensTheTappedOne() throws Exception {
        StickList_acts list = startList();
        // Ten packs are passed in, but the list shows six.
        assertEquals(6, list.recyclerView.getAdapter().getItemCount());
        ViewGroup row = row(list, 2);
        assertEquals(packs.get(2).name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(Formatter.formatShortFileSize(list, packs.get(2).getTotalSize()), ((TextView) row.findViewById(R.id.size)).getText().toString());
        assertEquals(3, ((ViewGroup) row.findViewById(R.id.sticker_preview_container)).getChildCount());

        row.performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(StickerDetail_acts.class.getName(), started.getComponent().getClassName());
        assertEquals(packs.get(2).identifier, ((Stickejs_md) started.getParcelableExtra("sticker_pack")).identifier);

        // The title shadow view acts as the back control and finishes the activity.
        list.findViewById(R.id.title_shadow).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    @Config(qualifiers = "w170dp")
    public void previewCountAndGapsFollowTheRowWidth() throws Exception {
        StickList_acts list = startList();
        // The dimension read here is used below as the width of one preview column.
        int size = list.getResources().getDimensionPixelSize(2131099880);
        int width = row(list, 0).findViewById(R.id.sticker_preview_container).getMeasuredWidth();
        // Integer division drops any partial column, and the w170dp qualifier keeps the result
        // between 2 and 4.
        int columns = width / size;
        assertTrue(columns > 1 && columns < 5);
        assertEquals(columns, list.adapter.maxPreviewCount);
        ViewGroup previews = row(list, 0).findViewById(R.id.sticker_preview_container);
        // Leftover width is shared among the gaps between columns. For example, width 300, size 88
        // and 3 columns give (300 - 264) / 2 = 18 pixels.
        int gap = (width - size * columns) / (columns - 1);
        assertEquals(gap, ((LinearLayout.LayoutParams) previews.getChildAt(0).getLayoutParams()).rightMargin);

        // This width is one pixel short of two columns, so 1 is the expected count after
        // recomputing.
        previews.measure(View.MeasureSpec.makeMeasureSpec(size * 2 - 1, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        StickList_acts.updateColumnCount(list);
        assertEquals(1, list.adapter.maxPreviewCount);
    }
}
