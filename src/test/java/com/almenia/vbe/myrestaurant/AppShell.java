package com.almenia.vbe.myrestaurant;

import android.content.Intent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start on this machine (./start.sh; not one of the tests): launches the app from its
 * manifest's launcher entry on Robolectric, prints each screen, and takes a person's input from
 * standard input, one command a line:
 *   type ID TEXT | click ID | row ID N | press WORD | back | show | quit
 */
@RunWith(RobolectricTestRunner.class)
public class AppShell {

    @Test
    public void run() throws Exception {
        Screens screens = new Screens();
        screens.launch();
        System.out.print(screens.screen());
        Toast shown = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split("\\s+", 3);
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "type": screens.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "click": screens.click(words[1]); break;
                    case "row": screens.tapRow(words[1], Integer.parseInt(words[2]) - 1); break;
                    case "press": screens.press(line.trim().substring(6)); break;
                    case "back": screens.back(); break;
                    case "show": break;
                    default: System.out.println("? commands: type ID TEXT | click ID | row ID N | press WORD | back | show | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
            if (ShadowToast.getLatestToast() != shown) {
                shown = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (Intent intent : screens.external) {
                System.out.println("sent to another app: " + intent);
            }
            screens.external.clear();
            System.out.print(screens.screen());
        }
    }
}
