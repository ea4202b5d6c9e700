package com.dalrotia.mdesmdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (not part of the test suite): mvn -B -o -q -Pstart test -Dsteps="tap Confirm;tap Accept;tap Book"
 * Starts the app with the stand-in server and the bag tag stand-in beside the phone, then plays the steps
 * (tap TEXT-or-ID, type ID-or-LABEL TEXT, swipe TEXT-or-ID, mail ADDRESS, back, at LATITUDE LONGITUDE, wait MS), printing the texts on screen (with the fields' errors and
 * the toast shown since the last printout) and writing target/screens/NN.png after the start and after each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppHarness.server().baseUrl());
        AppHarness.pointAtServer();
        Activity activity = AppHarness.launch();
        AppHarness.bagTag();
        show(activity, 0, "start");
        String[] steps = System.getProperty("steps", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            if (step.isEmpty()) continue;
            String[] words = step.split(" ", 3);
            switch (words[0]) {
                case "tap":
                    if (!AppHarness.tap(activity, step.substring(4))) System.out.println("nothing to tap: " + step.substring(4));
                    break;
                case "type":
                    if (!type(activity, step.substring(5))) System.out.println("no text field " + words[1]);
                    break;
                case "swipe":
                    if (!AppHarness.swipe(activity, step.substring(6))) System.out.println("nothing to swipe: " + step.substring(6));
                    break;
                case "mail":
                    Activity linked = AppHarness.mail(words[1]);
                    if (linked == null) System.out.println("no link mailed to " + words[1]);
                    else activity = linked;
                    break;
                case "back":
                    AppHarness.back(activity);
                    break;
                case "at":
                    AppHarness.at(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                    break;
                case "turn":
                    activity = AppHarness.turn();
                    break;
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                    break;
                default:
                    System.out.println("unknown step: " + step);
            }
            activity = AppHarness.follow(activity);
            show(activity, i + 1, step);
        }
    }

    /**
     * type ID TEXT, or type LABEL TEXT where the label may hold spaces: the longest leading words
     * that name a field on screen are its id or label, the rest is the text.
     */
    private static boolean type(Activity activity, String words) {
        for (int cut = words.length(); cut > 0; cut = words.lastIndexOf(' ', cut - 1)) {
            if (AppHarness.type(activity, words.substring(0, cut), cut < words.length() ? words.substring(cut + 1) : "")) return true;
        }
        return false;
    }

    /** The toasts shown before the last printout. */
    private static int toasts;

    private static void show(Activity activity, int index, String step) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d.png", index));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String toast = ShadowToast.shownToastCount() > toasts ? " toast: " + ShadowToast.getTextOfLatestToast() : "";
        toasts = ShadowToast.shownToastCount();
        System.out.println("[" + index + "] " + step + " -> " + activity.getClass().getSimpleName()
                + " " + AppHarness.texts(activity) + toast + " (" + png + ")");
    }
}
