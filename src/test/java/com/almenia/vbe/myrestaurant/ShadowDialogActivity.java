package com.almenia.vbe.myrestaurant;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host difference: Robolectric's showDialog calls onPrepareDialog before the dialog has its content,
 * where Android creates it first. This shadow runs Android's own Activity.showDialog instead.
 */
@Implements(Activity.class)
public class ShadowDialogActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    protected void showDialog(int id) {
        showDialog(id, null);
    }

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return reflector(ActivityReflector.class, activity).showDialog(id, args);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        boolean showDialog(int id, Bundle args);
    }
}
