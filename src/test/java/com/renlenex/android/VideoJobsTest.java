/*
 * Drives the app under Robolectric against the SERVER stub to check the video tab of MainActivity
 * and the VideodetailsActivity page, once for an mp4 item and once for a web item. Each test acts
 * through the views, then polls either view state or the server's Model objects with waitFor,
 * because replies arrive asynchronously. openVideoTab must run before any use of main, list or
 * waitForList, since it sets both fields. The player's static wifi flag is reset before every test
 * so each test starts from the same dialog state.
 */
package com.renlenex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.renlenex.android.ui.activity.MainActivity;
import com.renlenex.android.ui.activity.StartPageActivity;
import com.renlenex.android.ui.activity.VideodetailsActivity;
import com.renlenex.server.Model;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 video tab and J7 video page. */
public class VideoJobsTest extends AppTest {
    /**
     * Null until openVideoTab builds it; the first test also pauses, stops, restarts and resumes
     * it around opening the video page.
     */
    private ActivityController<MainActivity> main;
    /**
     * Rows are rebound as the list scrolls or reloads, so each test fetches rows again with
     * getChildAt after every scroll or reload.
     */
    private RecyclerView list;

    @Before
    public void notOnWifiYet() {
        // The player keeps this flag in a static field that outlives a test; clearing it makes the
        // first start raise the off-wifi dialog that the first test confirms.
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
    }

    @Test
    public void videoTabListsPlaysFollowsSharesAndOpensTheVideoPage() {
        Model.User me = signIn();
        // A non-zero parseTime on the user's mark for n5 stands for an earlier like, so the share
        // sheet's fabulous box should open checked.
        me.mark("n5").parseTime = 1; // liked before, as the share sheet should show
        openVideoTab();
        // The checks below depend on the server's first page listing n5, an mp4 item, at row 0 and
        // n6, a web item, at row 1.
        View mp4 = list.getChildAt(0), web = list.getChildAt(1);
        // The first five texts are the title, the comment count read from the server, the comment
        // and follow labels and the source name.
        assertEquals(List.of("视频：江边夜景灯光秀", "" + SERVER.news.get("n5").discussNum, "评论 ", " + 关注 ", "city_daily"), texts(mp4).subList(0, 5));
        JCVideoPlayerStandard player = mp4.findViewById(R.id.videoplayer);
        assertEquals(SERVER.baseUrl() + "/video/sample.mp4", player.url);
        // Starting playback off wifi raises a dialog; confirming it sets the static flag and moves
        // the player to preparing.
        click(player.startButton);
        AlertDialog offWifi = (AlertDialog) ShadowDialog.getLatestDialog();
        click(offWifi.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        // A web row has no player: its play control loads the item's page URL into that row's
        // WebView.
        click(web.findViewById(R.id.bofang));
        assertEquals(SERVER.baseUrl() + "/page/video/n6", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        CheckBox follow = mp4.findViewById(R.id.focusTag);
        click(follow);
        // Follow and unfollow go through the server, so the test polls the user's follows rather
        // than trusting the checkbox.
        waitFor("the follow", () -> me.follows.contains("M1002"));
        assertEquals(" 已关注 ", follow.getText().toString());
        click(follow);
        waitFor("the unfollow", () -> !me.follows.contains("M1002"));

        Dialog sheet = shareSheet(mp4);
        assertTrue(((CheckBox) sheet.findViewById(R.id.fabulous)).isChecked());
        assertFalse(((CheckBox) sheet.findViewById(R.id.collection)).isChecked());
        click(sheet.findViewById(R.id.collection));
        waitFor("the collection", () -> me.mark("n5").collected());

        // Tapping the video opens the page for n5; main is paused and stopped around it, then
        // restarted and resumed, and the list is awaited again before row 1 is used.
        click(mp4.findViewById(R.id.videoview));
        main.pause().stop();
        Activity page = startNext(main.get());
        assertEquals("n5", page.getIntent().getStringExtra("id"));
        assertEquals("VideodetailsActivity", page.getClass().getSimpleName());
        page.finish();
        main.restart().resume();
        waitForList();
        click(shareSheet(list.getChildAt(1)).findViewById(R.id.uninterested));
        waitFor("not interested in the row's item", () -> me.mark("n6").interest);
        // n5 stays interested, so the uninterested action applies only to the row whose sheet was
        // opened.
        assertFalse(me.mark("n5").interest);
    }

    @Test
    public void videoTabPagesToTheEndAfterRefreshAndAsksSignedOutUsersToSignIn() {
        openVideoTab();
        // The number of server items with a non-empty videoUrl; the list must reach exactly this
        // count after one more page.
        long videos = SERVER.news.values().stream().filter(n -> n.videoUrl != null && !n.videoUrl.isEmpty()).count();
        // The second round runs after a pull refresh, checking that the refresh starts again from
        // a first page of 20.
        for (int round = 0; round < 2; round++) {
            assertEquals(20, list.getAdapter().getItemCount());
            scrollToEnd(list);
            waitFor("the second page", () -> list.getAdapter().getItemCount() == videos);
            settle();
            assertKeptItsPlace(list);
            // A second scroll to the end must not fetch again, since the list already holds every
            // video.
            scrollToEnd(list);
            settle();
            assertEquals("no page past the end", videos, list.getAdapter().getItemCount());
            ((SwipeRefreshLayoutFinal) main.get().findViewById(R.id.srlf_vide)).autoRefresh();
            waitForList();
        }

        // No user is signed in here, so follow and like must open the sign-in screen and leave
        // their boxes unchecked.
        list.scrollToPosition(0);
        settle();
        CheckBox follow = list.getChildAt(0).findViewById(R.id.focusTag);
        click(follow);
        assertEquals("SigninActivity", nextScreen(main.get()));
        assertFalse(follow.isChecked());
        Dialog sheet = shareSheet(list.getChildAt(0));
        CheckBox like = sheet.findViewById(R.id.fabulous);
        assertFalse(like.isChecked());
        click(like);
        assertEquals("SigninActivity", nextScreen(main.get()));
        assertFalse(like.isChecked());
    }

    @Test
    public void videoPagePlaysLikesCollectsFollowsCommentsPraisesAndShares() throws Exception {
        Model.User me = signIn();
        Model.News n = SERVER.news.get("vm15");
        // Twenty comments are added through the API before the page opens, so the comment list
        // starts full.
        for (int i = 1; i <= 20; i++) api("/comment/add?newsId=vm15&content=c" + i);
        Activity page = videoPage("vm15", "mp4");
        RecyclerView comments = page.findViewById(R.id.recyclerView_videodetails);
        waitFor("the 20 comments", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 20);
        scrollToEnd(comments);
        assertTrue("exactly 20 comments stay at the end", comments.isShown() && comments.getAdapter().getItemCount() == 20);
        assertFalse(page.findViewById(R.id.im_videodetails).isShown());
        assertEquals(n.title, text(page, R.id.textView_title));
        assertEquals(SERVER.userByMediaNo(n.mediaNo).uname, text(page, R.id.source));
        assertEquals("" + n.praiseNum, text(page, R.id.praiseNum));
        assertEquals("" + n.discussNum, text(page, R.id.discussNum));
        ViewGroup box = page.findViewById(R.id.app_video_box);
        // For mp4 the video box holds a VideoView at child 0 and a title TextView at child 1.
        assertEquals(SERVER.baseUrl() + "/video/sample.mp4", shadowOf((VideoView) box.getChildAt(0)).getVideoURIString());
        assertEquals(n.title, ((TextView) box.getChildAt(1)).getText().toString());

        // Snapshot of the count, so like then unlike can be shown to return it exactly: likes,
        // likes + 1, likes.
        int likes = n.praiseNum;
        click(page.findViewById(R.id.isParse1_videodetails));
        waitFor("the like", () -> me.mark("vm15").liked() && text(page, R.id.praiseNum).equals("" + (likes + 1)));
        assertEquals(likes + 1, n.praiseNum);
        click(page.findViewById(R.id.isParse1_videodetails));
        waitFor("the unlike", () -> !me.mark("vm15").liked() && text(page, R.id.praiseNum).equals("" + likes));
        click(page.findViewById(R.id.isCollect_videodetails));
        waitFor("the collection", () -> me.mark("vm15").collected());
        click(page.findViewById(R.id.focusTag));
        waitFor("the follow", () -> me.follows.contains(n.mediaNo));

        EditText box2 = page.findViewById(R.id.tvSearch_videodetails);
        box2.setText("好看的视频");
        // Sending from the keyboard posts the comment; it must appear first both on screen and in
        // the server's list.
        box2.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the new comment on top", () -> comments.getChildCount() > 0
                && texts(comments.getChildAt(0)).contains("好看的视频"));
        assertEquals("好看的视频", SERVER.commentsOf("vm15").get(0).content);
        assertEquals("" + n.discussNum, text(page, R.id.discussNum));
        scrollToEnd(comments);
        // With one new comment the server holds 21, so scrolling to the end fetches the last one.
        waitFor("the 21st comment", () -> comments.getAdapter().getItemCount() == 21);
        assertKeptItsPlace(comments);

        comments.scrollToPosition(0);
        settle();
        CheckBox praise = comments.getChildAt(0).findViewById(R.id.praiseTag);
        int toasts = ShadowToast.shownToastCount();
        click(praise);
        Model.Comment mine = SERVER.commentsOf("vm15").get(0);
        waitFor("the praise and its reply", () -> mine.praisedBy.contains(me.id) && ShadowToast.shownToastCount() > toasts);
        // A second tap does not withdraw the praise: the box stays checked, a toast answers and
        // the server count stays at 1.
        click(praise);
        assertTrue(praise.isChecked());
        assertEquals("已点赞", toast());
        settle();
        assertEquals(1, mine.praiseNum);

        // Set directly on the mark so the sheet opens with the uninterested box checked; tapping
        // it clears the flag.
        me.mark("vm15").interest = true;
        click(page.findViewById(R.id.more));
        // The sheet is awaited only after the permission callback is delivered by hand with empty
        // arrays.
        page.onRequestPermissionsResult(123, new String[0], new int[0]);
        Dialog sheet = waitForSheet();
        assertTrue(((CheckBox) sheet.findViewById(R.id.collection)).isChecked());
        assertTrue(((CheckBox) sheet.findViewById(R.id.uninterested)).isChecked());
        click(sheet.findViewById(R.id.uninterested));
        waitFor("interested again", () -> !me.mark("vm15").interest);
    }

    @Test
    public void videoPageShowsWebVideosAndAsksSignedOutUsersToSignIn() {
        Model.News n = SERVER.news.get("vf8");
        // For the iframe type the WebView shows the server page, and the native video box is gone.
        Activity page = videoPage("vf8", "iframe");
        WebView web = page.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.app_video_box).getVisibility());
        assertEquals(SERVER.baseUrl() + n.videoUrl, shadowOf(web).getLastLoadedUrl());
        // The empty-state image is checked only when the server holds no comments for vf8.
        if (SERVER.commentsOf("vf8").isEmpty()) {
            waitFor("no comments", () -> page.findViewById(R.id.im_videodetails).getVisibility() == View.VISIBLE);
        }

        // Like, collect and follow each must open sign-in while signed out and stay unchecked.
        for (int id : new int[]{R.id.isParse1_videodetails, R.id.isCollect_videodetails, R.id.focusTag}) {
            CheckBox box = page.findViewById(id);
            click(box);
            assertEquals("SigninActivity", nextScreen(page));
            assertFalse(box.isChecked());
        }
        EditText write = page.findViewById(R.id.tvSearch_videodetails);
        write.setText("未登录的评论");
        write.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("SigninActivity", nextScreen(page));
        // settle lets any request run, so the absence of the comment on the server is meaningful.
        settle();
        assertTrue(SERVER.commentsOf("vf8").stream().noneMatch(c -> c.content.equals("未登录的评论")));
        assertEquals(n.praiseNum + "", text(page, R.id.praiseNum));

        click(page.findViewById(R.id.more));
        page.onRequestPermissionsResult(123, new String[0], new int[0]);
        CheckBox collect = waitForSheet().findViewById(R.id.collection);
        click(collect);
        assertEquals("SigninActivity", nextScreen(page));
        assertFalse(collect.isChecked());

        // The sheet is dismissed so that waitForSheet can only pass on the sheet opened by the tap
        // inside onApi21.
        ShadowDialog.getLatestDialog().dismiss();
        onApi21(() -> click(page.findViewById(R.id.more)));
        waitForSheet();
    }

    @Test
    public void aDownNetworkClosesTheVideoPagesLoadingDialog() {
        // The page is started while the server is down; the test passes once the loading dialog is
        // no longer reported.
        serverDown(null, () -> {
            start(VideodetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideodetailsActivity.class)
                    .putExtra("id", "vm15").putExtra("videoType", "mp4").putExtra("userHead", ""));
            waitFor("the video page's failed request", () -> !loading());
        });
    }

    /**
     * Starts the page with an empty userHead and returns once the title has text, which shows the
     * detail reply has been applied.
     */
    private Activity videoPage(String id, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideodetailsActivity.class)
                .putExtra("id", id).putExtra("videoType", type).putExtra("userHead", "");
        Activity page = start(VideodetailsActivity.class, intent);
        waitFor("the video page", () -> text(page, R.id.textView_title).length() > 0);
        return page;
    }

    private static void scrollToEnd(RecyclerView view) {
        // Targets the last adapter position, then settles so layout and any load-more request can
        // run.
        view.scrollToPosition(view.getAdapter().getItemCount() - 1);
        settle();
    }

    private void openVideoTab() {
        StartPageActivity splash = start(StartPageActivity.class);
        View skip = splash.findViewById(R.id.StartPagetv);
        // The skip control is awaited until visible before it is tapped.
        waitFor("the start ad", () -> skip.getVisibility() == View.VISIBLE);
        click(skip);
        // The splash's recorded next intent builds MainActivity, because Robolectric records the
        // start without launching it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Child 1 of the tab bar is the tab that holds the video list.
        click(((ViewGroup) main.get().findViewById(R.id.main_tabbar)).getChildAt(1));
        list = main.get().findViewById(R.id.recyclerView_vide);
        waitForList();
    }

    private void waitForList() {
        SwipeRefreshLayout srlf = main.get().findViewById(R.id.srlf_vide);
        // More than one laid-out row is required, because the first test reads rows 0 and 1
        // straight away.
        waitFor("the video list", () -> !srlf.isRefreshing() && list.getAdapter() != null && list.getChildCount() > 1);
    }

    private Dialog shareSheet(View row) {
        click(row.findViewById(R.id.share));
        return waitForSheet();
    }

    private static Dialog waitForSheet() {
        // The sheet is recognised by its collection view, so the off-wifi or other dialogs are
        // never taken for it.
        waitFor("the share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.collection) != null);
        return ShadowDialog.getLatestDialog();
    }
}
