/*
 * Shows a modal save-comments dialog that a background Robot thread answers: after a pause it
 * clicks each checkbox, then the OK button, and main then prints the four result flags. The thread
 * starts first because the modal setVisible blocks main until the dialog closes.
 */
import com.miretra.core.io.SaveCommentsDialog;

import java.awt.*;
import java.awt.event.InputEvent;

/** Shows the "save comments?" dialog; a Robot stands in for the user, ticks the box and presses OK. */
public class SaveComments {
    public static void main(String[] args) throws Exception {
        SaveCommentsDialog d = new SaveCommentsDialog(new Frame(), true);
        d.setMessage("You wrote comments in this session.");
        d.setCheckBoxLabel("Save my comments");
        new Thread(() -> {
            try {
                Robot r = new Robot();
                // Waits so the dialog is showing, since getLocationOnScreen fails on a component
                // not yet on screen.
                r.delay(1500);
                for (Component c : d.getComponents()) if (c instanceof Checkbox) click(r, c);
                for (Component c : d.getComponents()) if (c instanceof Button && ((Button) c).getLabel().equals("OK")) click(r, c);
            } catch (AWTException e) { e.printStackTrace(); }
        }).start();
        d.setVisible(true); // modal: returns when the dialog closes
        System.out.println("ok=" + d.okButtonPressed() + " cancel=" + d.cancelButtonPressed()
                + " closed=" + d.windowClosedPressed() + " save=" + d.saveRequested());
        System.exit(0);
    }

    static void click(Robot r, Component c) {
        Point p = c.getLocationOnScreen();
        // For a component at (100, 200) and 20 high, the click lands at (108, 210).
        r.mouseMove(p.x + 8, p.y + c.getHeight() / 2);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        r.delay(300);
    }
}
