/*
 * Checks the first-start agreement gate. Agreeing stores the flag and moves to login or main
 * depending on a stored passport, and a stored agreement skips the gate. Closing the gate ends the
 * app without agreeing, and each linked title in its hint opens a web page activity.
 */
package com.calvozo.horn;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvozo.horn.activity.AgreementActivity;
import com.calvozo.horn.activity.H5WebActivity;
import com.calvozo.horn.activity.LoginActivity;
import com.calvozo.horn.activity.MainActivity;
import com.calvozo.horn.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstStartTest extends AppTestBase {

    @Test
    public void agreeingSavesTheFlagRegistersPushAndOpensLogin() {
        AgreementActivity gate = start(AgreementActivity.class);
        assertTrue(text(gate.getWindow().getDecorView(), R.id.sdialog_read).contains("《用户协议》和《隐私政策》"));

        click(gate, R.id.sdialog_next);

        assertTrue(SharePreferenceManager.getInstance(app).getIsAgree());
        assertTrue(gate.isFinishing());
        startNext(gate, LoginActivity.class);
        // Push registration runs in the background, so the test polls until the TPush tag logs;
        // with no push server the first entry is a failure with error code -1.
        waitUntil(() -> !ShadowLog.getLogsForTag("TPush").isEmpty());
        assertEquals("onFail token: null, errCode: -1, msg: no push server to register with",
                ShadowLog.getLogsForTag("TPush").get(0).msg);
    }

    @Test
    public void agreeingWithAStoredPassportOpensMain() {
        // The passport is stored without the agreement flag, so the gate still shows, and it is
        // the passport that routes the agreed user to main.
        SharePreferenceManager.getInstance(app).setPassport("10001");
        AgreementActivity gate = start(AgreementActivity.class);
        click(gate, R.id.sdialog_next);
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartsSkipTheGate() {
        // An empty passport counts as signed out, so an agreed start goes to login; a non-empty
        // one goes to main.
        signIn("");
        AgreementActivity gate = start(AgreementActivity.class);
        assertTrue(gate.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());

        signIn("10001");
        gate = start(AgreementActivity.class);
        assertTrue(gate.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheGateEndsTheApp() {
        AgreementActivity gate = start(AgreementActivity.class);
        // The close control calls System.exit(0), which assertEndsApp catches; the gate is
        // finishing afterwards, so finish runs before the exit call.
        assertEndsApp(() -> click(gate, R.id.sdialog_close));
        assertTrue(gate.isFinishing());
        assertFalse(SharePreferenceManager.getInstance(app).getIsAgree());
    }

    @Test
    public void eachTitleOpensItsDocument() {
        AgreementActivity gate = start(AgreementActivity.class);
        TextView read = gate.findViewById(R.id.sdialog_read);
        ClickableSpan[] spans = ((Spanned) read.getText()).getSpans(0, read.length(), ClickableSpan.class);
        // Exactly two clickable spans, in text order; the second opens the second title's page,
        // and its intent is consumed here.
        assertEquals(2, spans.length);

        spans[1].onClick(read);
        Intent privacy = shadowOf(gate).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        spans[0].onClick(read);
        H5WebActivity document = startNext(gate, H5WebActivity.class);

        assertEquals("用户协议", text(document.getWindow().getDecorView(), R.id.tv_title));
        WebView webView = document.findViewById(R.id.web_view);
        assertEquals("https://app.example/protocol.html", shadowOf(webView).getLastLoadedUrl());
        click(document, R.id.tv_close);
        assertTrue(document.isFinishing());
        // Closing the page only finishes it; no further activity is started.
        assertNull(shadowOf(document).getNextStartedActivity());
    }
}
