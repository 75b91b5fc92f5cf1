/*
 * Store screen offering weekly, monthly and quarterly subscription SKUs through BillingManager.
 * The quarterly button shakes in an endless loop, and a shimmer runs from onCreate until
 * onDestroy. The activity is registered as a purchase callback for its lifetime. On success it
 * goes back and turns on automatic speech in ConfigStore.
 */
package dee.mob.android.store;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.translator.voice.android.R;

import dee.mob.android.ConfigStore;
import dee.mob.android.core.BillingManager;

public class StoreOldActivity extends AppCompatActivity implements
        View.OnClickListener, BillingManager.PurchaseCallback {

    private ShimmerFrameLayout shimmerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_old);

        // Matched by removeCallback in onDestroy, so BillingManager never calls a destroyed
        // activity.
        BillingManager.getInstance().addCallback(this);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_buy_subs1).setOnClickListener(this);
        findViewById(R.id.btn_buy_subs2).setOnClickListener(this);
        Button view = findViewById(R.id.btn_buy_subs3);
        view.setOnClickListener(this);
        // The keyframes 0, 25, -25 and 0 pixels over 2000 ms, restarting forever.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(view, "translationX",
                0f, 25f, -25f, 0f);
        shakeAnimator.setDuration(2000);
        shakeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        shakeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        shakeAnimator.start();

        shimmerView = findViewById(R.id.shimmerFrameLayout);
        // Paired with shimmerView.stopShimmer() in onDestroy.
        shimmerView.startShimmer();
    }

    @Override
    protected void onDestroy() {
        shimmerView.stopShimmer();
        BillingManager.getInstance().removeCallback(this);

        super.onDestroy();
    }

    @Override
    public void onPurchaseSucceeded() {
        // The screen is left first, and automatic speech is switched on after that.
        onBackPressed();
        ConfigStore.setAutoSpeechEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.btn_buy_subs1:
                // Each button maps to one fixed SKU id, and the result returns through
                // onPurchaseSucceeded or onPurchaseFailed.
                BillingManager.getInstance().purchase(this, "sku.subs.weekly.pro_1.99");
                break;
            case R.id.btn_buy_subs2:
                BillingManager.getInstance().purchase(this, "sku.subs.monthly.pro_4.99");
                break;
            case R.id.btn_buy_subs3:
                BillingManager.getInstance().purchase(this, "sku.subs.quarterly.pro_9.99");

                break;

            default:
                break;
        }
    }

    @Override
    public void onPurchaseFailed() {

    }
}
