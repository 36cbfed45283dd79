/*
 * Robolectric tests that drive the news app's start page, main screen, home column lists, search
 * and article screens against the in-process SERVER model, whose seeded news, users, columns, ads
 * and comments supply every expected value. Each test starts an activity, lets network-driven work
 * finish through waitFor, settle or by idling the main looper, then checks views, the intents the
 * screen started, toasts, popups and dialogs. The signed-in tests also check the state SERVER
 * keeps for a user, such as marks, praise counts, comments and subscriptions. The private helpers
 * find the first home page, open an article through the main screen, open the share sheet by
 * granting its permissions, and find a list row by scrolling to it.
 */
package com.renlenex.android;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.renlenex.android.bean.Info;
import com.renlenex.android.bean.Journalism;
import com.renlenex.android.ui.activity.MainActivity;
import com.renlenex.android.ui.activity.NewsdetailActivity;
import com.renlenex.android.ui.activity.SearchActivity;
import com.renlenex.android.ui.activity.SearchnewsActivity;
import com.renlenex.android.ui.activity.StartPageActivity;
import com.renlenex.android.ui.fragment.HomepageFragment;
import com.renlenex.android.ui.fragment.JournalismFragment;
import com.renlenex.android.utils.DataUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.server.Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 to J5: start, main screen, home columns and news lists, search, article page. */
public class HomeJobsTest extends AppTest {

    /**
     * Tapping the skip text must start MainActivity exactly once. Idling four seconds afterwards
     * covers the three-second auto-advance pinned by the next test, so the test fails if a
     * still-pending timer starts a second screen.
     */
    @Test
    public void startShowsTheAdThenOpensTheMainScreenOnce() {
        StartPageActivity splash = start(StartPageActivity.class);
        View skip = splash.findViewById(R.id.StartPagetv);
        // The skip text is waited for before the tap, so the click lands on a visible view.
        waitFor("the start ad", () -> skip.getVisibility() == View.VISIBLE);
        waitFor("the ad's picture", () -> loaded(splash.findViewById(R.id.StartPage)));
        click(skip);
        assertEquals("MainActivity", nextScreen(splash));
        // Four seconds of looper time is more than the three-second delay, so any timer still
        // queued fires during this idle and shows up in nextScreen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("the timer opens the main screen a second time", nextScreen(splash));
    }

    /**
     * The auto-advance is pinned between 2900 ms and 3100 ms of looper time. No screen has started
     * after 2900 ms, MainActivity has started after a further 200 ms, and the start page is
     * finishing itself.
     */
    @Test
    public void startWithoutATapOpensTheMainScreenAfterThreeSeconds() {
        StartPageActivity splash = start(StartPageActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextScreen(splash));
        // 2900 + 200 = 3100 ms in total, just past the three-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("MainActivity", nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheStartPageOpensNothingLater() {
        // setup() takes the activity through create, start and resume. Back and the pause, stop
        // and destroy steps then remove it before the delay runs out, so the later idle checks
        // that the timer does not outlive the screen.
        ActivityController<StartPageActivity> splash = Robolectric.buildActivity(StartPageActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("the timer opens the main screen after back", nextScreen(splash.get()));
    }

    @Test
    public void mainScreenHasATabPerColumnSwitchesTabsAndShowsAnErrorReplysMsg() {
        // A token the server does not know: the Mine tab's /user/info is refused, and the main screen shows the msg.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).putSP("token", "no-such-token");
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tb_home);
        // The tab count must equal the number of SERVER columns, and the loop then compares each
        // tab's text with the column title at the same index, so both order and titles are
        // checked.
        waitFor("the column tabs", () -> tabs.getTabCount() == SERVER.columns.size());
        for (int i = 0; i < SERVER.columns.size(); i++) assertEquals(SERVER.columns.get(i).title, tabs.getTabAt(i).getText());
        waitFor("the error reply's msg", () -> "请先登录".equals(toast()));

        // The bottom bar's children are picked by index: 1 video, 2 mine, 0 home. isShown is true
        // only when a view and all its ancestors are visible, so each pair of asserts checks that
        // the picked section is shown and the previous one is hidden.
        View bar = main.findViewById(R.id.main_tabbar);
        View home = main.findViewById(R.id.tb_home), video = main.findViewById(R.id.srlf_vide), mine = main.findViewById(R.id.mine10);
        click(((ViewGroup) bar).getChildAt(1));
        assertTrue(video.isShown());
        assertFalse(home.isShown());
        click(((ViewGroup) bar).getChildAt(2));
        assertTrue(mine.isShown());
        assertFalse(video.isShown());
        click(((ViewGroup) bar).getChildAt(0));
        assertTrue(home.isShown());
        assertFalse(mine.isShown());
    }

    @Test
    public void homeColumnShowsEachKindOfRowAndOpensItsPage() {
        // Seeded news is mapped to row kinds: n1 a text row, n2 one picture, n4 three pictures, n5
        // a video with the play icon, and n7 an ad found by its adName. A text row's texts are, in
        // order, the title, the uname of the user owning the news item's mediaNo, and
        // DataUtil.format of pubTimeL.
        MainActivity main = start(MainActivity.class);
        View page = homePage(main);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor("the column banner", () -> loaded(page.findViewById(R.id.iv_banner)));

        Model.News text = SERVER.news.get("n1"), one = SERVER.news.get("n2"), three = SERVER.news.get("n4");
        View row = row(list, text.title);
        assertEquals(List.of(text.title, SERVER.userByMediaNo(text.mediaNo).uname, DataUtil.format(text.pubTimeL)), texts(row));
        View oneRow = row(list, one.title);
        assertEquals(List.of(one.title, SERVER.userByMediaNo(one.mediaNo).uname, DataUtil.format(one.pubTimeL)), texts(oneRow));
        // Pictures load after the row is bound, so loaded() is waited for rather than asserted.
        waitFor("the row's picture", () -> loaded(oneRow.findViewById(R.id.imageview)));
        View threeRow = row(list, three.title);
        waitFor("the row's three pictures", () -> loaded(threeRow.findViewById(R.id.imageview1))
                && loaded(threeRow.findViewById(R.id.imageview2)) && loaded(threeRow.findViewById(R.id.imageview3)));
        View videoRow = row(list, SERVER.news.get("n5").title);
        assertTrue(videoRow.findViewById(R.id.bofang).isShown());
        waitFor("the video cover", () -> loaded(videoRow.findViewById(R.id.imageview)));
        Model.News ad = SERVER.news.get("n7");
        View adRow = row(list, ad.adName);
        assertTrue(texts(adRow).contains(ad.adName));
        waitFor("the ad picture", () -> loaded(adRow.findViewById(R.id.picUrl)));

        // getNextStartedActivity takes the intent off Robolectric's queue. Each check therefore
        // reads the intent started by the click just before it: NewsdetailActivity with "oid",
        // VideodetailsActivity with "id", and WebViewActivity with SERVER.baseUrl() + srcUrl as
        // "url".
        click(row.findViewById(R.id.layout));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsdetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra("oid"));
        click(videoRow.findViewById(R.id.layout));
        next = shadowOf(main).getNextStartedActivity();
        // The greedy ".*\\." strips everything up to the last dot, so a short name such as
        // ".ui.activity.VideodetailsActivity" becomes "VideodetailsActivity" and the check does
        // not depend on the package.
        assertEquals("VideodetailsActivity", next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("n5", next.getStringExtra("id"));
        click(adRow.findViewById(R.id.adTag));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals("WebViewActivity", next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals(SERVER.baseUrl() + ad.srcUrl, next.getStringExtra("url"));

        // The ×: the first popup, whose third item opens the report reasons.
        click(row.findViewById(R.id.close1));
        // The row's × shows a popup with three items. Clicking position 2, the third item, and
        // idling must close that popup and show a second one holding the five report reasons.
        PopupWindow popup = latestPopup();
        ListView items = popup.getContentView().findViewById(R.id.listview);
        assertEquals(3, items.getCount());
        items.performItemClick(items.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        PopupWindow reasons = latestPopup();
        assertTrue(reasons.isShowing());
        assertTrue(texts(reasons.getContentView()).containsAll(List.of("低俗色情", "内容不实", "标题党", "旧闻重提", "垃圾内容")));

        // The media-number strip: every media number, and a tab opens its page.
        TabLayout media = page.findViewById(R.id.tb_media);
        // The media strip has one tab per SERVER user. Its names are the first text of each tab's
        // custom view, compared in the iteration order of SERVER.users.values().
        waitFor("the media-number strip", () -> media.getTabCount() == SERVER.users.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < media.getTabCount(); i++) names.add(texts(media.getTabAt(i).getCustomView()).get(0));
        assertEquals(SERVER.users.values().stream().map(u -> u.uname).collect(Collectors.toList()), names);
        // Selecting tab 1 and idling must start MediaNumberActivity with the mediaNo of the second
        // user in that same order.
        media.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals("MediaNumberActivity", next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals(new ArrayList<>(SERVER.users.values()).get(1).mediaNo, next.getStringExtra("mediaNo"));

        // a reply whose item has an empty, not null, picture list: a text row
        ((JournalismFragment) FragmentManager.findFragment(page)).Journalismdata(new Gson().fromJson(
                "{\"code\":0,\"totalRecord\":\"1\",\"list\":[{\"_id\":\"e1\",\"title\":\"无图\",\"picList\":[]}]}", Journalism.class));
        // FragmentManager.findFragment(page) returns the JournalismFragment that owns the page
        // view. The hand-built reply is fed straight to Journalismdata without a server round
        // trip, and its row must use the text layout's textview1.
        assertTrue(row(list, "无图").findViewById(R.id.textview1).isShown());
    }

    @Test
    public void homeListLoadsTwentyMoreAtTheEndUntilTotalRecordThenStopsAndRefreshes() {
        // total is the number of SERVER news items in column c1, and the assert needs it to be
        // over 20. With 45, for example, the loop expects 40 after the first scroll and 45 after
        // the second, then stops because shown is no longer below total.
        MainActivity main = start(MainActivity.class);
        View page = homePage(main);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        int total = (int) SERVER.news.values().stream().filter(n -> "c1".equals(n.columnId)).count();
        assertTrue("the seed gives the first column more than two pages", total > 20);
        assertEquals(20, list.getAdapter().getItemCount());
        // The loop update uses the same Math.min as expected, so the last short page is expected
        // at its real size instead of shown + 20.
        for (int shown = 20; shown < total; shown = Math.min(shown + 20, total)) {
            int expected = Math.min(shown + 20, total);
            toEnd(list);
            waitFor("the next page", () -> list.getAdapter().getItemCount() == expected);
            settle();
            // After each page arrives, assertKeptItsPlace checks the list; it runs only after
            // settle so the new rows are laid out.
            assertKeptItsPlace(list);
        }
        // One more scroll to the end, with all rows shown, must not change the count.
        toEnd(list);
        settle();
        assertEquals(total, list.getAdapter().getItemCount());
        // Replies are logged under the tag COLUMNNEWS. A body containing "\"list\":[]" would be an
        // empty page fetched past totalRecord, so none may appear.
        assertTrue("a page past totalRecord was asked for", ShadowLog.getLogsForTag("COLUMNNEWS").stream()
                .noneMatch(l -> l.msg.contains("\"list\":[]")));

        SwipeRefreshLayoutFinal pull = page.findViewById(R.id.srlf);
        // The pull refresh must bring the list back to a single first page of 20, and the wait
        // also needs isRefreshing to be false so the spinner has stopped.
        pull.autoRefresh();
        waitFor("the refreshed first page", () -> list.getAdapter().getItemCount() == 20 && !pull.isRefreshing());
    }

    @Test
    public void homeColumnsShowTheirRowsAgainAfterARotation() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        homePage(main.get());
        // pages counts the HomepageFragment's child fragments before the rotation. The last assert
        // compares against it, so pages loaded after the rotation must replace the restored ones,
        // not be added to them.
        int pages = main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomepageFragment)
                .findFirst().get().getChildFragmentManager().getFragments().size();
        // A rotation rebuilds the screen: the restored home page gets its columns' rows in its own pager.
        main.recreate();
        List<Fragment> homes = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomepageFragment).collect(Collectors.toList());
        // recreate must leave exactly one HomepageFragment in the activity's fragment manager.
        assertEquals("one home page, the restored one", 1, homes.size());
        ViewGroup pager = homes.get(0).getView().findViewById(R.id.vp_home);
        // The wait needs the restored page's own vp_home to have an adapter and at least one pager
        // child whose recyclerView has laid-out rows.
        waitFor("rows in the home page's own pager", () -> ((ViewPager) pager).getAdapter() != null && IntStream.range(0, pager.getChildCount()).anyMatch(
                i -> ((RecyclerView) pager.getChildAt(i).findViewById(R.id.recyclerView)).getChildCount() > 0));
        assertEquals("the reload's pages take the place of the restored ones", pages, homes.get(0).getChildFragmentManager().getFragments().size());
    }

    @Test
    public void searchNeedsAKeywordListsMatchingTitlesWithLoadMoreAndOpensAResult() {
        MainActivity main = start(MainActivity.class);
        homePage(main);
        click(main.findViewById(R.id.tvSearch));
        SearchActivity search = (SearchActivity) startNext(main);
        // A tap on search with the box empty shows the verification3 toast and starts no screen.
        click(search.findViewById(R.id.search));
        assertEquals(search.getString(R.string.verification3), toast());
        assertNull(nextScreen(search));

        String key = "新闻速递";
        // hits are the SERVER news items whose title contains the keyword. Waiting for 20 first
        // and then hits.size() after one scroll needs the search to page by 20.
        List<Model.News> hits = SERVER.news.values().stream().filter(n -> n.title.contains(key)).collect(Collectors.toList());
        ((EditText) search.findViewById(R.id.tvSearch)).setText(key);
        click(search.findViewById(R.id.search));
        SearchnewsActivity results = (SearchnewsActivity) startNext(search);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        waitFor("the first page of results", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        toEnd(list);
        waitFor("the rest of the results", () -> list.getAdapter().getItemCount() == hits.size());
        assertKeptItsPlace(list);
        // Every hit with three or more pictures must show its three-picture strip, linearlayout2,
        // checked by scrolling to each row.
        for (Model.News hit : hits) {
            if (hit.picList != null && hit.picList.size() >= 3) {
                assertTrue(hit.title + " shows its three pictures", row(list, hit.title).findViewById(R.id.linearlayout2).isShown());
            }
        }
        // The last hit in SERVER order is tapped, and the started NewsdetailActivity must carry
        // its id as "oid".
        View row = row(list, hits.get(hits.size() - 1).title);
        click(row.findViewById(R.id.recyclerView));
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(NewsdetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(hits.get(hits.size() - 1).id, next.getStringExtra("oid"));

        SearchActivity again = start(SearchActivity.class);
        ((EditText) again.findViewById(R.id.tvSearch)).setText("灯光秀");
        // onEditorAction is called directly with IME_ACTION_SEARCH, the action the keyboard's
        // search key sends, so search starts without the button.
        again.onEditorAction(again.findViewById(R.id.tvSearch), EditorInfo.IME_ACTION_SEARCH, null);
        SearchnewsActivity videos = (SearchnewsActivity) startNext(again);
        RecyclerView videoList = videos.findViewById(R.id.recyclerView);
        // This keyword matches only n5, so one row is expected, and its tap opens the video screen
        // with "id" n5.
        waitFor("the video result", () -> videoList.getAdapter() != null && videoList.getAdapter().getItemCount() == 1);
        click(row(videoList, SERVER.news.get("n5").title).findViewById(R.id.recyclerView));
        next = shadowOf(videos).getNextStartedActivity();
        assertEquals("VideodetailsActivity", next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("n5", next.getStringExtra("id"));
    }

    @Test
    public void articleShowsItsPartsAndSignedOutLikeAndCollectOpenSignIn() {
        NewsdetailActivity page = article("n1");
        Model.News n = SERVER.news.get("n1");
        // The title, the owning user's uname, and the formatted time come from SERVER. The article
        // body is read from the last data the WebView loaded with a base URL.
        assertEquals(n.title, text(page, R.id.title));
        assertEquals(SERVER.userByMediaNo(n.mediaNo).uname, text(page, R.id.source));
        assertEquals(DataUtil.format(n.pubTimeL), text(page, R.id.pubTime));
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("地铁新线今日正式开通运营"));
        assertEquals(n.tags, texts(page.findViewById(R.id.all_tabs)));
        ListView recommended = page.findViewById(R.id.listview);
        assertEquals(n.recommend.size(), recommended.getCount());
        waitFor("the top ad", () -> loaded(page.findViewById(R.id.topNews)));
        // The middle ad is identified by SERVER.ads.get(1).name in the name view, along with its
        // picture.
        waitFor("the middle ad", () -> SERVER.ads.get(1).name.equals(text(page, R.id.name)) && loaded(page.findViewById(R.id.middleNews)));

        CheckBox like = page.findViewById(R.id.isParse), collect = page.findViewById(R.id.isCollect);
        // Signed out, tapping like or collect opens SigninActivity and leaves the box unchecked,
        // and sending a comment opens sign-in too.
        click(like);
        assertEquals("SigninActivity", nextScreen(page));
        assertFalse(like.isChecked());
        click(collect);
        assertEquals("SigninActivity", nextScreen(page));
        assertFalse(collect.isChecked());
        EditText box = page.findViewById(R.id.tvSearch);
        box.setText("未登录的评论");
        page.onEditorAction(box, EditorInfo.IME_ACTION_SEND, null);
        assertEquals("SigninActivity", nextScreen(page));

        // Tapping the first recommended item starts an article with recommend.get(0) as "oid" and
        // finishes the current page.
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(n.recommend.get(0), next.getStringExtra("oid"));
        assertTrue(page.isFinishing());

        // an article with an empty tag list and no media number
        page.Newsdetaildata(new Gson().fromJson("{\"code\":0,\"info\":{\"_id\":\"n9\",\"title\":\"t\",\"content\":\"<p>t</p>\",\"tags\":[]}}", Info.class));
        assertEquals(View.GONE, page.findViewById(R.id.all_tabs).getVisibility());
    }

    @Test
    public void signedInArticleRecordsTheReadingAndKeepsLikeCollectNotInterestedAndTheSubscription() {
        // signIn returns the SERVER user whose marks are checked below. The wait needs both a read
        // mark with readTime > 0 and an ADD log entry.
        Model.User me = signIn();
        Model.News n = SERVER.news.get("n4");
        NewsdetailActivity page = article("n4");
        // The reply sets the boxes, so it must have arrived before a tap.
        waitFor("the reading recorded", () -> me.marks.containsKey("n4") && me.marks.get("n4").readTime > 0
                && !ShadowLog.getLogsForTag("ADD").isEmpty());
        // likes is read only after the reading wait, so it is the count the page shows.
        int likes = n.praiseNum;
        assertEquals(String.valueOf(likes), text(page, R.id.praiseNum));

        CheckBox like = page.findViewById(R.id.isParse);
        // One tap raises the shown count and SERVER's praiseNum by one, sets the liked mark and
        // also checks isParse1. A second tap brings both counts back to likes and clears the mark.
        click(like);
        waitFor("the like", () -> text(page, R.id.praiseNum).equals(String.valueOf(likes + 1)));
        assertTrue(me.marks.get("n4").liked());
        assertEquals(likes + 1, n.praiseNum);
        assertTrue(((CheckBox) page.findViewById(R.id.isParse1)).isChecked());
        click(like);
        waitFor("the like taken back", () -> text(page, R.id.praiseNum).equals(String.valueOf(likes)));
        assertFalse(me.marks.get("n4").liked());
        assertEquals(likes, n.praiseNum);

        // Collect, not interested and the subscription are each confirmed through SERVER state,
        // not only through the box.
        click(page.findViewById(R.id.isCollect));
        waitFor("the collection kept", () -> me.marks.get("n4").collected());
        click(page.findViewById(R.id.isInterest));
        waitFor("not interested kept", () -> me.marks.get("n4").interest);
        CheckBox follow = page.findViewById(R.id.focusTag);
        assertFalse(me.followsMedia(n.mediaNo));
        click(follow);
        waitFor("the subscription", () -> me.followsMedia(n.mediaNo));
        assertEquals("已订阅", follow.getText().toString().trim());

        // Opened again, the boxes come from the server.
        NewsdetailActivity again = article("n4");
        waitFor("the boxes set from the server", () -> ((CheckBox) again.findViewById(R.id.isCollect)).isChecked()
                && ((CheckBox) again.findViewById(R.id.isInterest)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.isParse)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.focusTag)).isChecked());
    }

    @Test
    public void commentsLoadMoreAWrittenCommentAppearsAndAPraiseCountsOnce() throws Exception {
        Model.User me = signIn();
        // Comments are added to n8 until it has exactly 20; if it already has 20 or more, none are
        // added.
        for (int i = SERVER.commentsOf("n8").size(); i < 20; i++) api("/comment/add?newsId=n8&content=c" + i);
        NewsdetailActivity twenty = article("n8");
        RecyclerView all = twenty.findViewById(R.id.recyclerView);
        waitFor("the 20 comments", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 20);
        ((ScrollView) twenty.findViewById(R.id.scrollView)).scrollTo(0, 100_000);
        settle();
        assertEquals("exactly 20 comments stay at the end", 20, all.getAdapter().getItemCount());
        assertEquals(twenty.getString(R.string.newstv1), text(twenty, R.id.newstv));

        NewsdetailActivity page = article("n1");
        RecyclerView comments = page.findViewById(R.id.recyclerView);
        int total = SERVER.commentsOf("n1").size();
        // n1 starts with a page of 20, and one scroll to the end must bring in the rest, up to
        // total.
        waitFor("the first page of comments", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 20);
        ScrollView scroll = page.findViewById(R.id.scrollView);
        scroll.scrollTo(0, 100_000);
        waitFor("the next page of comments", () -> comments.getAdapter().getItemCount() == total);

        int shownCount = Integer.parseInt(text(page, R.id.discussNum));
        EditText box = page.findViewById(R.id.tvSearch);
        // Sending with the box empty must show no toast.
        page.onEditorAction(box, EditorInfo.IME_ACTION_SEND, null);
        settle();
        assertNull("an empty comment was sent (and refused)", toast());
        box.setText("写一条评论");
        page.onEditorAction(box, EditorInfo.IME_ACTION_SEND, null);
        waitFor("the comment stored", () -> SERVER.commentsOf("n1").size() == total + 1);
        // The new comment is index 0 of commentsOf, with this user's id and the typed text.
        Model.Comment mine = SERVER.commentsOf("n1").get(0);
        assertEquals(me.id, mine.userId);
        assertEquals("写一条评论", mine.content);
        waitFor("the comment listed first", () -> comments.getLayoutManager().findViewByPosition(0) != null
                && texts(comments.getLayoutManager().findViewByPosition(0)).contains("写一条评论"));
        // After the send the list is reloaded from its first page, so it holds 20 again, with the
        // new comment at position 0, and discussNum rises by one.
        assertEquals("the first page replaces the list", 20, comments.getAdapter().getItemCount());
        assertEquals(String.valueOf(shownCount + 1), text(page, R.id.discussNum));

        View row = comments.getLayoutManager().findViewByPosition(0);
        CheckBox praise = row.findViewById(R.id.praiseTag);
        // toasts is counted before the tap, so the wait can tell that the praise reply's toast has
        // appeared.
        int toasts = ShadowToast.shownToastCount();
        click(praise);
        waitFor("the praise and its reply", () -> mine.praiseNum == 1 && mine.praisedBy.contains(me.id)
                && ShadowToast.shownToastCount() > toasts);
        assertEquals("1", ((TextView) row.findViewById(R.id.praiseNum)).getText().toString());
        // A second tap keeps the box checked, shows 已点赞 and leaves SERVER's praiseNum at 1, so a
        // praise counts only once.
        click(praise);
        assertTrue(praise.isChecked());
        assertEquals("已点赞", toast());
        settle();
        assertEquals(1, mine.praiseNum);

        // The comment sheet: copy the text, and report.
        click(row.findViewById(R.id.more));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.more1));
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("写一条评论", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(row.findViewById(R.id.more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.more2));
        assertEquals("ReportActivity", nextScreen(page));
    }

    @Test
    public void shareSheetShowsTheArticlesStateChangesItAndCopiesTheLink() {
        Model.User me = signIn();
        // The reading mark must exist before collect is tapped, and the collection is confirmed on
        // SERVER before the sheet opens.
        NewsdetailActivity page = article("n2");
        waitFor("the reading recorded", () -> me.marks.containsKey("n2"));
        click(page.findViewById(R.id.isCollect));
        waitFor("the collection kept", () -> me.marks.get("n2").collected());

        // The sheet reflects the article's state: collected is on, and liked and uninterested are
        // off.
        Dialog sheet = shareSheet(page);
        CheckBox collection = sheet.findViewById(R.id.collection), fabulous = sheet.findViewById(R.id.fabulous);
        assertTrue(collection.isChecked());
        assertFalse(fabulous.isChecked());
        assertFalse(((CheckBox) sheet.findViewById(R.id.uninterested)).isChecked());
        // A like from the sheet must reach SERVER and also check the page's own like box.
        click(fabulous);
        waitFor("the like from the sheet", () -> me.marks.get("n2").liked());
        waitFor("the like shown", () -> ((CheckBox) page.findViewById(R.id.isParse)).isChecked());

        // The sheet is opened again after each action, since each check reads a fresh sheet.
        sheet = shareSheet(page);
        assertTrue(((CheckBox) sheet.findViewById(R.id.fabulous)).isChecked());
        click(sheet.findViewById(R.id.collection));
        waitFor("the collection taken back", () -> !me.marks.get("n2").collected());
        sheet = shareSheet(page);
        click(sheet.findViewById(R.id.uninterested));
        waitFor("not interested from the sheet", () -> me.marks.get("n2").interest);

        sheet = shareSheet(page);
        // The copy action puts a link ending in "=n2" on the clipboard and closes the sheet.
        click(sheet.findViewById(R.id.copylayout));
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("=n2"));
        assertFalse(sheet.isShowing());
    }

    // ---- helpers ----

    @Test
    public void aDownNetworkOrAPortalPageClosesTheLoadingDialog() {
        // Run twice: once with requests failing, once with each reply replaced by an HTML page. In
        // both cases loading() must become false, first for the main screen and then for an
        // article opened from it.
        serverDown(null, () -> {
            MainActivity main = start(MainActivity.class);
            waitFor("the main screen's failed requests", () -> !loading());
            // IntentJournalism asks the main screen to start the article, and startNext returns
            // the screen it started.
            IntentContract.IntentJournalism(main, "n1");
            startNext(main);
            waitFor("the article's failed request", () -> !loading());
        });
        serverDown("<html><body>请先登录无线网络</body></html>", () -> {
            start(MainActivity.class);
            waitFor("the main screen's portal replies", () -> !loading());
        });
    }

    /** The first home column's page, once its rows have come. */
    private static View homePage(MainActivity main) {
        // The tabs must exist before the pager is read. The page returned is pager child 0 once
        // its recyclerView has laid-out rows.
        TabLayout tabs = main.findViewById(R.id.tb_home);
        waitFor("the column tabs", () -> tabs.getTabCount() > 0);
        ViewPager pager = main.findViewById(R.id.vp_home);
        waitFor("the first column's rows", () -> pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerView)).getChildCount() > 0);
        return pager.getChildAt(0);
    }

    /** The article page, opened from the main screen as the app joins them (the main screen is the reply hook). */
    private static NewsdetailActivity article(String id) {
        // Each call starts its own main screen. The wait on the title, compared with SERVER's,
        // makes sure the article reply has arrived before the page is returned.
        MainActivity main = start(MainActivity.class);
        IntentContract.IntentJournalism(main, id);
        NewsdetailActivity page = (NewsdetailActivity) startNext(main);
        waitFor("the article", () -> SERVER.news.get(id).title.equals(text(page, R.id.title)));
        return page;
    }

    /** The navbar's share icon: the system grants the permissions asked for, then the sheet opens. */
    private static Dialog shareSheet(NewsdetailActivity page) {
        // before is kept so the wait only accepts a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(page.findViewById(R.id.navbar_right_image));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // new int[n] is all zeros, and PackageManager.PERMISSION_GRANTED is 0, so every permission
        // asked for is reported as granted.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The wait needs a new, showing dialog that holds the collection box, so no other dialog
        // is mistaken for the share sheet.
        waitFor("the share sheet", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.collection) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The row holding that text, scrolled onto the screen. */
    private static View row(RecyclerView list, String text) {
        // Each position is scrolled to and the looper idled so the RecyclerView lays it out before
        // findViewByPosition reads it. Only items in the adapter at call time are searched, and an
        // AssertionError is thrown if none shows the text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View v = list.getLayoutManager().findViewByPosition(i);
            if (v != null && texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void toEnd(RecyclerView list) {
        // Scrolls to the last adapter index and idles, so the layout pass and any load-more that
        // reaching the end sets off can run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow latestPopup() {
        // Robolectric's application shadow returns the popup window shown most recently.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
