/*
 * Runs InputValidator's checks against one EditText under Robolectric's plain Application. Each
 * check is asserted on both its boolean result and the error text it sets on the field. The error
 * is cleared again once the input passes.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The field checks of the registration, log-in and profile forms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputValidatorTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts with its own
     * empty field.
     */
    private final EditText field = new EditText(RuntimeEnvironment.getApplication());

    @Test
    public void blankAndWhitespaceAreRejectedWithTheFieldError() {
        // Spaces alone count as blank, so the text is judged after trimming.
        field.setText("   ");
        assertFalse(InputValidator.isNotBlank(field));
        assertEquals("This field can't be blank", field.getError().toString());

        field.setText("Ann");
        assertTrue(InputValidator.isNotBlank(field));
        assertNull(field.getError());
    }

    @Test
    public void emailMustMatchThePattern() {
        field.setText("ann@example");
        assertFalse(InputValidator.isValidEmail(field));
        assertEquals("Please enter a valid email address", field.getError().toString());

        // The address fails without a dotted domain and passes when padded with spaces, so
        // surrounding whitespace is ignored before the pattern is matched.
        field.setText(" ann@example.com ");
        assertTrue(InputValidator.isValidEmail(field));
        assertNull(field.getError());
    }

    @Test
    public void minimumLengthCountsTheUntrimmedText() {
        field.setText("abc");
        assertFalse(InputValidator.checkMinLength(6, field));
        assertEquals("Must be at least 6 characters", field.getError().toString());

        // Three letters plus three spaces make six characters, so the length is taken before any
        // trimming and the minimum of 6 is met.
        field.setText("abc   ");
        assertTrue(InputValidator.checkMinLength(6, field));
    }
}
