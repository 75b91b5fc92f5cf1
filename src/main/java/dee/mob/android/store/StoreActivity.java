/*
 * Subscription store screen for a quarterly SKU. onCreate wires the buttons, starts looping shake
 * animations and a shimmer, and builds an info text with a clickable guideline link. It then asks
 * BillingManager for SKU details so the store's localized price replaces the literal "USD 12.99".
 * The activity is a BillingManager purchase callback and an EventBus subscriber from onCreate to
 * onDestroy. A back press by a non-subscriber adds WeeklyStoreFragment instead of leaving, and the
 * Purchase event that fragment posts finishes this activity.
 */
package dee.mob.android.store;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.SkuDetails;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.translator.voice.android.R;

import dee.mob.android.core.BillingManager;
import dee.mob.android.store.event.Purchase;
import dee.mob.android.store.event.Receipt;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoreActivity extends AppCompatActivity implements View.OnClickListener,
        BillingManager.PurchaseCallback {
    /**
     * Starts the store with a plain intent carrying no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        BillingManager.getInstance().addCallback(this);
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        Button view = findViewById(R.id.btn_subs_three_months);
        view.setOnClickListener(this);
        // The keyframes 0, 25, -25 and 0 pixels play over 2000 ms and restart from 0 forever, so
        // the button keeps shaking sideways while visible.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(view, "translationX",
                0f, 25f, -25f, 0f);
        shakeAnimator.setDuration(2000);
        shakeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        shakeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        shakeAnimator.start();

        // Same endless shake, applied to the continue text.
        ObjectAnimator continueShakeAnimator = ObjectAnimator.ofFloat(findViewById(R.id.tv_continue), "translationX",
                0f, 25f, -25f, 0f);
        continueShakeAnimator.setDuration(2000);
        continueShakeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        continueShakeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        continueShakeAnimator.start();

        ShimmerFrameLayout content = findViewById(R.id.shimmerFrameLayout);
        content.startShimmer();
        TextView subsInfo = findViewById(R.id.tv_subs_info);
        String guideline = getString(R.string.guideline);
        String vipPlanPrice = getString(R.string.vip_plan_price);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // vip_plan_info receives the guideline label and the price string as its two format
        // arguments.
        String str = String.format(getString(R.string.vip_plan_info), guideline, vipPlanPrice);
        spannableString.append(str);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Uri uri = Uri.parse("https://support.google.com/googleplay/answer/7018481");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        };
        // The span starts at the first occurrence of guideline and ends one character after it.
        // For example, a guideline of length 8 found at index 10 gives the range 10 to 19.
        spannableString.setSpan(clickableSpan, str.indexOf(guideline), str.indexOf(guideline) +
                guideline.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subsInfo.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        subsInfo.setMovementMethod(LinkMovementMethod.getInstance());
        updateSubsInfo();

        final TextView textPrice = findViewById(R.id.text_subs_description);
        // The listener runs later and rebuilds the whole info text, so the span range is
        // recomputed against the new string. The prices change only where the resource strings
        // contain the exact text "USD 12.99".
        BillingManager.getInstance().fetchSkuDetails("sku.vip.quarterly.12.99", new BillingManager.SkuDetailsListener() {
            @Override
            public void onSkuDetails(SkuDetails details) {
                textPrice.setText(textPrice.getText().toString().replace("USD 12.99", details.getPrice()));
                String guideline = getString(R.string.guideline);
                // The store price goes into the price string before formatting, so the info text
                // shows the same price as the description.
                String vipPlanPrice = getString(R.string.vip_plan_price).replace("USD 12.99", details.getPrice());

                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                String str = String.format(getString(R.string.vip_plan_info), guideline, vipPlanPrice);
                spannableString.append(str);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Uri uri = Uri.parse("https://support.google.com/googleplay/answer/7018481");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                };
                spannableString.setSpan(clickableSpan, str.indexOf(guideline), str.indexOf(guideline) +
                        guideline.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                subsInfo.setText(spannableString);
                subsInfo.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the callback and unregistering here mirror the registrations in onCreate.
        BillingManager.getInstance().removeCallback(this);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * WeeklyStoreFragment posts Purchase whenever it closes, so finishing here removes the store
     * behind that offer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Purchase event) {
        finish();
    }

    private void onPurchaseStarted() {

    }

    @Override
    public void onPurchaseSucceeded() {
        // onBackPressed runs before Receipt is posted, so the back handling below decides first
        // whether the weekly offer appears, and any open FreeLimitDialog is then dismissed.
        onBackPressed();
        EventBus.getDefault().post(new Receipt());
    }

    @Override
    public void onBackPressed() {
        // A non-subscriber gets the weekly offer dialog and the activity stays open.
        // commitAllowingStateLoss avoids an exception if the state was already saved.
        if (!BillingManager.getInstance().isSubscribed()) {
            WeeklyStoreFragment weeklyStoreFragment = new WeeklyStoreFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(weeklyStoreFragment, "ack_store").commitAllowingStateLoss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.btn_subs_three_months:
                // The outcome comes back through the PurchaseCallback methods, since this activity
                // registered itself in onCreate.
                BillingManager.getInstance().purchase(this, "sku.vip.quarterly.12.99");
                onPurchaseStarted();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPurchaseFailed() {

    }

    private void updateSubsInfo() {

    }
}
