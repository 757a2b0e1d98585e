/*
 * Reads the font files bundled in assets through FontProvider, checking their sorted names and
 * that asking twice for one name returns an equal typeface.
 */
package com.talnedor.photoframe.collage.greeting.status.Stickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontProviderTest {

    @Test
    public void listsTheFontsInAssetsAndGivesTheirTypefaces() {
        FontProvider fonts = new FontProvider(RuntimeEnvironment.getApplication().getResources());

        List<String> names = fonts.getFontNames();
        assertEquals(List.of("DejaVuSansMono", "DejaVuSerif", "Sail-Regular"), names);
        Typeface sail = fonts.getTypeface("Sail-Regular");
        // A loaded font must differ from Typeface.DEFAULT, so a fallback to the system font would
        // fail here.
        assertNotSame(Typeface.DEFAULT, sail);
        assertEquals(sail, fonts.getTypeface("Sail-Regular"));
    }
}
