/*
 * Weekly subscription offer dialog, which StoreActivity adds when a non-subscriber presses back.
 * The fragment is a BillingManager purchase callback from onCreate to onDestroy. It shows the
 * store price for the weekly SKU and starts that purchase when its button is tapped. The back
 * view, the hardware back key, purchase failure and purchase success all close it through
 * dismissWithEvent, which posts Purchase so StoreActivity finishes. Success also shows a toast and
 * posts Receipt.
 */
package dee.mob.android.store;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.SkuDetails;
import com.translator.voice.android.R;

import dee.mob.android.core.BillingManager;
import dee.mob.android.store.event.Purchase;
import dee.mob.android.store.event.Receipt;

import org.greenrobot.eventbus.EventBus;

public class WeeklyStoreFragment extends DialogFragment implements View.OnClickListener,
        BillingManager.PurchaseCallback {

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                dismissWithEvent();
                break;
            case R.id.button_subs:
                // The host activity is passed because the billing flow is launched from an
                // activity.
                BillingManager.getInstance().purchase(getActivity(), "sku.vip.weekly.1.99");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialogFragment);

        // Paired with removeCallback in onDestroy.
        BillingManager.getInstance().addCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both null checks skip the background setup when no dialog or window exists yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow()
                    .setBackgroundDrawable(new ColorDrawable(getResources()
                            .getColor(android.R.color.transparent)));
        }

        View view = inflater.inflate(R.layout.fragment_store_weekly, container);

        setupViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BillingManager.getInstance().removeCallback(this);
    }

    @Override
    public void onPurchaseFailed() {
        dismissWithEvent();
    }

    @Override
    public void onPurchaseSucceeded() {
        Toast.makeText(getActivity(), R.string.toast_vip_subs_successful, Toast.LENGTH_LONG).show();
        dismissWithEvent();
        // Purchase has already been posted by dismissWithEvent; Receipt follows so that listeners
        // such as FreeLimitDialog also close.
        EventBus.getDefault().post(new Receipt());
    }

    @Override
    public void onStart() {

        super.onStart();

        if (getDialog() != null) {
            // The back key is routed through dismissWithEvent, so StoreActivity still receives
            // Purchase. Returning true consumes the key, and any other key falls through to the
            // default handling.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissWithEvent();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    private void setupViews(View view) {
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.button_subs).setOnClickListener(this);

        final TextView priceView = view.findViewById(R.id.text_price);
        BillingManager.getInstance().fetchSkuDetails("sku.vip.weekly.1.99",
                new BillingManager.SkuDetailsListener() {
                    @Override
                    public void onSkuDetails(SkuDetails details) {
                        String priceTxt = priceView.getText().toString();
                        // Only the literal "$1.99" in the layout text is swapped for the store
                        // price; if it is absent, the text stays as it was.
                        priceTxt = priceTxt.replace("$1.99", details.getPrice());
                        priceView.setText(priceTxt);
                    }
                });
    }

    private void dismissWithEvent() {
        dismissAllowingStateLoss();
        // StoreActivity receives this Purchase in onEvent and finishes, so closing this dialog by
        // any path also closes the store.
        EventBus.getDefault().post(new Purchase());
    }

}
