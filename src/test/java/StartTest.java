/*
 * Checks the two ways the program starts. With a stored language, the main window opens at once
 * and the language dialog never appears. Without a Config file, the language dialog comes first,
 * writes the chosen language to Config, and only then opens the main window.
 */
import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;

public class StartTest {
    @After
    public void close() throws Exception {
        ProgramHarness.closeAll();
    }

    @Test
    public void storedLanguageOpensTheMainWindowAtOnce() throws Exception {
        GameBoardPanel panel = ProgramHarness.start("language 0", "startX 10", "startY 20", "x 900", "y 700");
        assertNull(ProgramHarness.window(LanguageDialog.class));
        assertNotNull(panel.controller);
        assertEquals(15, panel.controller.layout.pattern.length);
        assertTrue(ProgramHarness.console(panel).contains("/___/"));
    }

    @Test
    public void languageDialogStoresTheChoiceAndOpensTheMainWindow() throws Exception {
        ProgramHarness.closeAll();
        // With Config gone, wordbiz finds no stored language and shows the dialog instead of the
        // main window.
        Files.deleteIfExists(Paths.get("Config"));
        new wordbiz();
        LanguageDialog dialog = ProgramHarness.window(LanguageDialog.class);
        assertNotNull(dialog);
        assertNull(ProgramHarness.panel());
        java.awt.EventQueue.invokeAndWait(() -> {
            dialog.languageGroup.setSelectedCheckbox(dialog.frenchBox);
            // A fresh LanguageKeyHandler for the dialog receives Enter directly, on the event
            // thread, with French selected.
            new LanguageKeyHandler(dialog).keyPressed(new java.awt.event.KeyEvent(dialog.okButton,
                    java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
        });
        ProgramHarness.waitFor(() -> ProgramHarness.panel() != null);
        assertEquals(2, ProgramHarness.panel().controller.language);
        // The French choice is stored as language 2.
        assertTrue(Files.readAllLines(Paths.get("Config")).contains("LANGUAGE 2 "));
    }
}
