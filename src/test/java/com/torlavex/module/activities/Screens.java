/*
 * Helpers for tests of the activities module. show hosts a fragment in a bare Robolectric
 * FragmentActivity, and page returns a child fragment of the activities home by its class once the
 * pager has added it.
 */
package com.torlavex.module.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import host.Views;

/** Shows a fragment as the app does, and finds the pages of the activities home. */
final class Screens {
    private Screens() {
    }

    static FragmentActivity show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when show returns the
        // host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The page of that class in the activities home's pager. */
    static <T extends Fragment> T page(Fragment home, Class<T> type) {
        // The lookup waits until a page of that type exists. Without the wait, the
        // findFirst().get() below would throw NoSuchElementException while the page is not yet in
        // the child fragment manager.
        Views.await(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(home.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }
}
