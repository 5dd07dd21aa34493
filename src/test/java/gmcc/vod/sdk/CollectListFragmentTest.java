/*
 * Tests the favourites list fragment end to end. The session logs in, the fragment is added to a
 * bare AppCompatActivity and loads a first page of 20 rows from the server, and then edit mode,
 * selection and deletion are driven through the fragment's own methods. The state listener records
 * each count,isEdit pair, so the test can check that editing ends with nothing selected. Paging
 * past the deleted rows must then stop at the footer with every remaining favourite loaded.
 */
package gmcc.vod.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import g5platform.RecordEndpoints;
import gmcc.usercenter.PayListActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Favourites in a host activity against the G5 stand-in: select all and delete after confirming
 * (only the loaded rows go), then paging to the end of what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectListFragmentTest {
    private SdkTestSession session;

    @Before
    public void setUp() throws Exception {
        // Starts the server and clears the login cache before each test; close stops the server
        // afterwards.
        session = new SdkTestSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void selectAllDeletesTheLoadedFavouritesAndTheRestPagesToTheEnd() {
        session.login();
        List<String> states = new ArrayList<>();
        CollectStateHelper.setListener((count, isEdit) -> states.add(count + "," + isEdit));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CollectListFragment fragment = new CollectListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // 20 rows make up the first page; the server holds FAVOURITES_PER_USER favourites in all.
        session.await(() -> fragment.getItemCount() == 20);

        fragment.setEditMode(true);
        // With nothing selected, deleting only shows a toast, and getSelectedCount reads -1
        // afterwards.
        fragment.deleteSelected();
        session.await(() -> "至少选中一个".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, fragment.getSelectedCount());
        fragment.setAllSelected(true);
        assertEquals(20, fragment.getSelectedCount());
        fragment.deleteSelected();
        // Deletion only goes ahead once the confirm button in the latest dialog is clicked.
        click(ShadowDialog.getLatestDialog(), "确定");
        // Only the 20 loaded rows go, so the reloaded list holds FAVOURITES_PER_USER - 20 rows.
        session.await(() -> fragment.getItemCount() == RecordEndpoints.FAVOURITES_PER_USER - 20);
        assertTrue(states.contains("0,false"));

        RecyclerView list = fragment.getView().findViewById(R.id.base_list_recycler);
        CollectAdapter adapter = (CollectAdapter) list.getAdapter();
        // The footer marks the end of the data; by then every remaining favourite is loaded and
        // none of the deleted ones has come back.
        PayListActivityTest.scrollToEnd(list);
        session.await(() -> adapter.getFooterLayoutCount() == 1);
        assertEquals(RecordEndpoints.FAVOURITES_PER_USER - 20, fragment.getItemCount());
    }

    /**
     * Breadth-first over the dialog's views, clicks the first Button whose text equals the given
     * text exactly, and fails the test if there is none.
     */
    private static void click(Dialog dialog, String text) {
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                view.performClick();
                return;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no button " + text);
    }
}
