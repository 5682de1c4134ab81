/*
 * Checks AnhhnRowsView directly in a bare activity. A click listener registered before the
 * presenters must survive two calls to setPresenters and fire once for a posted click event. A
 * downward focus search from the first row's inner list must scroll the view by exactly one row
 * height.
 */
package com.jalrolix.vietteltvandroid.ui.customRowsView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.jalrolix.vietteltvandroid.BrowseTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.presenter.MenuPresenter;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AnhhnRowsViewTest extends BrowseTestBase {

    /**
     * A click listener set before the rows, which are then set a second time; then Down from the
     * first row's list.
     */
    @Test
    public void rowsSetTwiceClickOnceAndDownScrollsOneRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnhhnRowsView rows = new AnhhnRowsView(activity);
        activity.setContentView(rows);
        List<MenuDTO> menus = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            menus.add(new MenuDTO("Mục " + i));
        }
        AnhhnBasePresenter[] presenters = new AnhhnBasePresenter[8];
        for (int i = 0; i < presenters.length; i++) {
            presenters[i] = new MenuPresenter(activity, "Hàng " + i, menus);
        }
        List<Object> clicked = new ArrayList<>();
        rows.setOnItemClickedListener(clicked::add);
        rows.setPresenters(presenters);
        // Setting the same presenters twice is the case under test: the single event posted below
        // must reach the listener once, not once per setPresenters call.
        rows.setPresenters(presenters);
        // The click arrives as a BusEvent on the default EventBus rather than as a view click;
        // elapse gives its delivery time before the count is read.
        EventBus.getDefault().post(new BusEvent(2, menus.get(1)));
        elapse(100);
        assertEquals(1, clicked.size());

        View firstRow = rows.getChildAt(0);
        ((CustomConstraintLayout) firstRow).focusSearch(firstRow.findViewById(R.id.rvChild), View.FOCUS_DOWN);
        elapse(1000);
        // One Down step should scroll by exactly the first row's height.
        assertEquals(firstRow.getHeight(), rows.computeVerticalScrollOffset());
    }
}
