/*
 * Opens the tables screen from the drawer, expects the TableSelection fragment's list to show two
 * leagues, then taps the second row and checks that the Table fragment's WebView loaded that
 * table's page. The view helper looks up a fragment by tag and returns null until it exists and
 * has a view, so the waits can poll it safely. Each test runs against its own local TestServer.
 */
package com.melviren.table;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melviren.TestServer;
import com.melviren.data.entities.NavDrawerItem;
import com.melviren.ui.screens.main.MainActivity;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static View view(MainActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    @Test
    public void tablesTabListsTheTablesAndARowOpensItsPage() {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        ListView drawer = main.findViewById(R.id.right_drawer);
        // The drawer entry is matched by its id rather than its title, and every matching position
        // is clicked.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if ("Table".equals(((NavDrawerItem) drawer.getAdapter().getItem(i)).getID())) drawer.performItemClick(null, i, i);
        }
        // Waits until the selection fragment exists and its list has laid out both rows.
        TestServer.waitUntil(() -> view(main, "TableSelection") != null
                && view(main, "TableSelection").<ListView>findViewById(R.id.main_list).getChildCount() == 2);
        ListView tables = view(main, "TableSelection").findViewById(R.id.main_list);
        assertEquals("Sample Football League", ((TextView) tables.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Sample Basketball League", ((TextView) tables.getChildAt(1).findViewById(R.id.text)).getText().toString());

        // Position 1, the second league, must open the page whose query names table 2.
        tables.performItemClick(tables.getChildAt(1), 1, 1);
        TestServer.waitUntil(() -> view(main, "Table") != null);
        WebView page = view(main, "Table").findViewById(R.id.webview);
        assertEquals("http://sites.one.example/Pages/Page.aspx?table=2", shadowOf(page).getLastLoadedUrl());
    }
}
