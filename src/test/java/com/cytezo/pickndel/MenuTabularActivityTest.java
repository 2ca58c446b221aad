/*
 * Robolectric tests of MenuTabularActivity, the tabbed menu that builds a cart and passes it to
 * CartActivity. A menu is opened from the first restaurant in the server's restaurants.json. Tabs
 * are selected, and each page's RecyclerView is laid out by hand so its rows exist and their plus
 * or minus buttons can be clicked. The tests check one tab per category, the cart and the tax,
 * delivery and restaurant extras sent on Checkout, the empty-cart toast, that counts never fall
 * below zero, and that the cart follows the counts shown.
 */
package com.cytezo.pickndel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.cytezo.Host;
import com.cytezo.model.Items;
import java.nio.file.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTabularActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Spice Garden's menu as RestaurantListingFragment.openMenu opens it, under the given id. */
    static MenuTabularActivity openMenu(String restId) throws Exception {
        // Lines whose first non-blank text is // are emptied before parsing, because (?m) makes ^
        // match at every line start.
        JSONObject r = new JSONArray(Files.readString(Paths.get("stubs/server/data/restaurants.json"))
                .replaceAll("(?m)^\\s*//.*", "")).getJSONObject(0);
        return Robolectric.buildActivity(MenuTabularActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MenuTabularActivity.class).putExtra("menu", r.getJSONArray("menu").toString())
                .putExtra("CGST", r.getDouble("cgst")).putExtra("SGST", r.getDouble("sgst")).putExtra("restId", restId)
                .putExtra("restName", r.getString("name")).putExtra("dCharge", r.getDouble("delivCharge"))).setup().get();
    }

    /** Taps plus or minus on a row of a tab; the row's count after. */
    static String tap(MenuTabularActivity menu, int tab, int row, int button) {
        ((TabLayout) menu.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Idling lets the pager create the selected tab's fragment view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = ((TabPagerAdapter) ((ViewPager) menu.findViewById(R.id.viewpager)).getAdapter())
                .getItem(tab).getView().findViewById(R.id.rvRestaurantMenu);
        // The list is measured and laid out by hand at 1080 by 1920 so that getChildAt(row)
        // returns a bound row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(row).findViewById(button).performClick();
        // The count is read back from the same row after the click, so it shows the click's
        // effect.
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tvCount)).getText().toString();
    }

    /** Paneer Tikka x2 and Dal Makhani x1, then Checkout: the intent CartActivity gets. */
    static Intent checkout(String restId) throws Exception {
        MenuTabularActivity menu = openMenu(restId);
        // Tab 0 row 0 gets plus twice and tab 1 row 0 gets plus once, giving the two cart lines
        // asserted in the test.
        tap(menu, 0, 0, R.id.btPlus);
        tap(menu, 0, 0, R.id.btPlus);
        tap(menu, 1, 0, R.id.btPlus);
        shadowOf(menu).clickMenuItem(R.id.Checkout);
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String cart(Intent i) {
        String s = i.getComponent().getShortClassName();
        // Each cart entry is appended as ", name xquantity" after the short class name, e.g.
        // ".CartActivity, Butter Naan x1".
        for (Object o : i.getParcelableArrayListExtra("cart")) s += ", " + ((Items) o).getItemName() + " x" + ((Items) o).getOrderQuantity();
        return s;
    }

    @Test
    public void tabPerCategoryAndCheckoutOpensCart() throws Exception {
        TabLayout tabs = openMenu("spicegarden").findViewById(R.id.tab_layout);
        String names = "";
        for (int t = 0; t < tabs.getTabCount(); t++) names += tabs.getTabAt(t).getText() + ";";
        assertEquals("Starters;Main Course;Breads;", names);

        Intent i = checkout("spicegarden");
        assertEquals(".CartActivity, Paneer Tikka x2, Dal Makhani x1", cart(i));
        // A missing extra would print as 0.0 through the getDoubleExtra default, so each value
        // here proves its extra was sent.
        assertEquals("2.5 2.5 30.0 spicegarden Spice Garden", i.getDoubleExtra("CGST", 0) + " " + i.getDoubleExtra("SGST", 0)
                + " " + i.getDoubleExtra("dCharge", 0) + " " + i.getStringExtra("restId") + " " + i.getStringExtra("restName"));
    }

    @Test
    public void emptyCartToastsAndMinusNeverBelowZeroKeepsCartInStep() throws Exception {
        MenuTabularActivity menu = openMenu("spicegarden");
        // Minus at zero leaves the count at 0.
        assertEquals("0", tap(menu, 2, 0, R.id.btMinus));
        assertEquals("1", tap(menu, 2, 0, R.id.btPlus));
        assertEquals("0", tap(menu, 2, 0, R.id.btMinus));
        // After a plus and then a minus the cart is empty again, so Checkout only shows a toast
        // and starts nothing.
        shadowOf(menu).clickMenuItem(R.id.Checkout);
        assertEquals("No Item in Cart", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        tap(menu, 2, 0, R.id.btPlus);
        tap(menu, 2, 0, R.id.btPlus);
        assertEquals("1", tap(menu, 2, 0, R.id.btMinus));
        // The toast record is cleared so that a null afterwards means this Checkout raised no
        // toast.
        ShadowToast.reset();
        shadowOf(menu).clickMenuItem(R.id.Checkout);
        assertNull("count 1 shown, Checkout finds the cart empty", ShadowToast.getTextOfLatestToast());
        // Two pluses and one minus leave one item in the cart, matching the count of 1 shown.
        assertEquals(".CartActivity, Butter Naan x1", cart(shadowOf(menu).getNextStartedActivity()));
    }
}
