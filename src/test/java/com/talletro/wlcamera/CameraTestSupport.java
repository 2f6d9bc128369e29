/*
 * Builds a SipInfoBean with fixed account and domain values, starts a screen through its own start
 * method from a host activity, and reads back image resources, overlay visibility and whether the
 * shutter sound played. open and destroyAll share the static opened list: open appends each
 * controller, and destroyAll destroys every one and empties the list.
 */
package com.talletro.wlcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talletro.wlcamera.entity.SipInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens camera screens the way the host app does, through their start(context, bean), and reads
 * what they show. Every screen opened here is destroyed by destroyAll, so none stays registered on
 * EventBus for the next test.
 */
public class CameraTestSupport {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Only deviceId and password vary; the fixed pad01, sip.local and dev.local values are what
     * the tests expect in logged calls such as addAccount[pad01, pwd, sip.local].
     */
    public static SipInfoBean bean(String deviceId, String password) {
        SipInfoBean bean = new SipInfoBean();
        bean.setSuid("pad01");
        bean.setSpassword(password);
        bean.setSdomain("sip.local");
        bean.setDeviceId(deviceId);
        bean.setDevDomain("dev.local");
        return bean;
    }

    public static <T extends Activity> T open(Class<T> screen, Consumer<Context> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        // The intent the start method fired from the host is caught through the host's shadow and
        // used to build the screen, so the screen gets exactly the extras start put in.
        ActivityController<T> controller = Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity());
        // Recorded before setup, so the screen is on the list as soon as its controller exists.
        opened.add(controller);
        return controller.setup().get();
    }

    public static void destroyAll() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; the event goes straight to
        // dispatchTouchEvent, so listeners run before this returns.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    public static int shownImage(Activity screen, int id) {
        // Gives the resource id the ImageView's current drawable was created from, which tests
        // compare against R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static String visibleOverlays(Activity screen) {
        String shown = "";
        int[] overlays = {R.id.layout_video_loading, R.id.layout_video_reload, R.id.layout_video_offline};
        String[] names = {"loading", "reload", "offline"};
        for (int i = 0; i < overlays.length; i++) {
            if (screen.findViewById(overlays[i]).getVisibility() == View.VISIBLE) {
                // Names are joined in fixed order with no separator, so "" means none is visible
                // and an expected "loading" also proves reload and offline are hidden.
                shown += names[i];
            }
        }
        return shown;
    }

    public static boolean shutterPlayed(Activity screen) throws Exception {
        // getDeclaredField looks only in the screen's own class, so soundPool must be declared
        // there rather than in a superclass.
        java.lang.reflect.Field field = screen.getClass().getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(screen)).wasResourcePlayed(R.raw.snapshot);
    }
}
