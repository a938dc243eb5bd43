/*
 * Keeps a single string in the SharedPreferences file named b under key c. a() reads it back and
 * a(String) replaces it, and both calls open the file in mode 0 each time.
 */
package com.unity3d.services.identifiers.installationid;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class c_2 implements a {
    public final Context a;
    public final String b;
    public final String c;

    public c_2(Context context, String settingsFile, String key) {
        Intrinsics.f(context, "context");
        Intrinsics.f(settingsFile, "settingsFile");
        Intrinsics.f(key, "key");
        this.a = context;
        this.b = settingsFile;
        this.c = key;
    }

    @Override
    public final String a() {
        String string = this.a.getSharedPreferences(this.b, 0).getString(this.c, "");
        // A missing key gives the default "", and the null check also turns a stored null into "",
        // so callers never get null.
        return string != null ? string : "";
    }

    @Override
    public final void a(String id) {
        Intrinsics.f(id, "id");
        SharedPreferences.Editor edit = this.a.getSharedPreferences(this.b, 0).edit();
        edit.putString(this.c, id);
        // apply() writes to disk in the background after updating the in-memory value.
        edit.apply();

    }
}
