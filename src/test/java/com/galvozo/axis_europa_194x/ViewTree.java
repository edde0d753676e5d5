/*
 * Collects views of a given type by walking depth-first from the window's decor view, parent
 * before children, so the list follows tree order and tests can pick views by index. withText
 * returns the first exact text match and fails the test if there is none.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/** Finds views in an activity's tree; all screens are built in code. */
final class ViewTree {
  static <T extends View> List<T> all(Activity a, Class<T> type) {
    List<T> out = new ArrayList<>();
    walk(a.getWindow().getDecorView(), type, out);
    return out;
  }

  static <T extends TextView> T withText(Activity a, Class<T> type, String text) {
    for (T v : all(a, type)) {
      if (v.getText().toString().equals(text)) return v;
    }
    throw new AssertionError("no view with text " + text);
  }

  private static <T extends View> void walk(View v, Class<T> type, List<T> out) {
    if (type.isInstance(v)) out.add(type.cast(v));
    if (v instanceof ViewGroup g) {
      for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), type, out);
    }
  }
}
