/*
 * Keeps one dialog's recent searches and fetches their destination images. restoreSavedSearches
 * reads a stored JSON string, parses it into a list, gives it to the dialog's showSearchData, and
 * then calls loadImages. loadImages schedules a delayed check that enqueues background work for
 * missing images. It also replaces any earlier subscription to the image subject, so each emission
 * refreshes the dialog's adapter. Callbacks that touch the dialog first check that the weak
 * reference still holds it.
 */
package app.recentsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import app.callbacks.DatabaseReader;

import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils;
import com.dalrotia.mdp.uiKitCommon.imagemanager.service.DestinationImageIntentService;

import app.client.mobile.media.images.ImageNameResolver;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import travel.search.model.SearchData;
import timber.log.Timber;
import androidx.core.os.BundleKt;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class RecentSearchService {
    private final WeakReference<RecentSearchDialog> dialogRef;
    /**
     * Taken from the dialog in the constructor. If the dialog or its context is absent, this stays
     * null and getSafeContext throws.
     */
    private Context safeContext;
    /**
     * Starts empty, so a reload before the restore finishes scans nothing.
     */
    private ArrayList<SearchData> searchData;
    /**
     * Holds at most one live subscription to the image subject.
     */
    private Disposable disposable;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the delayed check
     * runs on that same thread.
     */
    private final Handler handler;

    public RecentSearchService(WeakReference<RecentSearchDialog> recentSearchDialogRef) {
        Intrinsics.checkNotNullParameter(recentSearchDialogRef, "recentSearchDialogRef");
        this.dialogRef = recentSearchDialogRef;
        this.searchData = new ArrayList<>();
        this.handler = new Handler();

        RecentSearchDialog it = recentSearchDialogRef.get();
        if (it != null) {
            Context mContext = it.getContext();
            if (mContext != null) {
                Intrinsics.checkNotNullExpressionValue(mContext, "it");
                this.safeContext = mContext;
            }
        }
    }

    public final WeakReference<RecentSearchDialog> getDialogRef() {
        return this.dialogRef;
    }

    public final Context getSafeContext() {
        Context context = this.safeContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("safeContext");
        }
        return context;
    }

    public final ArrayList<SearchData> getSearchData() {
        return this.searchData;
    }

    public final void loadImages(final ArrayList<SearchData> searchData) {
        Intrinsics.checkNotNullParameter(searchData, "searchData");
        // Requests the missing destination images a little after the list is shown.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Runs 2000 ms later, against the list reference passed to loadImages.
                Map<Integer, String> missingImages = RecentSearchImagesKt.findMissingImages(searchData, RecentSearchService.this.getSafeContext());
                // An empty map means every destination already has a drawable, so no work is
                // enqueued.
                if (!missingImages.isEmpty()) {
                    Intent intent = new Intent();
                    // The service receives the position-to-code map and a flag marking the request
                    // as coming from recent searches.
                    intent.putExtras(BundleKt.bundleOf(new Pair<>("imagesRequested", missingImages), new Pair<>("isForRecent", Boolean.TRUE)));
                    JobIntentService.enqueueWork(RecentSearchService.this.getSafeContext(), DestinationImageIntentService.class, 654, intent);
                    Timber.d("Destination images " + missingImages);
                }
            }
        }, 2000L);
        // Disposing the old subscription first keeps repeated onStart calls from stacking
        // listeners.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        // The emitted map is ignored; any emission triggers a full adapter refresh.
        this.disposable = ImageNameResolver.INSTANCE.getImageSubject().subscribe(new Consumer<Map<Integer, String>>() {
            @Override
            public final void accept(Map<Integer, String> map) {
                RecentSearchDialog recentSearchDialog = RecentSearchService.this.getDialogRef().get();
                if (recentSearchDialog != null) {
                    recentSearchDialog.refreshAdapter();
                }
            }
        });
    }

    public final void reload() {
        // Reuses whatever list is currently held, which stays empty until a restore succeeds.
        loadImages(this.searchData);
    }

    public final void restoreSavedSearches() {
        DatabaseReader.Companion.load("recent_search_data_key", new Function1<String, Unit>() {
            @Override
            public Unit invoke(String str) {
                onDataLoaded(str);
                return Unit.INSTANCE;
            }

            public final void onDataLoaded(String str) {
                RecentSearchDialog recentSearchDialog = RecentSearchService.this.getDialogRef().get();
                if (recentSearchDialog != null) {
                    // Null and "" both count as empty. Then nothing is shown and no images are
                    // requested.
                    boolean isEmpty = true;
                    if (str != null) {
                        if (str.length() != 0) {
                            isEmpty = false;
                        }
                    }
                    if (!isEmpty) {
                        RecentSearchService recentSearchService = RecentSearchService.this;
                        // SearchDataType keeps the generic element type for Gson. If the stored
                        // text parses to null, for example the JSON null, the following check
                        // throws.
                        Object parsed = JsonUtils.getGson().fromJson(str, new SearchDataType().getType());
                        Intrinsics.checkNotNullExpressionValue(parsed, "GSON.fromJson<ArrayList<…ype\n                    )");
                        recentSearchService.setSearchData((ArrayList) parsed);
                        // The list is stored first, then shown, then scanned for images, so the
                        // adapter and the image check use the same list.
                        recentSearchDialog.showSearchData(recentSearchService.getSearchData());
                        recentSearchService.loadImages(RecentSearchService.this.getSearchData());
                    }
                }
            }
        });
    }

    public final void setSearchData(ArrayList<SearchData> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.searchData = arrayList;
    }
}
