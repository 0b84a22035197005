package com.quameno.ocking.utils.ocr;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the tab pages, one instance per class, and hands back the same instance on later calls.
 */
public class FragmentManager {

    private static final Map<Class<? extends Fragment>, Fragment> fragments = new HashMap<>();

    public static Fragment createFragment(Class<? extends Fragment> cls) {
        Fragment fragment = fragments.get(cls);
        if (fragment == null) {
            try {
                fragment = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + cls.getName(), e);
            }
            fragments.put(cls, fragment);
        }
        return fragment;
    }
}
