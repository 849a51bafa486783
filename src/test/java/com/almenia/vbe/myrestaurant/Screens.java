package com.almenia.vbe.myrestaurant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app on Robolectric as a person would: starts it from the manifest's launcher entry,
 * follows the screens it opens, types, clicks and reads what a screen shows. Used by the tests and
 * by AppShell, the README's start command.
 */
class Screens {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps (browser, home screen), in the order they were sent. */
    final List<Intent> external = new ArrayList<>();

    /** A fresh restaurant.db: DataBaseHelper keeps its database in static fields. */
    static void resetDatabase() throws ReflectiveOperationException {
        for (String name : new String[] {"instance", "db"}) {
            Field field = DataBaseHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** Opens the screen an intent names, then each screen that it opens in turn. */
    Activity open(Intent intent) {
        while (intent != null) {
            if (intent.getComponent() == null) {
                external.add(intent);
            } else {
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                stack.add(Robolectric.buildActivity(screen(intent), intent).setup());
            }
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
        return current();
    }

    private static Class<? extends Activity> screen(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Runs what the main thread has queued, waits while a "Please wait..." dialog shows (background
     * work, delayed messages), then follows any screen that was opened.
     */
    Activity settle() throws InterruptedException {
        idle();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, if it is still showing over the current screen. */
    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && context != current()) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == current() ? dialog : null;
    }

    /** The view of that id name on the dialog over the current screen, else on the screen. */
    View view(String idName) {
        Activity activity = current();
        Dialog dialog = dialog();
        for (String pkg : new String[] {activity.getPackageName(), "android"}) {
            int id = activity.getResources().getIdentifier(idName, "id", pkg);
            View view = dialog == null || id == 0 ? null : dialog.findViewById(id);
            view = view != null || id == 0 ? view : activity.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on " + screen());
    }

    Activity type(String idName, String text) throws InterruptedException {
        ((EditText) view(idName)).setText(text);
        return settle();
    }

    Activity click(String idName) throws InterruptedException {
        view(idName).performClick();
        return settle();
    }

    /** Taps the row at that index (from 0) of the list of that id name. */
    Activity tapRow(String idName, int index) throws InterruptedException {
        ListView list = (ListView) view(idName);
        View row = list.getAdapter().getView(index, null, list);
        list.performItemClick(row, index, list.getAdapter().getItemId(index));
        return settle();
    }

    /** Clicks the button of the dialog over the screen that reads that word. */
    Activity press(String word) throws InterruptedException {
        View button = find(dialog().getWindow().getDecorView(), word);
        if (button == null) {
            throw new IllegalArgumentException("no button " + word + " on " + screen());
        }
        button.performClick();
        return settle();
    }

    private static View find(View view, String word) {
        if (view instanceof TextView && view.isShown() && view.isClickable()
                && word.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    Activity back() throws InterruptedException {
        current().onBackPressed();
        return settle();
    }

    /** The rows of a list as its texts joined with " | ", one string a row. */
    List<String> rows(String idName) {
        return rows((AdapterView<?>) view(idName));
    }

    private static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(adapter.getView(i, null, list), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().replace('\n', ','));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** What the current screen shows: its name, each view and its text, then any dialog. */
    String screen() {
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + " ==\n");
        describe(current().getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("-- dialog --\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof AdapterView) {
            int n = 1;
            for (String row : rows((AdapterView<?>) view)) {
                out.append("  ").append(id).append(" row ").append(n++).append(": ").append(row).append('\n');
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0 || text.getHint() != null || view instanceof EditText) {
                out.append("  ").append(id.isEmpty() ? "text" : id).append(view instanceof EditText ? " [" + text.getHint() + "]" : "")
                        .append(view.isClickable() && !(view instanceof EditText) ? " (button)" : "")
                        .append(": ").append(text.getText()).append('\n');
            }
            if (text.getError() != null) {
                out.append("    ! ").append(text.getError()).append('\n');
            }
        } else if (view instanceof ImageView && !id.isEmpty()) {
            out.append("  ").append(id).append(" (image)\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
