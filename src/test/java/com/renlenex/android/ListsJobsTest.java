/*
 * Drives the list screens reached from the Mine tab against the stub server. Each test first sets
 * up server state through direct HTTP calls made as signed-in users (call, post). It then goes
 * through the splash into the Mine tab (mine), taps an entry (open) and reads the RecyclerView of
 * the chosen ViewPager page (list). Assertions compare row texts and widget states with the
 * server's model objects, which change as the app sends requests. Order matters: a user must be
 * signed in before call or post can look up its token, and mine reads the stored token to decide
 * what the tab must show.
 */
package com.renlenex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renlenex.android.bean.Mycollection;
import com.renlenex.android.ui.activity.MainActivity;
import com.renlenex.android.ui.activity.RecordActivity;
import com.renlenex.android.ui.activity.StartPageActivity;
import com.renlenex.android.ui.fragment.MycollectionFragment;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.server.Model;
import com.renlenex.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 (follows, fans, topics) and J18 (collections, my comments, likes, history), opened from the Mine tab. */
public class ListsJobsTest extends AppTest {

    @Test
    public void followsFansAndTopicsFromMine() {
        // fan signs in before me, so me is the later sign-in; every check below reads me's follows
        // and fans.
        Model.User fan = signIn();
        Model.User me = signIn();
        call(me, "/user/subscribeMediaNo", "mediaNo", "M1002");
        call(me, "/user/subscribeMediaNo", "mediaNo", "M1003");
        call(fan, "/user/subscribeMediaNo", "mediaNo", me.mediaNo);
        // post returns the new topic's id, which the topics row must later pass as the "oid"
        // extra.
        String topic = post(me, "我的第一篇话题文章");
        Activity main = mine();
        // The expected counts follow from the setup: me follows M1002 and M1003 (2), fan follows
        // me (1), and me wrote one post (1).
        assertEquals(List.of("2", "1", "1"), List.of(text(main, R.id.focusNumtv), text(main, R.id.fansNumtv), text(main, R.id.topicNumtv)));

        // The follows, fans and topics entries open the same host screen at pager pages 0, 1 and
        // 2; open asserts which page is current.
        Activity bars = open(main, R.id.focusNum, 0);
        RecyclerView follows = list(bars, 0);
        // Rows bind only after the server replies, so the test polls until both followed accounts
        // are laid out instead of asserting at once.
        waitFor("the follows", () -> follows.getChildCount() == 2);
        // Row 0 belongs to M1003, the later follow; the click on its box below removes M1003 from
        // me.follows.
        assertEquals(List.of("tech.talk", "科技早知道", " 已关注 "), texts(follows.getChildAt(0)));
        assertEquals("city_daily", texts(follows.getChildAt(1)).get(0));
        click(follows.getChildAt(0).findViewById(R.id.follow));
        // The wait needs both the server-side change and the toast, so the label check on the next
        // lines runs only after the reply was handled.
        waitFor("the unfollow", () -> !me.follows.contains("M1003") && "操作成功".equals(toast()));
        assertEquals(" + 关注 ", ((CheckBox) follows.getChildAt(0).findViewById(R.id.follow)).getText().toString());
        click(follows.getChildAt(0).findViewById(R.id.follow));
        waitFor("the follow again", () -> me.follows.contains("M1003"));
        // Tapping the row body rather than its box opens the media number page, which startNext
        // then starts.
        click(follows.getChildAt(1));
        Activity media = startNext(bars);
        waitFor("the media number's page", () -> text(media, R.id.uname).equals("city_daily"));

        Activity fans = open(main, R.id.fansNum, 1);
        RecyclerView fanList = list(fans, 1);
        waitFor("the fans", () -> fanList.getChildCount() == 1);
        CheckBox back = fanList.getChildAt(0).findViewById(R.id.follow);
        // fan has not been followed back yet, so the box shows the plain follow prompt.
        assertEquals(List.of(fan.uname, " + 关注 "), texts(fanList.getChildAt(0)));
        click(back);
        waitFor("the follow back", () -> me.follows.contains(fan.mediaNo));
        // Reopening builds a fresh list from the server reply, so the mutual label comes from
        // server data and not from the earlier row's local toggle.
        RecyclerView again = list(open(main, R.id.fansNum, 1), 1);
        waitFor("the fans again", () -> again.getChildCount() == 1);
        CheckBox mutual = again.getChildAt(0).findViewById(R.id.follow);
        assertTrue(mutual.isChecked());
        assertEquals(" 相互关注 ", mutual.getText().toString());
        // Tapping a mutual box unfollows, leaving fan following me one way.
        click(mutual);
        waitFor("the unfollow", () -> !me.follows.contains(fan.mediaNo));

        Activity topics = open(main, R.id.topicNum, 2);
        RecyclerView posts = list(topics, 2);
        waitFor("the topics", () -> posts.getChildCount() == 1);
        assertEquals(List.of("我的第一篇话题文章"), texts(posts.getChildAt(0)));
        click(posts.getChildAt(0));
        // opened checks that the last started screen is the news detail screen; the topic's id
        // arrives under "oid".
        assertEquals(topic, opened(topics, "NewsdetailActivity").getStringExtra("oid"));
    }

    @Test
    public void collectionsCommentsLikesAndHistoryFromMine() {
        // One API call per list: a collect puts n1 on collections, a comment on n4, /history/parse
        // with confirmTag puts n5 on likes, and /history/add puts n3 in history.
        Model.User me = signIn();
        call(me, "/history/collect", "newsId", "n1", "confirmTag", "true");
        call(me, "/comment/add", "newsId", "n4", "content", "mycomment");
        call(me, "/history/parse", "newsId", "n5", "confirmTag", "true");
        call(me, "/history/add", "newsId", "n3");
        Activity main = mine();

        Activity record = open(main, R.id.mycollection, 0);
        RecyclerView collected = list(record, 0);
        waitFor("the collections", () -> collected.getChildCount() == 1);
        View row = collected.getChildAt(0);
        assertEquals(SERVER.news.get("n1").title, text(row, R.id.userName));
        // The baseline praise count comes from the server model, so the plus-one and back checks
        // do not depend on seeded numbers.
        int likes = SERVER.news.get("n1").praiseNum;
        assertEquals(likes + "", text(row, R.id.Num3));
        click(row.findViewById(R.id.isParse1));
        // The like tap must change both the server's mark for n1 and the row's Num3 text, which
        // the following lines check.
        waitFor("the like", () -> me.mark("n1").liked() && "操作成功".equals(toast()));
        assertEquals(likes + 1, SERVER.news.get("n1").praiseNum);
        assertEquals(likes + 1 + "", text(row, R.id.Num3));
        // A second tap on the same box takes the like back, and the count returns to the baseline.
        click(row.findViewById(R.id.isParse1));
        waitFor("the like taken back", () -> !me.mark("n1").liked());
        assertEquals(likes, SERVER.news.get("n1").praiseNum);
        assertEquals(likes + "", text(row, R.id.Num3));
        // Only the row's layout child opens the article; the article id travels as "oid".
        click(row.findViewById(R.id.layout));
        assertEquals("n1", opened(record, "NewsdetailActivity").getStringExtra("oid"));

        // The record screen shows collections, comments, likes and history as pages 0 to 3.
        RecyclerView comments = list(open(main, R.id.myevaluation, 1), 1);
        waitFor("my comments", () -> comments.getChildCount() == 1);
        assertEquals("mycomment", text(comments.getChildAt(0), R.id.content));
        assertEquals(SERVER.news.get("n4").title, text(comments.getChildAt(0), R.id.newsTitle));
        click(comments.getChildAt(0).findViewById(R.id.lauoyt));
        // The list's context is its host activity, cast so its started intents can be read.
        assertEquals("n4", opened((Activity) comments.getContext(), "NewsdetailActivity").getStringExtra("oid"));

        RecyclerView liked = list(open(main, R.id.mycompliments, 2), 2);
        waitFor("the likes", () -> liked.getChildCount() == 1);
        assertEquals(SERVER.news.get("n5").title, text(liked.getChildAt(0), R.id.userName));
        click(liked.getChildAt(0).findViewById(R.id.layout));
        // The liked n5 row opens the video details screen and passes its id under "id", unlike the
        // news rows, which use "oid".
        assertEquals("n5", opened((Activity) liked.getContext(), "VideodetailsActivity").getStringExtra("id"));

        // A rotation rebuilds the pages, and the likes page keeps its filter.
        Intent likesPage = new Intent(main, RecordActivity.class).putExtra("index", 2);
        // recreate destroys and rebuilds the activity; list then finds the page fragment by tag in
        // the new instance, so the rows come from the rebuilt page with index 2 still applied.
        RecyclerView rebuilt = list(Robolectric.buildActivity(RecordActivity.class, likesPage).setup().recreate().get(), 2);
        waitFor("the likes after a rotation", () -> rebuilt.getChildCount() == 1);
        assertEquals(SERVER.news.get("n5").title, text(rebuilt.getChildAt(0), R.id.userName));

        RecyclerView history = list(open(main, R.id.myhistory, 3), 3);
        waitFor("the history", () -> history.getChildCount() == 1);
        assertEquals(SERVER.news.get("n3").title, text(history.getChildAt(0), R.id.userName));
    }

    @Test
    public void fanRowsKeepTheirFollowBoxWhenScrolledAndScrollingSendsNothing() {
        List<Model.User> fans = new ArrayList<>();
        // Fourteen fans give the list rows to recycle while swiping.
        for (int i = 0; i < 14; i++) fans.add(signIn());
        Model.User me = signIn();
        for (int i = 0; i < fans.size(); i++) {
            call(fans.get(i), "/user/subscribeMediaNo", "mediaNo", me.mediaNo);
            // i % 3 == 0 holds for i = 0, 3, 6, 9 and 12, so me follows back 5 of the 14 fans and
            // the list mixes checked and unchecked boxes.
            if (i % 3 == 0) call(me, "/user/subscribeMediaNo", "mediaNo", fans.get(i).mediaNo);
        }
        // A copy, so the comparison after swiping shows that rebinding recycled rows sent no
        // follow or unfollow request.
        List<String> follows = new ArrayList<>(me.follows);
        RecyclerView list = list(open(mine(), R.id.fansNum, 1), 1);
        // The adapter count is checked instead of the child count, since only rows on screen are
        // children.
        waitFor("the fans", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == fans.size());
        swipe(list, 1);
        swipe(list, -1);
        assertEquals("scrolling follows or unfollows no one", follows, me.follows);
        CheckBox box = list.getChildAt(0).findViewById(R.id.follow);
        boolean was = box.isChecked();
        click(box);
        // A size change catches the request landing whichever way the box toggled.
        waitFor("the toggle", () -> me.follows.size() != follows.size());
        List<String> toggled = new ArrayList<>(me.follows);
        swipe(list, 1);
        swipe(list, -1);
        // Row 0 has been scrolled out and rebound, so it must show the toggled state and not the
        // state from the first reply.
        assertEquals("the toggle stays", !was, ((CheckBox) list.getChildAt(0).findViewById(R.id.follow)).isChecked());
        assertEquals(toggled, me.follows);
    }

    @Test
    public void collectedRowsKeepTheirLikeAndShowPlayOnlyOnVideosWhenScrolled() {
        Model.User me = signIn();
        // Eleven collected items of mixed kinds; some have a videoUrl, which decides whether a row
        // shows the play icon.
        for (String id : List.of("n2", "n3", "g1", "vm1", "vm2", "vm3", "vm4", "vm5", "vm6", "vm7", "vm8")) {
            call(me, "/history/collect", "newsId", id, "confirmTag", "true");
        }
        RecyclerView list = list(open(mine(), R.id.mycollection, 0), 0);
        waitFor("the collections", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        View top = list.getChildAt(0);
        String title = text(top, R.id.userName);
        int likes = Integer.parseInt(text(top, R.id.Num3));
        click(top.findViewById(R.id.isParse1));
        swipe(list, 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each visible row is matched to its server item by title. The first match is used,
            // and get() throws if no item has that title.
            Model.News item = SERVER.news.values().stream().filter(n -> n.title.equals(text(row, R.id.userName))).findFirst().get();
            assertEquals(item.title + " shows play", item.videoUrl != null, row.findViewById(R.id.bofang).isShown());
        }
        swipe(list, -1);
        View again = list.getChildAt(0);
        assertEquals(title, text(again, R.id.userName));
        assertTrue("the like stays", ((CheckBox) again.findViewById(R.id.isParse1)).isChecked());
        assertEquals(likes + 1 + "", text(again, R.id.Num3));

        // a reply whose item has an empty, not null, picture list: a text row
        ((MycollectionFragment) FragmentManager.findFragment(list)).Mycollectiondata(new Gson().fromJson(
                "{\"code\":0,\"totalRecord\":\"1\",\"list\":[{\"_id\":\"e1\",\"title\":\"无图\",\"picList\":[]}]}", Mycollection.class));
        // Idling the main looper lets the adapter lay out the injected row before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(0).findViewById(R.id.textview1).isShown());
    }

    @Test
    public void aDownNetworkClosesTheLoadingDialogOfEveryList() {
        signIn();
        Activity main = start(MainActivity.class);
        // serverDown runs the block while the server cannot be reached, so every list request
        // fails.
        serverDown(null, () -> {
            // Eight lists: i = 0 to 2 open the bars pages 0 to 2, i = 3 to 6 open record pages 0
            // to 3, and i = 7 opens the my-news screen.
            for (int i = 0; i < 8; i++) {
                if (i < 3) IntentContract.IntentNumberofbars(main, i);
                else if (i < 7) IntentContract.IntentRecord(main, i - 3);
                else IntentContract.IntentMynews(main);
                startNext(main);
                // A failed request must still close the loading dialog; otherwise loading() stays
                // true and the wait fails.
                waitFor("list " + i + "'s failed request", () -> !loading());
            }
        });
    }

    @Test
    public void everyListPagesByTwentyToItsEnd() {
        List<Model.User> others = new ArrayList<>();
        // Twenty-one users, one more than a page of twenty, so each list needs a second page to
        // reach its end.
        for (int i = 0; i < 21; i++) others.add(signIn());
        Model.User me = signIn();
        for (int i = 0; i < 21; i++) {
            call(me, "/user/subscribeMediaNo", "mediaNo", others.get(i).mediaNo);
            call(others.get(i), "/user/subscribeMediaNo", "mediaNo", me.mediaNo);
            post(me, "分页话题第" + i + "篇");
            // History ids run g1 to g21; all 21 comments go on n2.
            call(me, "/history/add", "newsId", "g" + (i + 1));
            call(me, "/comment/add", "newsId", "n2", "content", "page" + i);
        }
        Activity main = mine();
        // Collections and likes are not seeded here, so only these five lists are paged.
        pages(list(open(main, R.id.focusNum, 0), 0), 21);
        pages(list(open(main, R.id.fansNum, 1), 1), 21);
        pages(list(open(main, R.id.topicNum, 2), 2), 21);
        pages(list(open(main, R.id.myevaluation, 1), 1), 21);
        pages(list(open(main, R.id.myhistory, 3), 3), 21);
    }

    @Test
    public void entriesAskForSignInAndANewUsersListsAreEmpty() {
        // Seven entries: the first three open the bars host, the other four open the record host.
        int[] entries = {R.id.focusNum, R.id.fansNum, R.id.topicNum, R.id.mycollection, R.id.myevaluation, R.id.mycompliments, R.id.myhistory};
        Activity main = mine();
        for (int entry : entries) {
            click(main.findViewById(entry));
            // While signed out, every entry opens sign-in instead of its list.
            assertEquals("SigninActivity", nextScreen(main));
        }
        signIn();
        main = mine();
        for (int i = 0; i < entries.length; i++) {
            // Maps the entry to its pager page: i = 0..2 keep i, and i = 3..6 become 0..3; for
            // example, myevaluation (i = 4) is page 1.
            int index = i < 3 ? i : i - 3;
            View page = list(open(main, entries[i], index), index);
            View empty = ((View) page.getParent()).findViewById(R.id.emptyView);
            // For a new user, each list must hide its RecyclerView and show the sibling empty
            // view.
            waitFor("the empty view of entry " + i, () -> empty.getVisibility() == View.VISIBLE && page.getVisibility() == View.GONE);
        }
    }

    // ---- helpers ----

    /** Drags the list step by step to its end (1) or top (-1), as a finger would, so rows are recycled. */
    private static void swipe(RecyclerView list, int direction) {
        // At most 200 steps of 100 pixels each; the loop stops early once the list cannot scroll
        // further that way, and the cap bounds it otherwise.
        for (int i = 0; i < 200 && list.canScrollVertically(direction); i++) {
            list.scrollBy(0, direction * 100);
            // Idling after each step lets recycled rows rebind before the next step.
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** The app from its launcher, past the splash, on the Mine tab. */
    private static Activity mine() {
        StartPageActivity splash = start(StartPageActivity.class);
        click(splash.findViewById(R.id.StartPagetv));
        Activity main = startNext(splash);
        // Child 2 of the tab bar is the Mine tab.
        click(((ViewGroup) main.findViewById(R.id.main_tabbar)).getChildAt(2));
        // A stored token means the tab must show a login name; without one, it must show the
        // sign-in view.
        boolean in = !new SharedPreferencesUtil(main).getSP("token").isEmpty();
        waitFor("the Mine tab", () -> in ? text(main, R.id.loginName).length() > 0 : main.findViewById(R.id.signin).isShown());
        return main;
    }

    /** Taps the Mine tab's entry and starts the screen it opens, which must show page index. */
    private static Activity open(Activity main, int entry, int index) {
        click(main.findViewById(entry));
        Activity host = startNext(main);
        // A wrong entry or a wrong starting page fails here, before any row is read.
        assertEquals(index, ((ViewPager) host.findViewById(R.id.tabs_pager)).getCurrentItem());
        return host;
    }

    /** The intent of the screen the given one opened last, which must be of that class. */
    private static Intent opened(Activity from, String screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Strips everything up to the last dot of the short class name so it compares with a bare
        // name; if nothing was started, null is compared and the assertion fails.
        assertEquals(screen, next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        return next;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list of the host screen's page i. */
    private static RecyclerView list(Activity host, int i) {
        // The tag a FragmentPagerAdapter gives the fragment of page i of that pager.
        String tag = "android:switcher:" + R.id.tabs_pager + ":" + i;
        waitFor("page " + i, () -> ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
    }

    private static String token(Model.User user) {
        // SERVER.tokens maps token to user id, so this is a reverse lookup; a user that never
        // signed in has no token and fails here.
        for (Map.Entry<String, String> t : SERVER.tokens.entrySet()) if (t.getValue().equals(user.id)) return t.getKey();
        throw new AssertionError("no token for " + user.id);
    }

    /** A GET to the server's API as that user (to set up state the way another screen would). */
    private static void call(Model.User user, String path, String... params) {
        StringBuilder url = new StringBuilder(SERVER.baseUrl() + StubServer.CTX + path + "?");
        // params alternate name and value; an odd count makes params[i + 1] throw. The trailing
        // '&' is left in the URL.
        for (int i = 0; i < params.length; i += 2) url.append(params[i]).append('=').append(params[i + 1]).append('&');
        send(new Request.Builder().url(url.toString()).header("token", token(user)).build());
    }

    /** Publishes a text post (in no column) as that user; returns its id. */
    private static String post(Model.User user, String title) {
        // Only title and content are filled; the other fields are sent empty, so the post has no
        // column, tags or pictures.
        FormBody form = new FormBody.Builder().add("title", title).add("brief", "").add("content", title)
                .add("columnId", "").add("tagsarr", "").add("picListStr", "").build();
        String body = send(new Request.Builder().url(SERVER.baseUrl() + StubServer.CTX + "/news/add")
                .header("token", token(user)).post(form).build());
        // The greedy leading .* makes this take the last "_id" value in the body. A body without
        // one is returned unchanged.
        return body.replaceFirst(".*\"_id\":\"([^\"]+)\".*", "$1");
    }

    private static String send(Request request) {
        // Each request uses a new OkHttpClient, and the response is closed by try-with-resources.
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            String body = r.body().string();
            // Any reply without "code":0 fails the test, with the body as the message.
            assertTrue(body, body.contains("\"code\":0"));
            return body;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
