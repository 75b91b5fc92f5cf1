/*
 * Full-screen dialog shown when a free usage limit is reached. showForType passes an int type
 * through the fragment arguments, and setupViews uses that type to pick the title and description.
 * The buy button opens StoreActivity. The dialog is registered on the default EventBus from
 * onCreate until onDestroy, so a Receipt posted after a successful purchase closes it.
 */
package dee.mob.android.store;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.translator.voice.android.R;

import dee.mob.android.store.event.Receipt;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FreeLimitDialog extends DialogFragment implements
        View.OnClickListener {
    /**
     * The type goes into the arguments bundle rather than a field, so it survives fragment
     * recreation; setupViews reads it back under the same key.
     */
    public static void showForType(AppCompatActivity activity, int type) {
        FreeLimitDialog dialog = new FreeLimitDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("key_extra_type", type);
        dialog.setArguments(bundle);

        dialog.show(activity.getSupportFragmentManager(), "TAG");
    }

    private ProgressBar loadingBar;
    private int limitType;

    public FreeLimitDialog() {
        RewardedAdCallback adListener = new RewardedAdCallback() {
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                // dismissAllowingStateLoss does not throw when the host state has already been
                // saved, which plain dismiss would.
                dismissAllowingStateLoss();
                break;
            case R.id.button_buy_vip:
                StoreActivity.launch(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_FullDialogFragment);
        // Paired with unregister in onDestroy; without that the bus would keep delivering Receipt
        // events to a destroyed dialog.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow()
                    .setBackgroundDrawable(new ColorDrawable(getResources()
                            .getColor(android.R.color.transparent)));
        }

        View view = inflater.inflate(R.layout.dialog_used_up, container);

        setupViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Receipt is posted by StoreActivity and WeeklyStoreFragment on a successful purchase; MAIN
     * delivery makes the dismissal run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Receipt event) {
        dismissAllowingStateLoss();
    }

    private void setupViews(View view) {
        view.findViewById(R.id.dismiss).setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            limitType = args.getInt("key_extra_type");
        } else {
            // Without arguments the dialog falls back to type 1, the speech recognition texts.
            limitType = 1;
        }

        TextView titleText = view.findViewById(R.id.text_title);
        TextView descText = view.findViewById(R.id.text_msg);
        // Types 1 and 2 format the unlock description with 3, and type 3 uses the second
        // description with 500. Any other value leaves the layout's default texts in place.
        switch (limitType) {
            case 1:
                titleText.setText(R.string.limit_title_speech_recognition);
                descText.setText(String.format(getString(R.string.limit_video_ad_unlock_desc), 3));
                break;
            case 2:
                titleText.setText(R.string.limit_title_photo_detect);
                descText.setText(String.format(getString(R.string.limit_video_ad_unlock_desc), 3));
                break;
            case 3:
                titleText.setText(R.string.limit_title_text_length);
                descText.setText(String.format(getString(R.string.limit_video_ad_unlock_desc2), 500));
                break;
            default:
                break;
        }

        loadingBar = view.findViewById(R.id.loading_ad);
        // The ad loading indicator is always hidden here.
        loadingBar.setVisibility(View.GONE);

        view.findViewById(R.id.button_buy_vip).setOnClickListener(this);
    }

}
