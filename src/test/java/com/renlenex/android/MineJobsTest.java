/*
 * Tests the Mine tab, the profile screen, settings with its text pages, feedback and report
 * against the stub server. Most tests sign in, reach the main screen through the splash
 * (mainScreen), switch to the Mine tab fragment (mineTab), tap entries, and then check which
 * screen started and what the server's user model holds. Screens that wait for another activity's
 * result are answered by hand: pick and edit take the pending for-result intent and feed a result
 * back with receiveResult, and choose turns NumberPicker columns by reflection. Pictures are
 * checked by pixels: picture writes a solid red JPEG, red tests the centre pixel, and unloaded
 * compares with a placeholder bitmap.
 */
package com.renlenex.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renlenex.android.ui.activity.InformationActivity;
import com.renlenex.android.ui.activity.MainActivity;
import com.renlenex.android.ui.activity.MediaNumberActivity;
import com.renlenex.android.ui.activity.NewsdetailActivity;
import com.renlenex.android.ui.activity.StartPageActivity;
import com.renlenex.android.ui.activity.SystemSettingsActivity;
import com.renlenex.android.ui.activity.updateInfoActivity;
import com.renlenex.android.ui.fragment.MineFragment;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.widget.TabBarView;
import com.renlenex.server.Model;
import com.scrat.app.selectorlibrary.ImageSelector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 to J13: the Mine tab, profile, settings and text pages, feedback, report. */
public class MineJobsTest extends AppTest {

    @Test
    public void mineShowsTheServersProfileAndCountsAndOpensEachScreen() {
        Model.User fan1 = signIn(), fan2 = signIn(), me = signIn();
        // Edits the server's model directly while holding SERVER's monitor, instead of going
        // through API calls.
        synchronized (SERVER) {
            me.follows.add(fan1.mediaNo);
            fan1.follows.add(me.mediaNo);
            fan2.follows.add(me.mediaNo);
            me.descs = "my signature";
            // Three posts under me's media number, so the topic count must read 3, next to 1
            // follow and 2 fans.
            for (int i = 0; i < 3; i++) {
                Model.News post = new Model.News();
                post.id = "post-" + me.id + "-" + i;
                post.title = "post " + i;
                post.mediaNo = me.mediaNo;
                SERVER.news.put(post.id, post);
            }
        }
        MainActivity main = mainScreen().get();
        View mine = mineTab(main);
        // The topic count reaching "3" shows that the server's profile reply has been applied to
        // the tab.
        waitFor("the profile", () -> text(mine, R.id.topicNumtv).equals("3"));
        assertEquals(View.GONE, mine.findViewById(R.id.signin).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.head_portrait).getVisibility());
        assertEquals(Arrays.asList(me.uname, "my signature", "1", "2"), Arrays.asList(text(mine, R.id.loginName),
                text(mine, R.id.content), text(mine, R.id.focusNumtv), text(mine, R.id.fansNumtv)));
        // The avatar counts as loaded once the view holds a bitmap other than the xiaoming
        // placeholder.
        waitFor("the avatar", () -> !unloaded(mine.findViewById(R.id.headiconPath), R.mipmap.xiaoming));
        // Eleven entries map in order to the eleven expected screens; the three bars entries share
        // one screen, and so do the four record entries.
        assertEquals(Arrays.asList("InformationActivity", "NumberofbarsActivity", "NumberofbarsActivity",
                "NumberofbarsActivity", "RecordActivity", "RecordActivity", "RecordActivity", "RecordActivity",
                "MynewsActivity", "FeedbackActivity", "SystemSettingsActivity"), screens(main, mine, R.id.head_portrait,
                R.id.focusNum, R.id.fansNum, R.id.topicNum, R.id.mycollection, R.id.myevaluation, R.id.mycompliments,
                R.id.myhistory, R.id.mine8, R.id.mine9, R.id.mine10));
    }

    @Test
    public void aPortalPageInPlaceOfTheProfileClosesTheLoadingDialog() {
        signIn();
        // The server answers with this HTML page instead of JSON; both the Mine tab and the
        // profile screen must still close their loading dialog.
        serverDown("<html><body>请先登录无线网络</body></html>", () -> {
            mineTab(start(MainActivity.class));
            waitFor("the Mine tab's portal reply", () -> !loading());
            start(InformationActivity.class);
            waitFor("the profile's portal reply", () -> !loading());
        });
    }

    @Test
    public void signedOutEveryMineEntryButSettingsOpensSignIn() {
        // No signIn here, so the app runs signed out.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = mineTab(main.get());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.signin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.head_portrait).getVisibility());
        List<String> screens = screens(main.get(), mine, R.id.signin, R.id.focusNum, R.id.fansNum, R.id.topicNum,
                R.id.mycollection, R.id.myevaluation, R.id.mycompliments, R.id.myhistory, R.id.mine8, R.id.mine9);
        // All ten entries except settings open sign-in; settings opens normally and hides its
        // sign-out row.
        assertEquals(Collections.nCopies(10, "SigninActivity"), screens);
        click(mine.findViewById(R.id.mine10));
        Activity settings = startNext(main.get());
        assertEquals(View.GONE, settings.findViewById(R.id.signout).getVisibility());

        // a token the server does not know: the main screen shows the server's msg
        new SharedPreferencesUtil(settings).putSP("token", "stale");
        main.pause().stop().restart().start().resume();
        waitFor("the server's msg", () -> "请先登录".equals(toast()));
    }

    @Test
    public void profileUploadsTheAvatarSavesEachFieldAndSignsOut() throws Exception {
        Model.User me = signIn();
        ActivityController<MainActivity> main = mainScreen();
        View mine = mineTab(main.get());
        click(mine.findViewById(R.id.head_portrait));
        InformationActivity info = (InformationActivity) startNext(main.get());
        // The main screen goes to the background here so it can be restarted after sign-out below.
        main.pause().stop();
        waitFor("the profile", () -> text(info, R.id.uName).equals(me.uname));
        assertEquals(me.phone, text(info, R.id.loginName));

        click(info.findViewById(R.id.headiconPath));
        // Answers the gallery with RESULT_CANCELED; the profile must stay open.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse("backing out of the gallery keeps the profile open", info.isFinishing());
        click(info.findViewById(R.id.headiconPath));
        // A 600 by 400 red picture; the upload must set the server's headiconPath to a path
        // starting with /upload/head-.
        pick(info, picture(600, 400));
        waitFor("the avatar upload", () -> me.headiconPath.startsWith("/upload/head-"));
        String avatar = me.headiconPath;
        // red confirms that the view now shows the uploaded red picture and not a placeholder.
        waitFor("the new avatar", () -> red(info.findViewById(R.id.headiconPath)));
        click(info.findViewById(R.id.uName));
        edit(info, "new_name.1");
        waitFor("the nickname", () -> "修改成功".equals(toast()));
        assertEquals("new_name.1", me.uname);
        assertEquals("new_name.1", text(info, R.id.uName));
        click(info.findViewById(R.id.content));
        edit(info, "a new signature");
        waitFor("the signature", () -> "a new signature".equals(me.descs));
        assertEquals("a new signature", text(info, R.id.content));

        click(info.findViewById(R.id.gender));
        // The gender and zodiac pickers sit in the activity's own view tree; row 1 and row 3 must
        // give the values the server then holds.
        choose(info.findViewById(R.id.activity_rootview), 1);
        click(info.findViewById(R.id.zodiac));
        choose(info.findViewById(R.id.activity_rootview), 3);
        waitFor("the gender and zodiac", () -> "女".equals(me.gender) && "金牛座".equals(me.zodiac));
        assertEquals("女", text(info, R.id.gender));
        assertEquals("金牛座", text(info, R.id.zodiac));
        click(info.findViewById(R.id.location));
        // The city picker opens as a dialog, so its two columns are searched from the dialog's
        // decor view.
        choose(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 2, 1);
        waitFor("the city", () -> "广东省 深圳市".equals(me.city));
        assertEquals("广东省 深圳市", text(info, R.id.location));

        // A fresh profile screen reads every field back from the server, not from the first
        // screen's views.
        InformationActivity again = start(InformationActivity.class);
        waitFor("the profile again", () -> text(again, R.id.location).equals("广东省 深圳市"));
        assertEquals(Arrays.asList("new_name.1", "a new signature", "女", "金牛座"), Arrays.asList(text(again, R.id.uName),
                text(again, R.id.content), text(again, R.id.gender), text(again, R.id.zodiac)));
        // The later field edits must leave the uploaded avatar path unchanged.
        assertEquals(avatar, me.headiconPath);
        waitFor("the new avatar from the server", () -> red(again.findViewById(R.id.headiconPath)));

        // Signing out from the first profile screen clears the stored token, and the restarted
        // main screen returns to the signed-out layout.
        click(info.findViewById(R.id.signout));
        assertTrue(info.isFinishing());
        assertEquals("", new SharedPreferencesUtil(info).getSP("token"));
        main.restart().start().resume();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.signin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.head_portrait).getVisibility());
    }

    @Test
    public void theNicknameTakesOnlyLettersDigitsUnderscoresAndDots() {
        Model.User me = signIn();
        start(MainActivity.class);
        InformationActivity info = start(InformationActivity.class);
        waitFor("the profile", () -> text(info, R.id.uName).equals(me.uname));
        click(info.findViewById(R.id.uName));
        // The field refuses the text, so the value sent back is empty.
        assertEquals("the field refuses the text", "", edit(info, "new name!"));
        waitFor("the server's msg", () -> "昵称只能包含字母、数字、下划线和点".equals(toast()));
        // The server rejects the nickname, so the user keeps a name starting with "user_".
        assertTrue(me.uname.startsWith("user_"));
    }

    @Test
    public void settingsClearTheCacheSignOutAndOpenTheTextPages() throws Exception {
        signIn();
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // A 3 MiB file in the cache, so the cache row must read "3.00MB" before clearing and "0B"
        // after.
        Files.write(junk.toPath(), new byte[3 * 1024 * 1024]);
        ActivityController<MainActivity> main = mainScreen();
        View mine = mineTab(main.get());
        click(mine.findViewById(R.id.mine10));
        SystemSettingsActivity settings = (SystemSettingsActivity) startNext(main.get());
        assertEquals("3.00MB", text(settings, R.id.zodiac));
        // The cache size row uses the id zodiac; tapping it clears the cache and deletes the file.
        click(settings.findViewById(R.id.zodiac));
        assertEquals("0B", text(settings, R.id.zodiac));
        assertFalse(junk.exists());
        // Parallel arrays: entry i holds a row, the title its page must show, and the string
        // resource of that page's body.
        int[] rows = {R.id.guanyu, R.id.User_Protocol, R.id.Privacy_protocol, R.id.Common_problem};
        String[] names = {"关于我们", "用户协议", "隐私政策", "常见问题"};
        int[] bodies = {R.string.System3, R.string.Protocol, R.string.Privacy, R.string.Commonproblem};
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            Activity page = startNext(settings);
            assertEquals(names[i], text(page, R.id.navbar_title));
            assertEquals(settings.getString(bodies[i]), text(page, R.id.tv));
        }
        assertEquals(View.VISIBLE, settings.findViewById(R.id.signout).getVisibility());
        click(settings.findViewById(R.id.signout));
        assertTrue(settings.isFinishing());
        assertEquals("", new SharedPreferencesUtil(settings).getSP("token"));
        main.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.signin).getVisibility());
    }

    @Test
    public void feedbackTakesUpToThreePicturesAndItsButtonCloses() throws Exception {
        signIn();
        ActivityController<MainActivity> main = mainScreen();
        click(mineTab(main.get()).findViewById(R.id.mine9));
        Activity feedback = startNext(main.get());
        GridView grid = feedback.findViewById(R.id.FeedbackgridView);
        settle();
        int[] offered = new int[3];
        // Each tap on the last cell opens the gallery, which returns one picture; the max extra
        // records how many pictures the gallery was told it may return.
        for (int i = 0; i < 3; i++) {
            tapLast(grid);
            offered[i] = pick(feedback, picture(50, 50)).getIntExtra(ImageSelector.EXTRA_MAX, 0);
            settle();
        }
        assertEquals("the gallery offers what is left of 3", "[3, 2, 1]", Arrays.toString(offered));
        // With three pictures, the grid holds three cells and no add cell, so the last tap at 574
        // starts nothing.
        assertEquals(3, grid.getChildCount());
        waitFor("the pictures", () -> !unloaded(grid.getChildAt(0).findViewById(R.id.grid_image), R.mipmap.add_picture)
                && !unloaded(grid.getChildAt(2).findViewById(R.id.grid_image), R.mipmap.add_picture));
        assertEquals("the screen registers no Close, so it offers no delete", View.GONE,
                grid.getChildAt(0).findViewById(R.id.grid_delete).getVisibility());
        tapLast(grid);
        assertNull(nextScreen(feedback));
        click(feedback.findViewById(R.id.login));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void reportHidesTheExtraTextFromTheCommentSheetAndTakesOneReason() {
        NewsdetailActivity article = start(NewsdetailActivity.class, new Intent().putExtra("oid", "n1"));
        RecyclerView comments = article.findViewById(R.id.recyclerView);
        waitFor("the comments", () -> comments.getChildCount() > 0);
        click(comments.getChildAt(0).findViewById(R.id.more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.more2));
        Activity report = startNext(article);
        assertEquals(View.GONE, report.findViewById(R.id.more).getVisibility());
        ListView reasons = report.findViewById(R.id.lv_text_view);
        settle();
        // Tapping reason 1 and then reason 3 must leave only reason 3 checked, so the list takes
        // one reason.
        click(reasons.getChildAt(1).findViewById(R.id.rb_radio_button));
        click(reasons.getChildAt(3).findViewById(R.id.rb_radio_button));
        settle();
        boolean[] checked = new boolean[reasons.getChildCount()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = ((RadioButton) reasons.getChildAt(i).findViewById(R.id.rb_radio_button)).isChecked();
        }
        assertEquals("[false, false, false, true, false]", Arrays.toString(checked));

        // Opened from a media number page, the report screen shows the extra text that the comment
        // sheet's report hides.
        Activity media = start(MediaNumberActivity.class, new Intent().putExtra("mediaNo", "M1001"));
        click(media.findViewById(R.id.navbar_right_image));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.more2));
        Activity report2 = startNext(media);
        assertEquals(View.VISIBLE, report2.findViewById(R.id.more).getVisibility());
    }

    /** Answers the gallery the screen opened with these files; returns the gallery's request. */
    private static Intent pick(Activity screen, String... paths) {
        // The pending for-result start is taken first so the gallery's request intent can be
        // answered.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Drops the same start from the plain started-activity queue, so a later nextScreen does
        // not see the gallery.
        shadowOf(screen).getNextStartedActivity();
        assertEquals("ImageSelectorActivity", request.intent.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        Intent result = new Intent().putStringArrayListExtra(ImageSelector.EXTRA_PATHS, new ArrayList<>(Arrays.asList(paths)));
        // The result carries the file paths under EXTRA_PATHS, as the selector would.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        return request.intent;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screens the given entries open, tapped in turn. */
    private static List<String> screens(Activity main, View tab, int... entries) {
        List<String> out = new ArrayList<>();
        for (int entry : entries) {
            click(tab.findViewById(entry));
            out.add(nextScreen(main));
        }
        return out;
    }

    /** Whether the image view shows no loaded picture: nothing, or the given placeholder. */
    private static boolean unloaded(ImageView view, int placeholder) {
        // True when the view holds no BitmapDrawable, or a bitmap that sameAs finds equal to the
        // placeholder's bitmap.
        return !(view.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) view.getContext().getDrawable(placeholder)).getBitmap());
    }

    /** Whether the image view shows a picture made by picture(), not the placeholder. */
    private static boolean red(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is tested, and the thresholds leave room for JPEG compression
        // shifting the pure red.
        int pixel = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    private static String picture(int w, int h) throws Exception {
        // A temporary file, so each call gives a new path.
        File file = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Solid red, so the centre-pixel test in red recognises the picture after decoding.
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    /** Types into the edit screen the profile opened, confirms, and hands its result back; returns the value sent. */
    private static String edit(InformationActivity info, String value) {
        // The profile screen asked for a result; its intent starts the edit screen and says which
        // field to edit.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        Activity edit = start(updateInfoActivity.class, request.intent);
        // The "update" extra picks the layout: "uname" uses the uname field and the sure button,
        // and any other value uses the content field and the navbar's right text.
        boolean name = "uname".equals(request.intent.getStringExtra("update"));
        ((EditText) edit.findViewById(name ? R.id.uname : R.id.content)).setText(value);
        click(edit.findViewById(name ? R.id.sure : R.id.navbar_right_text));
        assertTrue(edit.isFinishing());
        // The edit screen's result code and intent are handed back by hand, since Robolectric does
        // not deliver them itself.
        shadowOf(info).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        return shadowOf(edit).getResultIntent().getStringExtra("value");
    }

    /** Turns the picker's columns to the given rows and taps its confirm text. */
    private static void choose(View picker, int... rows) throws Exception {
        List<NumberPicker> columns = new ArrayList<>();
        List<TextView> confirm = new ArrayList<>();
        // Collects every NumberPicker and every "确定" text in the tree, in depth-first order.
        find(picker, columns, confirm);
        // setValueInternal is private; calling it with true notifies the picker's listeners, as a
        // real scroll would.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        // The rows go to the last rows.length columns found, in order, and the last confirm text
        // is tapped.
        for (int i = 0; i < rows.length; i++) set.invoke(columns.get(columns.size() - rows.length + i), rows[i], true);
        click(confirm.get(confirm.size() - 1));
    }

    private static void find(View view, List<NumberPicker> columns, List<TextView> confirm) {
        // A view is checked as a picker first, then as a confirm text, and only then searched as a
        // group.
        if (view instanceof NumberPicker) columns.add((NumberPicker) view);
        else if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) confirm.add((TextView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), columns, confirm);
        }
    }

    private static void tapLast(GridView grid) {
        // The last child's index serves as both position and id for the item click.
        int last = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen, opened from the start page by its skip text. */
    private static ActivityController<MainActivity> mainScreen() {
        StartPageActivity splash = start(StartPageActivity.class);
        View skip = splash.findViewById(R.id.StartPagetv);
        // The skip text is tapped only once it is visible.
        waitFor("the start ad", () -> skip.getVisibility() == View.VISIBLE);
        click(skip);
        // Builds the main screen from the intent the splash started, returning a controller so
        // tests can drive its lifecycle.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    private static View mineTab(MainActivity main) {
        // Item 2 of the tab bar is the Mine tab.
        click(((TabBarView) main.findViewById(R.id.main_tabbar)).getItem(2));
        // Returns the view of the first MineFragment found, after asserting that it is visible; if
        // none exists, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                assertTrue("the Mine tab shows", f.isVisible());
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }
}
