/*
 * Drives the login screen through its consent box and its passport and password fields. For each
 * attempt it checks which toast appears, what is saved to preferences and which screen follows.
 * Every test starts from an empty saved passport. The refusal test relies on the checks running in
 * a fixed order, with each submission fixing the previous failure so that the next check is
 * reached.
 */
package com.calvozo.horn;

import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calvozo.horn.activity.LoginActivity;
import com.calvozo.horn.activity.MainActivity;
import com.calvozo.horn.utils.SharePreferenceManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    /**
     * Set by each test after signIn, because submit reads its views.
     */
    private LoginActivity login;

    /**
     * Sets all three inputs before every click, so each attempt is judged only on the values given
     * here.
     */
    private void submit(boolean consent, String passport, String password) {
        ((CheckBox) login.findViewById(R.id.login_cbx)).setChecked(consent);
        ((EditText) login.findViewById(R.id.login_user_edit)).setText(passport);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        click(login, R.id.login_btn);
    }

    @Test
    public void goodCredentialsSaveThePassportAndOpenMain() {
        signIn("");
        login = start(LoginActivity.class);
        EditText passport = login.findViewById(R.id.login_user_edit);
        passport.setText("10009");
        long now = SystemClock.uptimeMillis();
        // A down-and-up pair two pixels inside the right edge of the passport field clears what
        // was typed, as the next assertion shows.
        passport.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, passport.getWidth() - 2, 10, 0));
        passport.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, passport.getWidth() - 2, 10, 0));
        assertEquals("", passport.getText().toString());
        // The password field masks its input from the start.
        assertTrue(((EditText) login.findViewById(R.id.login_password_edit)).getTransformationMethod() instanceof PasswordTransformationMethod);

        // 10002 with 234567 is a valid pair: the passport is saved, login finishes and Main is the
        // next activity started.
        submit(true, "10002", "234567");
        assertEquals("10002", SharePreferenceManager.getInstance(app).getPassport());
        assertTrue(login.isFinishing());
        startNext(login, MainActivity.class);
    }

    @Test
    public void eachCheckRefusesInItsOrder() {
        signIn("");
        login = start(LoginActivity.class);
        // Refusal order: missing consent, empty passport, empty password, unknown passport, wrong
        // password, then no network.
        submit(false, "10002", "234567");
        assertEquals(app.getString(R.string.agreement_hint), toast());
        submit(true, "", "");
        assertEquals(app.getString(R.string.login_passport_hint), toast());
        submit(true, "10002", "");
        assertEquals(app.getString(R.string.login_password_hint), toast());
        // 99999 is not a known passport, whereas 10002 with 123456 is known but has the wrong
        // password.
        submit(true, "99999", "234567");
        assertEquals(app.getString(R.string.login_passport_error), toast());
        submit(true, "10002", "123456");
        assertEquals(app.getString(R.string.login_password_error), toast());
        setOnline(false);
        submit(true, "10002", "234567");
        assertEquals(app.getString(R.string.status_layout_no_network), toast());

        // After six refusals nothing was accepted: the screen stays open, nothing was started and
        // no passport was saved.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SharePreferenceManager.getInstance(app).getPassport());
    }

    @Test
    public void backTwiceEndsTheApp() {
        signIn("");
        login = start(LoginActivity.class);
        // The same key event is dispatched twice; the first only shows the hint toast and the
        // second ends the app.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        assertFalse(login.isFinishing());
        assertEndsApp(() -> login.dispatchKeyEvent(back));
        assertTrue(login.isFinishing());
    }
}
