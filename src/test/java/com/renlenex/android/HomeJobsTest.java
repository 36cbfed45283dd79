package com.renlenex.android;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.renlenex.android.ui.activity.MainActivity;
import com.renlenex.android.ui.activity.StartPageActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 to J5: start, main screen, home columns and news lists, search, article page. */
public class HomeJobsTest extends AppTest {

    @Test
    public void startShowsTheAdThenOpensTheMainScreenOnce() {
        StartPageActivity splash = start(StartPageActivity.class);
        View skip = splash.findViewById(R.id.StartPagetv);
        waitFor("the start ad", () -> skip.getVisibility() == View.VISIBLE);
        click(skip);
        assertEquals("MainActivity", nextScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("the timer opens the main screen a second time", nextScreen(splash));
    }
}
