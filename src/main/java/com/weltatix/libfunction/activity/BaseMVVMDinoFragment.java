/*
 * Base fragment that must run inside a BaseMVVMWeltatixActivity; it builds its data binding and
 * view model in onCreate and forwards each lifecycle callback to that view model when it is
 * non-null. The order is: onCreate makes the handler holder, resolves the host, calls
 * initDataBinding and then createViewModel, and binds both as BR.vm and BR.ctx; onCreateViewEx
 * returns the binding root; onActivityCreated runs initData, then initFragmentViews, then the view
 * model's onActivityCreated. The handler holder backs every post and send method and is released
 * in onDetach. The feature list is cleared there too and handed back to the host activity.
 */
package com.weltatix.libfunction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.weltatix.libfunction.BR;
import com.weltatix.libfunction.interfaces.IBaseFragmentDinoView;
import com.weltatix.libfunction.module.BaseWeltatixFeature;
import com.weltatix.libfunction.viewmodel.BaseFragmentDinoViewModel;
import com.weltatix.libfunction.viewmodel.BaseViewModel;
import com.cj.lib.app.base.HandlerHolder;
import com.cj.lib.app.common.CommonFragment;
import com.cj.lib.app.interfaces.IHandlerHolder;
import com.cj.lib.app.interfaces.IRun;
import com.cj.lib.app.util.CommonObjectUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Base fragment that must be hosted by a BaseMVVMWeltatixActivity. In onCreate it builds the data
 * binding and the view model, then forwards each lifecycle callback to the view model when one
 * exists.
 */
public abstract class BaseMVVMDinoFragment<T extends ViewDataBinding, VM extends BaseFragmentDinoViewModel<?>>
        extends CommonFragment implements IBaseFragmentDinoView, Handler.Callback {
    /**
     * Set in onCreate and set to null in onDetach; while it is null, the post and send methods
     * return false without queuing anything.
     */
    private IHandlerHolder handlerHolder;
    public T dinoDataBinding;
    public VM dinoViewModel;
    public BaseViewModel<?> dinoActivityViewModel;
    public Activity dinoActivity;
    public BaseMVVMWeltatixActivity<?, ?> baseDinoMVVMActivity;
    /**
     * Created lazily by getDinoFeatures; onDetach clears each feature and asks the host activity
     * to remove the whole list.
     */
    protected LinkedList<BaseWeltatixFeature<?>> dinoFeatures;
    /**
     * Written only by setUserVisibleHint; it keeps the last hint for subclasses to read.
     */
    protected boolean isDinoVisibleToUser;

    public void addFeature(BaseWeltatixFeature<?> feature) {
        getDinoFeatures().add(feature);
    }

    /**
     * Assigns the given model only when no view model exists yet, so a model created in onCreate
     * is never replaced. The cast to VM is unchecked because of erasure, so a wrong type is not
     * caught here; it surfaces where the field is used as VM.
     */
    @Override
    public void checkVm(BaseViewModel<?> vm) {
        if (dinoViewModel == null) {
            try {
                dinoViewModel = (VM) vm;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the host activity; if the host is null, the exception is printed and swallowed.
     */
    @Override
    public void finish() {
        try {
            dinoActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Context getApplicationContext() {
        if (dinoActivity != null)
            return dinoActivity.getApplicationContext();
        return null;
    }

    /**
     * Lazily makes a holder even after onDetach released one, whereas post and send return false
     * in that state.
     */
    protected IHandlerHolder getDinoHandlerHolder() {
        if (handlerHolder == null) {
            handlerHolder = new HandlerHolder();
            handlerHolder.setCallback(this);
        }
        return handlerHolder;
    }

    public LinkedList<BaseWeltatixFeature<?>> getDinoFeatures() {
        if (dinoFeatures == null)
            dinoFeatures = new LinkedList<>();
        return dinoFeatures;
    }

    @Override
    public Intent getIntent() {
        return dinoActivity.getIntent();
    }

    @Override
    public BaseViewModel<?> getMvvmActivityVM() {
        return dinoActivityViewModel;
    }

    /**
     * Reads the field directly so that asking does not allocate an empty list.
     */
    public boolean hasFeatures() {
        return CommonObjectUtils.isNotEmpty(dinoFeatures);
    }

    /**
     * Any failure, including a null host before onCreate, yields false.
     */
    @Override
    public boolean hasFocus() {
        try {
            return baseDinoMVVMActivity.hasFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isAlive() {
        try {
            return baseDinoMVVMActivity.isAlive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isIdleCalled() {
        if (baseDinoMVVMActivity != null)
            return baseDinoMVVMActivity.isIdleCalled();
        return false;
    }

    @Override
    public boolean isLoadedFinish() {
        if (baseDinoMVVMActivity != null)
            return baseDinoMVVMActivity.isLoadedFinish();
        return false;
    }

    /**
     * True only when the fragment is added and not hidden, and its root view is attached to a
     * window (non-null token), VISIBLE, and shown along its whole parent chain.
     */
    @Override
    public boolean isShown() {
        if (isAdded() && !isHidden()) {
            if (mView != null && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE && mView.isShown())
                return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs only while the inherited isActivityCreated flag is false. Data is initialised
        // first, then views are set up from the binding, and only then is the view model told the
        // activity was created.
        if (!isActivityCreated) {
            if (dinoViewModel != null)
                dinoViewModel.initData();
            initFragmentViews(v());
            if (dinoViewModel != null)
                dinoViewModel.onActivityCreated(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (dinoViewModel != null) {
            dinoViewModel.onAttach(context);
        }
    }

    @Override
    public void onAttachFragment(@NotNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (dinoViewModel != null) {
            dinoViewModel.onAttachFragment(childFragment);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh handler is created on each onCreate, replacing any one made earlier by
        // getDinoHandlerHolder.
        handlerHolder = new HandlerHolder();
        handlerHolder.setCallback(this);
        // getActivity can be null here, and null fails the instanceof check, so that case also
        // throws.
        dinoActivity = getActivity();
        if (!(dinoActivity instanceof BaseMVVMWeltatixActivity)) {
            throw new RuntimeException("BaseMVVMFragment must in a BaseMVVMActivity!");
        }
        baseDinoMVVMActivity = (BaseMVVMWeltatixActivity) dinoActivity;
        // The activity's view model is read once, at this point, and cached for getMvvmActivityVM.
        dinoActivityViewModel = baseDinoMVVMActivity.vm();
        // The binding is built before the view model, so createViewModel can already read
        // dinoDataBinding.
        dinoDataBinding = initDataBinding(getLayoutInflater());
        dinoViewModel = createViewModel();
        // The catch covers a null binding from initDataBinding; in that case onCreateViewEx falls
        // back to the superclass view.
        try {
            dinoDataBinding.setVariable(BR.vm, dinoViewModel);
            dinoDataBinding.setVariable(BR.ctx, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dinoViewModel != null) {
            dinoViewModel.onFragmentCreate(savedInstanceState, getArguments());
        }
    }

    /**
     * The view model sees onCreateView before the root is chosen. mView is set to the binding root
     * so that isShown can inspect it.
     */
    @Override
    public View onCreateViewEx(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        if (dinoViewModel != null) {
            dinoViewModel.onCreateView(inflater, container, savedInstanceState);
        }

        View root;
        if (dinoDataBinding != null) {
            root = dinoDataBinding.getRoot();
            mView = root;
        } else {
            root = super.onCreateView(inflater, container, savedInstanceState);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dinoViewModel != null) {
            dinoViewModel.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Features are cleared and returned to the host only while the host reports itself alive;
        // otherwise the list is left untouched.
        if (hasFeatures() && isAlive()) {
            for (BaseWeltatixFeature<?> feature : dinoFeatures) {
                if (feature != null)
                    feature.clear();
            }
            if (baseDinoMVVMActivity != null)
                baseDinoMVVMActivity.removeFeatures(dinoFeatures);
        }

        // After this the handler is gone, and post and send calls return false until a new
        // onCreate.
        if (handlerHolder != null) {
            handlerHolder.onDestroy();
            handlerHolder = null;
        }
        if (dinoViewModel != null) {
            dinoViewModel.onDetach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (dinoViewModel != null) {
            dinoViewModel.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (dinoViewModel != null) {
            dinoViewModel.onFragmentResume();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwarded only before the isActivityCreated flag is set.
        if (!isActivityCreated && dinoViewModel != null) {
            dinoViewModel.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (dinoViewModel != null) {
            dinoViewModel.onViewStateRestored(savedInstanceState);
        }
    }

    /**
     * Returns 0 when no host activity is known.
     */
    @Override
    public long pastUntilIdleCalled() {
        if (baseDinoMVVMActivity != null)
            return baseDinoMVVMActivity.pastUntilIdleCalled();
        return 0L;
    }

    /**
     * post and its variants below pass straight to the handler holder and return false when there
     * is none, for example before onCreate or after onDetach.
     */
    public boolean post(Runnable r) {
        if (handlerHolder != null)
            return handlerHolder.post(r);
        return false;
    }

    public boolean postAtFrontOfQueue(Runnable r) {
        if (handlerHolder != null)
            return handlerHolder.postAtFrontOfQueue(r);
        return false;
    }

    public boolean postAtTime(Runnable r, long uptimeMillis) {
        if (handlerHolder != null)
            return handlerHolder.postAtTime(r, uptimeMillis);
        return false;
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        if (handlerHolder != null)
            return handlerHolder.postDelayed(r, delayMillis);
        return false;
    }

    /**
     * Posts through the default EventBus; the sticky variant also keeps the last event of its type
     * for subscribers registered later.
     */
    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void postEventSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Checking hasFeatures first avoids allocating the list just to remove from it.
     */
    public void removeFeature(BaseWeltatixFeature<?> feature) {
        if (feature != null && hasFeatures())
            getDinoFeatures().remove(feature);
    }

    @Override
    public View root() {
        if (dinoDataBinding != null)
            return dinoDataBinding.getRoot();
        return null;
    }

    public void run(IRun run) {
        if (handlerHolder != null)
            handlerHolder.run(run);
    }

    public boolean sendEmptyMessage(int what) {
        if (handlerHolder != null)
            return handlerHolder.sendEmptyMessage(what);
        return false;
    }

    public boolean sendMessage(Message msg) {
        if (handlerHolder != null)
            return handlerHolder.sendMessage(msg);
        return false;
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (handlerHolder != null)
            return handlerHolder.sendMessageAtTime(msg, uptimeMillis);
        return false;
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        if (handlerHolder != null)
            return handlerHolder.sendMessageDelayed(msg, delayMillis);
        return false;
    }

    /**
     * The flag is stored before forwarding, so the view model can read it through the fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isDinoVisibleToUser = isVisibleToUser;
        if (dinoViewModel != null) {
            dinoViewModel.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public T v() {
        return dinoDataBinding;
    }

    /**
     * Hook called once from onActivityCreated with the binding built in onCreate; the default does
     * nothing.
     */
    protected void initFragmentViews(T dataBinding) {
    }

    /**
     * Called in onCreate after initDataBinding. It may return null, since every forward checks for
     * null.
     */
    protected abstract VM createViewModel();

    @Override
    public BaseMVVMWeltatixActivity<?, ?> getBaseWeltatixMVVMActivity() {
        return baseDinoMVVMActivity;
    }

    @Override
    public Activity getContext() {
        return dinoActivity;
    }

    /**
     * Called once in onCreate with the fragment's layout inflater; its result becomes the root
     * view.
     */
    protected abstract T initDataBinding(LayoutInflater inflater);

    @Override
    public VM vm() {
        return dinoViewModel;
    }

    /**
     * Default handler for messages sent through the holder; it returns false, leaving them
     * unhandled unless a subclass overrides it.
     */
    @Override
    public boolean handleMessage(@NotNull Message message) {
        return false;
    }
}
