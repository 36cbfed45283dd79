package com.renlenex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlenex.android.utils.OkhttpUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.server.Model;
import com.renlenex.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's real screens in Robolectric against the stand-in server on 127.0.0.1 (one per test JVM). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER = StubServer.start(0);
    private static int phones;

    static {
        System.setProperty("renlenex.server", SERVER.baseUrl());
    }

    /** Lets the replies a test leaves in flight arrive within it, not in the next test's setup. */
    @After
    public void letRepliesArrive() {
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getStaticField(OkhttpUtil.class, "client")).dispatcher();
        waitFor("the replies in flight", () -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds, letting network replies arrive (at most 10 s). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** After a load-more the list is where it was, not back at its top. */
    protected static void assertKeptItsPlace(RecyclerView list) {
        assertTrue("load-more keeps the list where it was", ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    /** A list of total rows (21 to 40): the first page shows 20, reaching the end loads the rest, and the list then stops there. */
    protected static void pages(RecyclerView list, int total) {
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == total);
        settle();
        assertKeptItsPlace(list);
        list.scrollToPosition(total - 1);
        settle();
        assertEquals("no page past the end", total, list.getAdapter().getItemCount());
    }

    /** Lets pending replies arrive for a moment, for checks that something does not happen. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the given one started last, started for real; fails if it started none. */
    protected static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail(from.getClass().getSimpleName() + " started no screen");
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The class name of the screen the given one started last, or null. */
    protected static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Whether the view shows a picture that Glide loaded (not the placeholder). */
    protected static boolean loaded(ImageView view) {
        Drawable d = view.getDrawable();
        return view.isShown() && d != null && shadowOf(d).getCreatedFromResId() == -1;
    }

    /** Whether the loading dialog shows. */
    protected static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_loading_text) != null;
    }

    /** How many times serverDown has served its page. */
    protected static final AtomicInteger PAGES_SERVED = new AtomicInteger();

    /**
     * Runs the steps with the server's port closed, as when the network is down, or, with a page, answering every
     * request with that page as a Wi-Fi sign-in portal does; then the server serves the app again.
     */
    protected static void serverDown(String page, Runnable steps) {
        int port = SERVER.port();
        SERVER.stop();
        HttpServer portal = null;
        try {
            if (page != null) {
                portal = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                portal.createContext("/", x -> {
                    byte[] body = page.getBytes(StandardCharsets.UTF_8);
                    x.sendResponseHeaders(200, body.length);
                    x.getResponseBody().write(body);
                    x.close();
                    PAGES_SERVED.incrementAndGet();
                });
                portal.start();
            }
            steps.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            if (portal != null) portal.stop(0);
            SERVER.listen(port);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every visible text under the view, in tree order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Runs the step as on a device below API 23, where no permission is asked for at run time. */
    protected static void onApi21(Runnable step) {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            step.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** A call to the server's API with the token the app holds. */
    protected static void api(String path) throws Exception {
        String token = new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).getSP("token");
        new OkHttpClient().newCall(new Request.Builder().url(SERVER.baseUrl() + StubServer.CTX + path)
                .header("token", token).build()).execute().close();
    }

    /** Registers a new account on the server through its API and stores its token as the app does after sign-in. */
    protected static Model.User signIn() {
        String phone = String.format("139%08d", ++phones + (System.nanoTime() % 1000) * 10000);
        try {
            OkHttpClient client = new OkHttpClient();
            String base = SERVER.baseUrl() + StubServer.CTX;
            client.newCall(new Request.Builder().url(base + "/user/sendPhone?phone=" + phone).build()).execute().close();
            FormBody form = new FormBody.Builder().add("loginType", "3").add("phone", phone)
                    .add("code", SERVER.lastCode(phone)).add("passwd", "123456").add("userPlatformId", "").build();
            client.newCall(new Request.Builder().url(base + "/user/login").post(form).build()).execute().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Model.User user = SERVER.userByPhone(phone);
        for (java.util.Map.Entry<String, String> t : SERVER.tokens.entrySet()) {
            if (t.getValue().equals(user.id)) {
                new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).putSP("token", t.getKey());
            }
        }
        return user;
    }
}
