/*
 * Shows saved photo translations on the home screen as a newest-first list, with three buttons
 * that open the camera, dictionary and PDF-picking screens. recentList is handed to the adapter
 * when it is built and is refilled in place by reloadRecent, which then notifies the adapter. The
 * fragment listens on the EventBus from onCreate to onDestroy, so a RecentChangedEvent triggers a
 * reload from PhotoTranslationStore on the main thread. Tapping an item opens its image and result
 * text in LensHistoryActivity, and a long press asks for confirmation before deleting the record
 * from the store and from the list.
 */
package dee.mob.android.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.translator.voice.android.R;

import dee.mob.android.clipboard.FileUtils;
import dee.mob.android.core.BillingManager;
import dee.mob.android.core.PhotoTranslationStore;
import dee.mob.android.event.RecentChangedEvent;
import dee.mob.android.model.PhotoTranslationModel;
import dee.mob.android.pdf.PickActivity;
import dee.mob.android.ui.DictionaryActivity;
import dee.mob.android.ui.adapter.PhotoRecentAdapter;
import dee.mob.android.ui.cam.CamTransActivity;
import dee.mob.android.ui.lens.LensHistoryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRecentFragment extends Fragment implements View.OnClickListener {

    private PhotoRecentAdapter adapter;
    /**
     * Never reassigned, because the adapter is built around this instance; reloadRecent only
     * clears and refills it.
     */
    private List<PhotoTranslationModel> recentList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id not listed here is ignored.
        switch (v.getId()) {
            case R.id.fab_camera:
                startActivity(new Intent(getActivity(), CamTransActivity.class));
                break;

            case R.id.fab_dict:
                startActivity(new Intent(getActivity(), DictionaryActivity.class));
                break;

            case R.id.fab_pdf:
                startActivity(new Intent(getActivity(), PickActivity.class));
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription spans the fragment's whole life rather than its view's life, so onEvent
        // can run before onCreateView or after the view is gone.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_recent, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecentChangedEvent event) {
        // Every change notice causes a full reload from the store, not an incremental update.
        reloadRecent();
    }

    private void bindViews(View v) {
        View fabCamera = v.findViewById(R.id.fab_camera);
        View fabDict = v.findViewById(R.id.fab_dict);
        fabCamera.setOnClickListener(this);
        fabDict.setOnClickListener(this);
        v.findViewById(R.id.fab_pdf).setOnClickListener(this);
        RecyclerView recyclerView = v.findViewById(R.id.rv_recent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is created each time the view is created, always around the same
        // recentList.
        adapter = new PhotoRecentAdapter(recentList);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // Comes after bindToRecyclerView, because inflating an empty view from a layout id needs
        // the bound RecyclerView.
        adapter.setEmptyView(R.layout.layout_empty_recent);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter,
                                    View view,
                                    int position) {
                // Reads through the fragment's typed adapter field rather than the raw-typed
                // callback parameter, which yields a PhotoTranslationModel directly.
                PhotoTranslationModel recentPhoto = HomeRecentFragment.this.adapter.getItem(position);
                // The translation result is stored as a file and read synchronously here, so its
                // text travels as an extra, while the image is passed only as a path.
                String resultText = FileUtils.readText(recentPhoto.getResultPath());
                Intent intent = new Intent(getActivity(), LensHistoryActivity.class);
                intent.putExtra("image_extra_source", recentPhoto.getImgPath());
                intent.putExtra("image_extra_result", resultText);
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter,
                                           View view,
                                           final int position) {
                Context context = getContext();
                // Returning false leaves the long press unhandled when the fragment has no context
                // to build a dialog with.
                if (context == null) return false;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                alertDialog.setMessage(R.string.title_delete_recent);
                alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The item is looked up by the position captured at long-press time. It is
                        // deleted from the store first and then removed from the adapter, so the
                        // list updates without a full reload.
                        PhotoTranslationStore.deleteRecord(HomeRecentFragment.this.adapter.getItem(position));
                        HomeRecentFragment.this.adapter.remove(position);
                    }
                });
                alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
                return true;
            }
        });
        // Fills the newly created adapter, because events only report later changes.
        reloadRecent();

        AdView adView = v.findViewById(R.id.home_banner);
        // Only non-subscribers get an ad request; for subscribers the banner view stays in the
        // layout with nothing loaded.
        if (!BillingManager.getInstance().isSubscribed()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void reloadRecent() {
        List<PhotoTranslationModel> records = PhotoTranslationStore.getAllRecords();
        // A null result leaves the current list and display untouched, whereas an empty list
        // clears it and lets the empty view show.
        if(records == null){
            return;
        }
        recentList.clear();
        // Example: if the store returns [A, B, C], recentList ends as [C, B, A] after the reverse
        // below.
        recentList.addAll(records);
        // Newest records first
        Collections.reverse(recentList);
        // Before onCreateView there is no adapter yet; bindViews reloads the list then.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
