/*
 * Base for fragment dialogs whose look comes from subclasses through abstract hooks: layout,
 * title, gravity, size, offsets, dimming, cancelability and a dismiss animation. onCreateView
 * inflates the hooked layout, onViewCreated hands the view to viewCreated and keeps it as the
 * root, and onStart applies the window settings each time the dialog starts. showDialog and
 * dismiss(FragmentManager) add and remove the fragment by tag, while dismiss() picks between a
 * plain close, an animated close and the dismissDialog hook. After state is saved, it tries a
 * reflective call to a noteStateNotSaved method, caches it, and swallows any failure.
 */
package com.quameno.ocking.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描述： 对话框的父类
 */

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set only once a view exists; dismiss() uses it to decide whether an animation can run.
     */
    private View mRootView;
    /**
     * Cached together with noteStateNotSavedMethod after the first successful lookup, so later
     * saves skip the reflection.
     */
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;
    /**
     * Simple class names at which the superclass walk in invokeFragmentManagerNoteStateNotSaved
     * stops.
     */
    private String[] activityClassName = {"Activity", "FragmentActivity"};
    protected DialogListener mDialogListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be set before content is added, so it is requested before
        // inflation.
        if (!hasTitle()) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // A layout id of 0, which is the CommonDialog default, means no layout was supplied, so
        // this fails at once.
        if (getLayoutId() == 0) {
            throw new RuntimeException("需要设置布局文件");
        }
        return inflater.inflate(getLayoutId(), container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass binds its views first; the root is stored afterwards.
        viewCreated(view, savedInstanceState);
        if (view != null) {
            mRootView = view;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        //设置窗口大小
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = getGravity();
        layoutParams.width = getWidth();
        layoutParams.height = getHeight();
        // dimAmount is zeroed only when the hook asks, otherwise the default dimming stays; x and
        // y are applied only when nonzero, so 0 leaves the window's existing offset as it is.
        if (dimAmountIsZero()) {
            layoutParams.dimAmount = 0f;//去掉灰色
        }
        if (getX() != 0) {
            layoutParams.x = getX();
        }
        if (getY() != 0) {
            layoutParams.y = getY();
        }
        // Cancelability is applied again from the subclass hook on every start.
        setCancelable(isCancelable());
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    @Override
    public void dismiss() {
        Log.e("wislie", "dismiss");
        // With no view there is nothing to animate. With animIn() of 0 the dialog closes and the
        // dismissDialog hook runs; otherwise the animation named by animIn() starts on the root
        // and the dialog closes straight away, without calling dismissDialog.
        if (mRootView == null) {//没页面直接消失
            super.dismiss();
        } else {
            if (animIn() == 0) {
                super.dismiss();
                dismissDialog();
            } else {
                mRootView.startAnimation(AnimationUtils.loadAnimation(getActivity(), animIn()));//动画状态
                super.dismiss();
            }
        }

    }

    /**
     * Removes this fragment by its own tag in a new transaction and pops the back stack; a null
     * manager does nothing and any exception is only printed.
     */
    public void dismiss(FragmentManager manager) {
        if (manager != null) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment fragment = manager.findFragmentByTag(getTag());
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                transaction.commit();
                manager.popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        // A fresh instance has no tag yet: the class name is the tag.
        String tag = getClass().getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An earlier instance found under the same class-name tag is removed in the same
        // transaction that shows this one, and the transaction goes on the back stack.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        show(transaction, tag);
    }

    /**
     * 对话框消失事件
     */
    public abstract void dismissDialog();

    /**
     * 取消事件
     */
    public abstract boolean isCancelable();

    /**
     * 获得对话框是否显示标题
     *
     * @return 布尔型，true为显示标题
     */
    public abstract boolean hasTitle();

    /**
     * 显示位置
     */
    public abstract int getGravity();

    /**
     * 布局文件
     */
    public abstract int getLayoutId();

    /**
     * 宽度
     */
    public abstract int getWidth();

    /**
     * 高度
     */
    public abstract int getHeight();

    /**
     * 边框是否变灰色
     */
    public abstract boolean dimAmountIsZero();

    /**
     * 外显动画
     */
    public abstract int animIn();

    /**
     * 内收动画
     */
    public abstract int animOut();

    public abstract void viewCreated(View view, @Nullable Bundle savedInstanceState);

    /**
     * x偏移
     */
    public abstract int getX();

    /**
     * y偏移
     */
    public abstract int getY();

    /**
     * Stores the callback receiver; subclasses check it for null before firing.
     */
    public void setOnDialogListener(DialogListener listener) {
        this.mDialogListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the normal save, so the reflective call comes last.
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * Tries the cached method first. Otherwise it walks up the superclasses of this class to one
     * named Activity or FragmentActivity, reads that class's mFragments field from this object,
     * finds noteStateNotSaved in that value's class hierarchy, caches both and invokes it. Any
     * exception, including a missing field or a walk that runs out of superclasses, is swallowed
     * and nothing changes.
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        //通过反射调用 FragmentManager 的 noteStateNotSaved
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {

            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }

            Class cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (!(activityClassName[0].equals(cls.getSimpleName()) || activityClassName[1].equals(cls.getSimpleName())));

            Field fragmentMgrField = prepareField(cls, "mFragments");
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField.get(this);
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the named field declared directly on c, made accessible; a null c throws
     * NoSuchFieldException, and an absent field throws from getDeclaredField.
     */
    private Field prepareField(Class<?> c, String fieldName) throws NoSuchFieldException {
        if (c == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f;
        } finally {
            c = c.getSuperclass();
        }
    }

    /**
     * Searches from the object's own class upward, stopping before Object, and returns the first
     * declared method that matches the name and parameter types, or null if there is none.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {

            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Once the host activity exists, the immersive flag with hidden navigation keeps the
        // navigation bar hidden while the dialog shows.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Callbacks a dialog sends to its host; the dialogs here fire onConfirm and onInputConfirm.
     */
    public interface DialogListener {
        void onSendCode();

        void onInputConfirm(String... text);

        void onCancel();

        void onConfirm();
    }

}
