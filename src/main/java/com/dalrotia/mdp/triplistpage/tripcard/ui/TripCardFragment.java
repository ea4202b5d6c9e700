/*
 * A bottom dialog that offers two ways to share a trip: as an Instagram story image, or through a
 * general share built from the trip's JSON. The story path inflates a story layout and fills it
 * from the trip. It renders that layout off-screen into a bitmap and saves it as the sticker. It
 * then decodes and scales a background image on a worker thread, saves it too, and fires
 * Instagram's add-to-story intent with both file-provider URIs. The other path passes the trip
 * JSON to ShareUtils and dismisses. Activity and trip come from the factory, or, for a restored
 * instance, from the arguments and the host.
 */
package com.dalrotia.mdp.triplistpage.tripcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import app.config.AppConfigHolder;
import app.core.style.ViewStyler;
import app.browser.StringExtKt;
import app.checkin.trip.TripObject;
import app.checkin.sharing.export.ShareUtils;
import com.dalrotia.mdp.drawable.shapes.ButtonBackground;
import app.client.mobile.media.images.ImageNameResolver;

import com.dalrotia.mdp.androidLibs.Strings;
import com.dalrotia.mdp.androidLibs.Styles;
import com.dalrotia.mdp.androidLibs.binding.ImageBinding;
import com.dalrotia.mdp.androidLibs.binding.InstaStoryBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONArray;

public final class TripCardFragment extends DialogFragment {
    /**
     * Single factory instance; Factory's constructor is private, so this field is the only way to
     * reach create.
     */
    public static final Factory Companion = new Factory();
    /**
     * Dialog layout binding, assigned in onCreateView and read by onViewCreated and both click
     * listeners, so those must run after inflation.
     */
    private ImageBinding binding;
    /**
     * Reassigned on every story tap by inflateInstaView; setupTripLabels reads it, so it must only
     * run after that assignment.
     */
    private InstaStoryBinding instaBinding;

    public static final class Factory {
        private Factory() { }
        /**
         * Activity and trip are assigned straight to fields; the trip also travels in the
         * arguments, for the copy the system restores.
         */
        public final TripCardFragment create(AppCompatActivity activity, TripObject tripObject) {
            TripCardFragment fragment = new TripCardFragment();
            fragment.activity = activity;
            fragment.tripObject = tripObject;
            Bundle arguments = new Bundle();
            arguments.putParcelable("tripObject", tripObject);
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /**
     * Null on an instance the framework recreated, until onCreateView fills it from getActivity;
     * the generic-share listener skips sharing while it is null.
     */
    private AppCompatActivity activity;

    /**
     * Built with zero, null and false values so the field is non-null from construction until
     * create or onCreateView assigns the real trip.
     */
    private TripObject tripObject = new TripObject(0L, null, null, null, null, null, null, null, null, false, null, null, false, false, false,
            false, false, 0L, 0L, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, false, null, false, null, null, null,
            false, false, 0L, null, false, false, null, 0L, null, null, false, false, 0L, -1, Integer.MAX_VALUE, null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null && getArguments() != null) {
            // A copy the system restored (after a rotation) has only its arguments and its host.
            activity = (AppCompatActivity) getActivity();
            tripObject = getArguments().getParcelable("tripObject");
        }
        // attachToRoot is false because the fragment returns the root view itself and the
        // framework attaches it.
        binding = ImageBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup viewGroup = binding.shareDialogParent;
        // Corner list "TL,TR" here, against "BL,BR,TL,TR" and "BL,BR" for the story containers
        // below.
        viewGroup.setBackground(new ButtonBackground("card1ButtonsContainer", 2, null, null, "TL,TR", 0.0F, 44, null));

        TextView textView = binding.instaShareText;
        textView.setText(AppConfigHolder.Companion.getTranslation("tx_merciapps_share_as_feed"));

        TextView textView1 = binding.shareWithOthersText;
        textView1.setText(AppConfigHolder.Companion.getTranslation("tx_merciapps_share_with_others"));

        // Same instaShareText view as above, styled after its text has been set.
        TextView textView2 = binding.instaShareText;
        ViewStyler.applyStyle(textView2, "shareLabel", getContext());
        TextView textView3 = binding.shareWithOthersText;
        ViewStyler.applyStyle(textView3, "shareLabel", getContext());
        // Listeners are wired last, once every binding view has its text and style.
        setupClickListeners();
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its own preferred size, lays it out at the
     * origin, and draws it into an ARGB_8888 bitmap of that size. The view is never attached to a
     * window, so without measure and layout its size would be zero and createBitmap would throw.
     * Memory is four bytes per pixel, e.g. a 1080x1920 view needs about 8.3 MB.
     */
    private Bitmap renderViewToBitmap(View view) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(
                view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Inflated with a null parent, so the returned LinearLayout is detached and only used to
     * render the sticker bitmap.
     */
    private View inflateInstaView() {
        instaBinding = InstaStoryBinding.inflate(LayoutInflater.from(getContext()), null, false);

        LinearLayout layout = instaBinding.getRoot();

        instaBinding.logoImage.setImageResource(Strings.logo);

        TextView textView = instaBinding.depCode;
        String depCityIATA = tripObject.getDepCityIATA();
        // A null code leaves the text null instead of throwing; uppercasing uses the device's
        // default locale.
        textView.setText(depCityIATA != null ? depCityIATA.toUpperCase(Locale.getDefault()) : null);

        TextView textView1 = instaBinding.depCity;
        textView1.setText(tripObject.getDepCity());

        TextView textView2 = instaBinding.arrCode;
        String arrCityIATA = tripObject.getArrCityIATA();
        textView2.setText(arrCityIATA != null ? arrCityIATA.toUpperCase(Locale.getDefault()) : null);

        TextView textView3 = instaBinding.arrCity;
        textView3.setText(tripObject.getArrCity());


        TextView textView6 = instaBinding.depDate;
        textView6.setText(tripObject.getDepartureDate());

        TextView textView7 = instaBinding.arrDate;
        textView7.setText(tripObject.getArrivalDate());

        String depTime = tripObject.getLocalbDatetime();
        // Both times go from the "yyyyMMddHHmm" pattern to "HH:mm", so the time views show only
        // hours and minutes; a null value leaves the view empty.
        String depDateString  = depTime != null ? StringExtKt.toDateString(depTime, "yyyyMMddHHmm", "HH:mm") : null;
        String arrTime = tripObject.getLocaleDatetime();
        String arrDateString = arrTime != null ? StringExtKt.toDateString(arrTime, "yyyyMMddHHmm", "HH:mm") : null;
        TextView textView10 = instaBinding.depTime;
        textView10.setText(depDateString);

        TextView textView11 = instaBinding.arrTime;
        textView11.setText(arrDateString);

        // Styling runs after the texts are set, using the story layout's context.
        setupTripLabels(layout);
        return layout;
    }

    /**
     * Departure and arrival views share the same style keys (code, city, date, time) so both ends
     * of the trip look alike.
     */
    private void setupTripLabels(View view) {
        TextView textView = instaBinding.depCode;
        ViewStyler.applyStyle(textView, "instagramTripCode", view.getContext());

        TextView textView1 = instaBinding.depCity;
        ViewStyler.applyStyle(textView1, "instagramTripCity", view.getContext());

        TextView textView2 = instaBinding.arrCode;
        ViewStyler.applyStyle(textView2, "instagramTripCode", view.getContext());

        TextView textView3 = instaBinding.arrCity;
        ViewStyler.applyStyle(textView3, "instagramTripCity", view.getContext());


        TextView textView6 = instaBinding.depDate;
        ViewStyler.applyStyle(textView6, "instagramTripDate", view.getContext());

        TextView textView7 = instaBinding.arrDate;
        ViewStyler.applyStyle(textView7, "instagramTripDate", view.getContext());

        TextView textView10 = instaBinding.depTime;
        ViewStyler.applyStyle(textView10, "instagramTripTime", view.getContext());

        TextView textView11 = instaBinding.arrTime;
        ViewStyler.applyStyle(textView11, "instagramTripTime", view.getContext());

        LinearLayout textView12 = instaBinding.sampleLayout;
        // All four corners listed for the top container, only the bottom two for the bottom one.
        textView12.setBackground(new ButtonBackground("instagramTopContainer", 2, null, null, "BL,BR,TL,TR", 0.0F, 44, null));

        RelativeLayout textView13 = instaBinding.bottomLayout;
        textView13.setBackground(new ButtonBackground("instagramBottomContainer", 2, null, null, "BL,BR", 0.0F, 44, null));
    }

    // Loads the image on a background thread and hands it, scaled to 900x1600, to the callback
    private void decodeScaledBitmap(String imagePath, final Function1<? super Bitmap, Unit> callback) {
        // getContext runs on the worker thread and returns null once the fragment is detached. In
        // that case no stream is opened, the decode has nothing to read, and the scaling step
        // fails into the catch below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(imagePath);
                    Context context = getContext();
                    ContentResolver cr = context != null ? context.getContentResolver() : null;
                    InputStream input = cr != null ? cr.openInputStream(uri) : null;
                    Bitmap origin;
                    try {
                        origin = BitmapFactory.decodeStream(input);
                    } finally {
                        if (input != null) {
                            input.close();
                        }
                    }
                    // Always 900x1600 whatever the source's aspect ratio; filter false skips
                    // bilinear filtering when scaling.
                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(origin, 900, 1600, false);
                    // The callback is posted to the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.invoke(scaledBitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a missing resource or an undecodable stream, is only
                    // printed. The callback never runs, so no share starts and the dialog stays
                    // open.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void setupClickListeners() {
        binding.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new story view and writes the sticker file on the main
                // thread, before the background decode begins.
                View instaView = inflateInstaView();
                Bitmap captureView = null;
                if (instaView != null) {
                    captureView = renderViewToBitmap(instaView);
                }
                Uri stickerFile = null;
                if (captureView != null) {
                    stickerFile = saveBitmapToCache(captureView, "sticker");
                }
                final Ref.ObjectRef<Bitmap> bitmap = new Ref.ObjectRef<>();

                Context context = getContext();
                ImageNameResolver resolver = ImageNameResolver.INSTANCE;

                // The resolver returns a string, and only the exact value "drawableExists" selects
                // a per-airport background; anything else, including a null context, uses the
                // default image.
                String drawableExists = context != null ? resolver.getDrawableForTrip(context, tripObject, true, true) : null;
                final Uri finalSticker = stickerFile;
                if ("drawableExists".equals(drawableExists)) {
                    Context context1 = getContext();
                    String arrAirportIATA = tripObject.getArrAirportIATA();
                    decodeScaledBitmap("android.resource://" + (context1 != null ? context1.getPackageName() : null) + "/drawable/insta_"
                            + (arrAirportIATA != null ? arrAirportIATA.toLowerCase(Locale.ROOT) : null), new Function1<Bitmap, Unit>() {
                        @Override
                        public Unit invoke(Bitmap o) {
                            onDecoded(o);
                            return Unit.INSTANCE;
                        }

                        public void onDecoded(Bitmap it) {
                            bitmap.element = it;
                            Uri scaledBitmap = it != null ? saveBitmapToCache(it, "background") : null;
                            // Both files are required; if either save returned null, no intent is
                            // sent and the dialog is not dismissed.
                            if (scaledBitmap != null && finalSticker != null) {
                                launchInstagramShare(scaledBitmap, finalSticker);
                            }
                        }});
                } else {
                    Context context1 = getContext();
                    // Fallback background shared by all trips without their own image.
                    decodeScaledBitmap("android.resource://" + (context1 != null ? context1.getPackageName() : null) + "/drawable/img_insta_default_bg", new Function1<Bitmap, Unit>() {
                        @Override
                        public Unit invoke(Bitmap o) {
                            onDecoded(o);
                            return Unit.INSTANCE;
                        }

                        public void onDecoded(Bitmap it) {
                            bitmap.element = it;
                            Uri scaledBitmap = it != null ? saveBitmapToCache(it, "background") : null;
                            if (scaledBitmap != null && finalSticker != null) {
                                launchInstagramShare(scaledBitmap, finalSticker);
                            }
                        }});

                }

            }
        });

        binding.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppCompatActivity ac = activity;
                    if (ac != null) {
                        // The trip's JSON array is wrapped in an outer array, a list holding one
                        // trip, for buildShareContent; unparsable JSON throws here and reaches the
                        // catch.
                        JSONArray listTripJsons = new JSONArray().put(new JSONArray(tripObject.getAllTripJson()));
                        ShareUtils.share(ac, ShareUtils.buildShareContent(listTripJsons));
                    }
                    // Dismisses even when no activity was available and nothing was shared.
                    TripCardFragment.this.dismiss();
                } catch (Throwable thrown) {
                    // rethrow never returns; declaring RuntimeException lets this be a throw
                    // statement the compiler accepts.
                    throw rethrow(thrown);
                }
            }

            // Rethrows checked exceptions unchanged, without wrapping them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    // Shows the dialog at the bottom, full width, without its own background
    private void configureDialogWindow() {
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A null background removes the dialog's default frame, so the layout's own background
            // is what shows.
            window.setBackgroundDrawable(null);
        }
    }

    /**
     * Sends the background as the intent data with type image/png and the sticker as an extra,
     * addressed only to the Instagram package.
     */
    private void launchInstagramShare(Uri bgUri, Uri stickerUri) {
        Context context = getContext();
        String stringPackage = context != null ? context.getPackageName() : null;
        Intent shareIntent = new Intent("com.instagram.share.ADD_TO_STORY");
        shareIntent.putExtra("source_application", stringPackage);
        // FLAG_GRANT_READ_URI_PERMISSION covers the data URI; the sticker travels in an extra, so
        // it gets the explicit grant below.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(bgUri, "image/png");
        shareIntent.putExtra("interactive_asset_uri", stickerUri);
        shareIntent.setPackage("com.instagram.android");
        Activity activity = getActivity();
        if (activity != null) {
            // 1 is the value of Intent.FLAG_GRANT_READ_URI_PERMISSION.
            activity.grantUriPermission("com.instagram.android", stickerUri, 1);
        }
        ResolveInfo resInfo = null;
        if (activity != null) {
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null) {
                resInfo = packageManager.resolveActivity(shareIntent, 0);
            }
        }
        // Starts only when some activity resolves the intent; if Instagram is not installed
        // nothing launches, yet the dialog is still dismissed.
        if (resInfo != null) {
            activity.startActivityForResult(shareIntent, 0);
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window;
        WindowManager.LayoutParams attributes;
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null && (attributes = window.getAttributes()) != null) {
            // Sets the enter and exit animation on the window attributes before the dialog is
            // shown.
            attributes.windowAnimations = Styles.dialogAnimation;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size and gravity are applied here because the dialog and its window exist by
        // onStart.
        configureDialogWindow();
    }

    /**
     * Writes into cache/images under the name plus "+_image.jpeg", e.g. "sticker+_image.jpeg".
     * Each share overwrites the previous file with that name. It returns a FileProvider URI, or
     * null when the context is gone or writing fails.
     */
    private Uri saveBitmapToCache(Bitmap bitmap, String name) {
        Context it = getContext();
        File imagesFolder = new File(it != null ? it.getCacheDir() : null, "images");
        Uri uri = null;

        Context context = getContext();
        String packageName = context != null ? context.getPackageName() : null;

        try {

            // mkdirs returns false when the folder already exists; that result is ignored and
            // writing goes ahead.
            imagesFolder.mkdirs();

            File file = new File(imagesFolder, name + "+_image.jpeg");

            FileOutputStream stream = new FileOutputStream(file);
            // Written as PNG, for which the quality argument of 90 has no effect; this matches the
            // image/png type on the share intent.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();
            Context context2 = getContext();
            // Authority is the package name plus ".fileprovider"; getUriForFile resolves it
            // against the app's declared provider.
            uri = context2 != null ? FileProvider.getUriForFile(context2, packageName
                    + ".fileprovider", file) : null;
        } catch (IOException e) {
            // Only IOException is caught; callers see a null URI and skip the share.
            Log.d("TAG", "IOException while trying to write file for sharing:");
        }
        return uri;
    }



}
