/*
 * Robolectric tests for publishing a post, the media-number page and my messages, run against the
 * stub server held in SERVER; each test drives the screens as a user would and then checks what
 * the server stored. Most tests sign in, reach the release screen through openRelease, and fill it
 * through pickTag, pickPictures and drag before tapping publish. Server-side setup, such as posts,
 * comments, profile text and follows, goes straight to the API through call and post, using the
 * token found for that user in SERVER.tokens. The helpers first and withText search a view tree
 * depth-first.
 */
package com.renlenex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renlenex.android.ui.activity.MainActivity;
import com.renlenex.android.ui.activity.ReleaseActivity;
import com.renlenex.android.ui.fragment.FocusNumFragment;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.widget.TabBarView;
import com.renlenex.server.Model;
import com.renlenex.server.StubServer;
import com.scrat.app.selectorlibrary.ImageSelector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 to J16: publish a post, the media-number page, my messages. */
public class PublishJobsTest extends AppTest {

    /**
     * Fills every field, picks the second offered column, three tags (tapped, searched, and new)
     * and four pictures, deletes and reorders pictures, then checks the stored post field by
     * field.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishesAPostWithTagsAndPicturesIntoTheChosenColumn() throws Exception {
        Model.User me = signIn();
        Activity release = openRelease();
        String title = "发布测试 " + System.nanoTime();
        ((EditText) release.findViewById(R.id.title)).setText(title);
        ((EditText) release.findViewById(R.id.brief)).setText("一段简介");
        ((EditText) release.findViewById(R.id.content)).setText("第一行\n第二行");

        click(release.findViewById(R.id.textview));
        NumberPicker column = first(pickerOverlay(release), NumberPicker.class);
        // The picker offers every column except the first, so offered index i stands for
        // SERVER.columns index i + 1; setValue(1) below therefore means SERVER.columns.get(2),
        // which the post's columnId is checked against.
        List<String> offered = SERVER.columns.stream().skip(1).map(c -> c.title).collect(Collectors.toList());
        assertEquals(offered, Arrays.asList(column.getDisplayedValues()));
        column.setValue(1);
        click(withText(pickerOverlay(release), release.getString(R.string.sure)));
        assertEquals(offered.get(1), text(release, R.id.textview));

        // A null search taps the tag in the tag screen's flow; "财" searches and taps the match
        // "财经"; the fresh name is not among the server's tags, and the test expects the search
        // list to offer it all the same.
        pickTag(release, null, "科技");
        pickTag(release, "财", "财经");
        String fresh = "新标签" + System.nanoTime();
        pickTag(release, fresh, fresh);
        assertEquals(Arrays.asList("科技", "财经", fresh), texts(release.findViewById(R.id.afl_cotent)));

        GridView grid = release.findViewById(R.id.gridView);
        // Pictures are squares whose width tells them apart after upload; four pictures plus the
        // trailing add cell make a count of 5.
        pickPictures(release, 10, 20, 30, 40);
        assertEquals(5, grid.getCount());
        click(grid.getChildAt(1).findViewById(R.id.grid_delete));   // 20 gone: 10, 30, 40
        // After the delete the grid holds 10, 30, 40; dragging position 0 onto position 2 leaves
        // 30, 40, 10, and with the add cell the count is 4.
        drag(grid, 0, 2);                                           // 30, 40, 10
        assertEquals(4, grid.getCount());

        click(release.findViewById(R.id.navbar_right_text));
        // The wait passes only once the newest dialog is showing and its views hold the success
        // text.
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发布成功"));
        // Advances the main looper's clock by 1100 ms so that work the screen has posted with a
        // delay can run before the finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue("the screen closes", release.isFinishing());

        // The user had no posts before, so the first post of their media number is this one.
        Model.News post = SERVER.postsOf(me.mediaNo).get(0);
        assertEquals(title, post.title);
        assertEquals("一段简介", post.brief);
        assertEquals(SERVER.columns.get(2).id, post.columnId);
        assertEquals(Arrays.asList("科技", "财经", fresh), post.tags);
        assertTrue(post.content.contains("第二行"));
        // Each picList URL keys the upload's bytes in SERVER.uploads; decoding them and reading
        // the width maps each stored picture back to the size it was picked with.
        List<Integer> sizes = new ArrayList<>();
        for (String url : post.picList) {
            sizes.add(ImageIO.read(new ByteArrayInputStream(SERVER.uploads.get(url).bytes)).getWidth());
        }
        assertEquals("the pictures in grid order", Arrays.asList(30, 40, 10), sizes);
    }

    /**
     * A single space as content gets past the screen's own checks, and the server refuses it; the
     * second attempt must send the tags and pictures as they stand at that moment, not as they
     * were first sent.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRejectedPostIsSentAgainWithTheTagsAndPicturesChosenNow() throws Exception {
        Model.User me = signIn();
        Activity release = openRelease();
        ((EditText) release.findViewById(R.id.title)).setText("五个字标题");
        EditText content = release.findViewById(R.id.content);
        content.setText(" ");
        click(release.findViewById(R.id.textview));
        click(withText(pickerOverlay(release), release.getString(R.string.sure)));
        pickTag(release, null, "科技");
        pickTag(release, null, "财经");
        pickPictures(release, 10);
        click(release.findViewById(R.id.navbar_right_text));
        waitFor("the server's refusal", () -> "请输入内容".equals(toast()));
        // After the refusal the loading dialog must be dismissed, or it would block the second
        // attempt.
        assertFalse("no spinner is left", ShadowDialog.getLatestDialog().isShowing());

        content.setText("正文");
        // Tapping the second selected tag removes "财经", so only "科技" should reach the server.
        click(((ViewGroup) release.findViewById(R.id.afl_cotent)).getChildAt(1));
        click(release.findViewById(R.id.navbar_right_text));
        waitFor("the post", () -> !SERVER.postsOf(me.mediaNo).isEmpty());
        Model.News post = SERVER.postsOf(me.mediaNo).get(0);
        assertEquals(Arrays.asList("科技"), post.tags);
        assertEquals(1, post.picList.size());
    }

    /**
     * Two failures: with no server reply the channel field must not open a picker, and with a
     * portal HTML page returned in place of the column list the loading dialog must still close.
     */
    @Test
    public void theChannelFieldWaitsForTheChannelListAndAPortalPageInItsPlaceCloses() {
        signIn();
        serverDown(null, () -> {
            Activity release = start(ReleaseActivity.class);
            settle();
            click(release.findViewById(R.id.textview));
            // first returns null when the overlay holds no NumberPicker, which is what this
            // asserts.
            assertNull("no picker without the channel list", first(pickerOverlay(release), NumberPicker.class));
        });
        serverDown("<html><body>请先登录无线网络</body></html>", () -> {
            start(ReleaseActivity.class);
            waitFor("the columns' portal reply", () -> !loading());
        });
    }

    /**
     * The owner writes a description and 22 posts; a second signed-in user follows them, then
     * opens the owner's page from the Mine tab's follow list.
     */
    @Test
    public void mediaNumberPageOpensFromAFollowedRowWithItsPostsAndFollowToggle() throws Exception {
        Model.User owner = signIn();
        String ownerToken = token(owner);
        call(ownerToken, "/user/updateInfo", RequestBody.create(MediaType.get("application/json"), "{\"content\":\"写点东西\"}"));
        for (int i = 1; i <= 22; i++) post(ownerToken, "媒体号的文章 " + i);
        Model.User me = signIn();
        call(token(me), "/user/subscribeMediaNo?mediaNo=" + owner.mediaNo, null);

        MainActivity main = start(MainActivity.class);
        settle();
        // Tab item 2 is the Mine tab, where the follow count and the messages row live.
        click(((TabBarView) main.findViewById(R.id.main_tabbar)).getItem(2));
        click(main.findViewById(R.id.focusNum));
        FragmentActivity bars = (FragmentActivity) startNext(main);
        RecyclerView follows = fragmentOf(bars, FocusNumFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("my follows", () -> follows.getChildCount() > 0);
        click(follows.findViewHolderForAdapterPosition(0).itemView);
        Activity page = startNext(bars);

        waitFor("the profile", () -> owner.uname.equals(text(page, R.id.uname)));
        assertEquals("写点东西", text(page, R.id.descs));
        // The counters show the number followed by a string suffix: 22 posts and 1 fan, the
        // follower.
        assertEquals("22" + page.getString(R.string.getmediano1), text(page, R.id.topicNum));
        assertEquals("1" + page.getString(R.string.getmediano2), text(page, R.id.fansNum));
        assertEquals("已关注", text(page, R.id.focusTag).trim());
        RecyclerView posts = page.findViewById(R.id.recyclerView);
        // 22 posts are expected on the page in total, so more than the first load may have to be
        // fetched.
        pages(posts, 22);
        posts.scrollToPosition(0);
        settle();
        // The newest post, number 22, is expected in the first row.
        assertTrue(texts(posts.findViewHolderForAdapterPosition(0).itemView).contains("媒体号的文章 22"));

        // Each tap flips the follow state on the server; the fans list must be empty after the
        // first tap and hold just this user after the second.
        click(page.findViewById(R.id.focusTag));
        waitFor("unfollowed", () -> text(page, R.id.focusTag).trim().equals("+ 关注"));
        assertTrue(SERVER.fansOf(owner.mediaNo).isEmpty());
        click(page.findViewById(R.id.focusTag));
        waitFor("followed", () -> text(page, R.id.focusTag).trim().equals("已关注"));
        assertEquals(Arrays.asList(me), SERVER.fansOf(owner.mediaNo));

        click(page.findViewById(R.id.navbar_right_image));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // For a page that is not the viewer's own, the sheet hides its first entry, and the second
        // entry opens the report screen.
        assertEquals(View.GONE, sheet.findViewById(R.id.more1).getVisibility());
        click(sheet.findViewById(R.id.more2));
        assertEquals("ReportActivity", nextScreen(page));
    }

    /**
     * 23 comments on the user's own post give 23 messages; the last row, position 22, must be the
     * oldest, the one for comment "c1".
     */
    @Test
    public void myMessagesArePagedToTheEnd() throws Exception {
        Model.User writer = signIn();
        Model.User me = signIn();
        post(token(me), "有人评论的文章");
        String newsId = SERVER.postsOf(me.mediaNo).get(0).id;
        for (int i = 1; i <= 23; i++) call(token(writer), "/comment/add?newsId=" + newsId + "&content=c" + i, null);

        MainActivity main = start(MainActivity.class);
        settle();
        click(((TabBarView) main.findViewById(R.id.main_tabbar)).getItem(2));
        click(main.findViewById(R.id.mine8));
        Activity messages = startNext(main);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        pages(list, 23);
        List<String> row = texts(list.findViewHolderForAdapterPosition(22).itemView);
        Model.Message oldest = me.messages.get(0);
        assertEquals(Arrays.asList(oldest.title, oldest.content), row.subList(0, 2));
        assertTrue(row.get(1).endsWith("c1"));
    }

    /**
     * Publishing signed out sends the user to sign-in; signed in, the checks run in a fixed order
     * (content, title, title length, then the next missing field), each with its own toast, and
     * nothing reaches the server.
     */
    @Test
    public void publishChecksSignInFieldsTagCountAndPictureCount() throws Exception {
        MainActivity main = start(MainActivity.class);
        settle();
        click(main.findViewById(R.id.add));
        Activity signedOut = startNext(main);
        click(signedOut.findViewById(R.id.navbar_right_text));
        assertEquals("SigninActivity", nextScreen(signedOut));

        Model.User me = signIn();
        Activity release = openRelease();
        View publish = release.findViewById(R.id.navbar_right_text);
        EditText title = release.findViewById(R.id.title);
        click(publish);
        assertEquals(release.getString(R.string.newstv3), toast());
        ((EditText) release.findViewById(R.id.content)).setText("正文");
        click(publish);
        assertEquals(release.getString(R.string.newstv7), toast());
        // A four-character title is refused with the length message and a five-character one gets
        // past it, so five is the lowest length accepted.
        title.setText("四个字啊");
        click(publish);
        assertEquals(release.getString(R.string.newstv9), toast());
        title.setText("五个字标题");
        click(publish);
        assertEquals(release.getString(R.string.newstv8), toast());
        settle();
        assertTrue("nothing was published", SERVER.postsOf(me.mediaNo).isEmpty());

        // With three tags selected, tapping the fourth gives the limit toast; once the first is
        // deselected, the fourth can be selected, leaving 财经, 教育, 健康.
        for (String tag : Arrays.asList("科技", "财经", "教育", "健康")) pickTag(release, null, tag);
        ViewGroup tags = release.findViewById(R.id.afl_cotent);
        click(tags.getChildAt(3));
        assertEquals(release.getString(R.string.more6), toast());
        click(tags.getChildAt(0));
        click(tags.getChildAt(3));
        click(release.findViewById(R.id.Label));
        assertEquals("the selected tags go to the tag screen", Arrays.asList("财经", "教育", "健康"),
                shadowOf(release).getNextStartedActivity().getStringArrayListExtra("name"));

        GridView grid = release.findViewById(R.id.gridView);
        // pickPictures returns the gallery's maximum: 9 with an empty grid, then 9 − 3 = 6 after
        // four pictures with one deleted.
        assertEquals(9, pickPictures(release, 11, 12, 13, 14));
        click(grid.getChildAt(0).findViewById(R.id.grid_delete));
        assertEquals("the gallery may add what the grid has room for", 6, pickPictures(release, 15, 16, 17, 18, 19, 20));
        // With nine pictures the add cell is gone, so position 8 holds a picture rather than the
        // add cell.
        assertEquals("nine pictures and no add cell", 9, grid.getCount());
        assertNotNull(grid.getAdapter().getItem(8));
        // Glide's replies must not reach the next test's screen.
        waitFor("the grid's pictures", () -> {
            // Every visible cell's image must have finished loading before the wait passes.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (!loaded(grid.getChildAt(i).findViewById(R.id.grid_image))) return false;
            }
            return true;
        });
    }

    /**
     * The owner's token is removed, so the page is opened signed out from the media-number strip
     * on the main screen; following must then be refused by the server and leave the button as it
     * was.
     */
    @Test
    public void mediaNumberPageFromTheStripSignedOut() {
        Model.User owner = signIn();
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).removeSP("token");
        MainActivity main = start(MainActivity.class);
        waitFor("the media-number strip", () -> main.findViewById(R.id.tb_media) != null
                && ((TabLayout) main.findViewById(R.id.tb_media)).getTabCount() > 1);
        TabLayout strip = main.findViewById(R.id.tb_media);
        int at = -1;
        // The loop keeps the last tab whose custom view shows the owner's name.
        for (int i = 0; i < strip.getTabCount(); i++) if (texts(strip.getTabAt(i).getCustomView()).contains(owner.uname)) at = i;
        strip.getTabAt(at).select();
        Activity page = startNext(main);
        assertEquals(owner.mediaNo, page.getIntent().getStringExtra("mediaNo"));
        waitFor("the profile", () -> owner.uname.equals(text(page, R.id.uname)));
        assertEquals("+ 关注", text(page, R.id.focusTag).trim());
        // The owner has no posts, so the list shows its empty view.
        waitFor("the empty list", () -> page.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        click(page.findViewById(R.id.focusTag));
        waitFor("the server's refusal", () -> "请先登录".equals(toast()));
        assertEquals("+ 关注", text(page, R.id.focusTag).trim());
        assertTrue(SERVER.fansOf(owner.mediaNo).isEmpty());
    }

    // ---- helpers ----

    private static String token(Model.User user) {
        // Scans the token-to-user-id map for the first token of this user; a user without one
        // fails the test.
        for (Map.Entry<String, String> t : SERVER.tokens.entrySet()) if (t.getValue().equals(user.id)) return t.getKey();
        throw new AssertionError("no token for " + user.id);
    }

    /** A request straight to the server's API, as another device of that user would send it (GET when body is null). */
    private static void call(String token, String path, RequestBody body) throws Exception {
        // The URL is the server's base, its context path and the given path, and the token travels
        // as a header just as the app sends it.
        Request.Builder req = new Request.Builder().url(SERVER.baseUrl() + StubServer.CTX + path).header("token", token);
        // A null body makes a GET, any other body a POST; the reply must contain a zero code, and
        // the response is closed by try-with-resources.
        try (okhttp3.Response r = new OkHttpClient().newCall(body == null ? req.build() : req.post(body).build()).execute()) {
            assertTrue(r.body().string().contains("\"code\":0"));
        }
    }

    private static void post(String token, String title) throws Exception {
        // Only the title and content carry data; the other fields the endpoint reads are sent
        // empty.
        call(token, "/news/add", new FormBody.Builder().add("title", title).add("brief", "").add("content", title)
                .add("columnId", "").add("tagsarr", "").add("picListStr", "").build());
    }

    private static Fragment fragmentOf(FragmentActivity screen, Class<? extends Fragment> type) {
        // Returns the first fragment of the given type that the activity's fragment manager holds,
        // failing the test if none.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }


    /**
     * Opens the release screen from the main screen's add button and waits until the latest
     * dialog, the one shown while columns load, is no longer showing; it relies on that dialog
     * having been shown.
     */
    private static Activity openRelease() {
        MainActivity main = start(MainActivity.class);
        settle();
        click(main.findViewById(R.id.add));
        Activity release = startNext(main);
        waitFor("the columns", () -> !ShadowDialog.getLatestDialog().isShowing());
        return release;
    }

    private static ViewGroup pickerOverlay(Activity screen) {
        ViewGroup root = screen.findViewById(R.id.activity_rootview);
        // The picker overlay is added as the root view's last child, so it is read from there.
        return (ViewGroup) root.getChildAt(root.getChildCount() - 1);
    }

    /** Opens the tag screen, types the search (or not), and taps the tag with that name. */
    private static void pickTag(Activity release, String search, String name) {
        // The tag screen is expected to show the server's first 20 tags in order: with 25 tags,
        // the first 20.
        click(release.findViewById(R.id.Label));
        Activity label = startNext(release);
        ViewGroup flow = label.findViewById(R.id.afl_cotent);
        waitFor("the tags", () -> flow.getChildCount() > 0);
        assertEquals(SERVER.tags.subList(0, Math.min(20, SERVER.tags.size())), texts(flow));
        if (search == null) {
            // The flow's children are looked up by their text, so the tag tapped is the one named.
            click(flow.getChildAt(texts(flow).indexOf(name)));
        } else {
            ListView list = label.findViewById(R.id.recyclerView);
            ((EditText) label.findViewById(R.id.tvSearch)).setText(search);
            waitFor("the search", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                    && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
            int at = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) if (name.equals(list.getAdapter().getItem(i))) at = i;
            assertTrue(name + " offered", at >= 0);
            // The child index equals the adapter position only while the list is unscrolled, which
            // a short search result allows.
            list.performItemClick(list.getChildAt(at), at, at);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Picking a tag must close the tag screen and hand the choice back to the release screen.
        assertTrue(label.isFinishing());
    }

    /** Taps the grid's add cell and returns square pictures of those sizes from the gallery stand-in; gives the most it asked for. */
    private static int pickPictures(Activity release, int... sizes) throws Exception {
        GridView grid = release.findViewById(R.id.gridView);
        // The looper is idled so the grid is laid out and its last child, the add cell, exists.
        shadowOf(Looper.getMainLooper()).idle();
        int last = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        // The gallery is never shown; the request it was started with is read back and answered
        // directly.
        Intent asked = shadowOf(release).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (int size : sizes) {
            // Each size becomes a blank size × size PNG in a temporary file, and its path goes in
            // the result.
            File f = File.createTempFile("pick", ".png");
            ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getPath());
        }
        shadowOf(release).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_PATHS, paths));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the maximum the request asked for, or -1 if it carried none.
        return asked.getIntExtra(ImageSelector.EXTRA_MAX, -1);
    }

    /** A long press on one picture, let go over another (the grid's own drag). */
    private static void drag(GridView grid, int from, int to) {
        // The long-click listener is called directly to start the grid's drag on the given child.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, from);
        View target = grid.getChildAt(to);
        // The drop point is the centre of the target cell in grid coordinates, and an ACTION_UP
        // there ends the drag.
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order, the root itself included; returns null when no view of that type
     * is found.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches only a TextView whose whole text equals the given string, searching depth-first;
     * returns null if none matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
