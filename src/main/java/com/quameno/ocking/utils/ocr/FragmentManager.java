package com.quameno.ocking.utils.ocr;

import androidx.fragment.app.Fragment;

/**
 * Creates the tab pages. Each MainActivity gets its own, so a page never outlives its screen.
 */
public class FragmentManager {

    public static Fragment createFragment(Class<? extends Fragment> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }
}
