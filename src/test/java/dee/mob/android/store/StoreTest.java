/*
 * Covers the paid side of the app: the free-limit dialog for each of three limit types, the
 * store's prices, and a buy that ends in failure. It also covers the weekly offer shown when the
 * store is closed unpaid, ad requests before and after a purchase, and the old store screen.
 * Prices and purchase results come from the billing set-up, TestBilling marks a product as owned,
 * and premium status is read through AppContext.isPremium.
 */
package dee.mob.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.TestBilling;
import com.translator.voice.android.R;

import dee.mob.android.AppContext;
import dee.mob.android.AppTestBase;
import dee.mob.android.core.AdManager;
import dee.mob.android.core.BillingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

public class StoreTest extends AppTestBase {

    @Test
    public void freeLimitDialogShowsEachLimitAndItsBuyButtonOpensTheStore() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Types 1 to 3 map to rows 0 to 2. Speech and photo show a count of 3 in the video-ad
        // text, and text length shows a limit of 500 in the second text.
        String[][] expected = {
                {activity.getString(R.string.limit_title_speech_recognition), String.format(activity.getString(R.string.limit_video_ad_unlock_desc), 3)},
                {activity.getString(R.string.limit_title_photo_detect), String.format(activity.getString(R.string.limit_video_ad_unlock_desc), 3)},
                {activity.getString(R.string.limit_title_text_length), String.format(activity.getString(R.string.limit_video_ad_unlock_desc2), 500)}};
        for (int type = 1; type <= 3; type++) {
            FreeLimitDialog.showForType(activity, type);
            // The fragment is committed later, so the dialog is looked up by its tag, TAG, only
            // after the wait.
            waitFor("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("TAG") != null);
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
            TextView title = dialog.getDialog().findViewById(R.id.text_title);
            TextView message = dialog.getDialog().findViewById(R.id.text_msg);
            assertEquals(expected[type - 1][0], title.getText().toString());
            assertEquals(expected[type - 1][1], message.getText().toString());
            if (type == 3) {
                dialog.getDialog().findViewById(R.id.button_buy_vip).performClick();
                assertEquals(StoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
            dialog.getDialog().findViewById(R.id.dismiss).performClick();
            // Each dialog is closed and its removal awaited, so the next showForType is found
            // under the same tag and not the old dialog.
            waitFor("the dialog to close", () -> activity.getSupportFragmentManager().findFragmentByTag("TAG") == null);
        }
    }

    @Test
    public void theStoreShowsTheBillingPriceAndABuyEndsUnpaid() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        TextView description = store.findViewById(R.id.text_subs_description);
        waitFor("the price", () -> description.getText().toString().contains("€12.99"));
        // The price shown must be the euro price from billing, never a USD text.
        assertFalse(description.getText().toString().contains("USD 12.99"));

        boolean[] failed = new boolean[1];
        BillingManager.PurchaseCallback callback = new BillingManager.PurchaseCallback() {
            @Override
            public void onPurchaseFailed() {
                failed[0] = true;
            }

            @Override
            public void onPurchaseSucceeded() {
            }
        };
        BillingManager.getInstance().addCallback(callback);
        try {
            store.findViewById(R.id.btn_subs_three_months).performClick();
        } finally {
            // BillingManager is shared through getInstance, so the callback is removed in finally
            // to keep it out of other tests.
            BillingManager.getInstance().removeCallback(callback);
        }
        // The failure must arrive through the callback before performClick returns, and the app
        // must stay unpaid.
        assertTrue(failed[0]);
        assertFalse(AppContext.isPremium());
    }

    @Test
    public void closingUnpaidOffersTheWeeklyPlanWhoseCloseFinishesTheStore() {
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class).setup();
        StoreActivity store = controller.get();
        store.findViewById(R.id.btn_close).performClick();
        // Closing unpaid shows WeeklyStoreFragment under the tag ack_store instead of finishing.
        // The store stays open until the offer's back button is pressed.
        waitFor("the weekly offer", () -> store.getSupportFragmentManager().findFragmentByTag("ack_store") != null);
        WeeklyStoreFragment weekly = (WeeklyStoreFragment) store.getSupportFragmentManager().findFragmentByTag("ack_store");
        TextView price = weekly.getDialog().findViewById(R.id.text_price);
        waitFor("the weekly price", () -> price.getText().toString().contains("€1.99"));
        assertFalse(store.isFinishing());

        weekly.getDialog().findViewById(R.id.back).performClick();
        waitFor("the store to finish", store::isFinishing);
    }

    @Test
    public void adsAreAskedForOnlyWhileUnpaid() throws Exception {
        // clickCount and ads are private, so they are read by reflection. The count must go up by
        // one for each loadAd while unpaid.
        Field loads = AdManager.class.getDeclaredField("clickCount");
        loads.setAccessible(true);
        Field ads = AdManager.class.getDeclaredField("ads");
        ads.setAccessible(true);
        AdManager manager = AdManager.getInstance();

        int before = loads.getInt(manager);
        manager.loadAd();
        waitFor("the ad answer", () -> true);
        // After the ad answer, one more request is counted and no ad is kept.
        assertEquals(before + 1, loads.getInt(manager));
        assertTrue(((List<?>) ads.get(manager)).isEmpty());

        // Owning the quarterly SKU makes the app premium, so neither loadAd nor showAd may add to
        // the count, which stays at before + 1.
        TestBilling.own(BillingManager.SKU_QUARTER);
        assertTrue(AppContext.isPremium());
        manager.loadAd();
        manager.showAd();
        assertEquals(before + 1, loads.getInt(manager));
    }

    @Test
    public void theOldStoreStartedByIntentBuysNothingAndCloses() {
        StoreOldActivity store = Robolectric.buildActivity(StoreOldActivity.class).setup().get();
        // The old store's buy button leaves the app unpaid, and its close button finishes the
        // screen.
        store.findViewById(R.id.btn_buy_subs1).performClick();
        assertFalse(AppContext.isPremium());
        store.findViewById(R.id.btn_close).performClick();
        assertTrue(store.isFinishing());
    }
}
