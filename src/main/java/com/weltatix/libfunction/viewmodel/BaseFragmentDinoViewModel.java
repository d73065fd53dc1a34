/*
 * A fragment-side view model that links itself to the activity view model obtained from its view
 * and passes every fragment lifecycle callback on to its own sub view models. The parent is looked
 * up once in the constructor. extend() adds this model to that parent's children so it is released
 * with the parent, and clear() removes it from the parent again. Every lifecycle method here only
 * forwards to the children, except onDetach, which first calls clear() and then forwards. Each
 * child is cast to BaseFragmentDinoViewModel, so adding a child of any other BaseViewModel type
 * makes the first forwarded callback throw ClassCastException.
 */
package com.weltatix.libfunction.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weltatix.libfunction.interfaces.IBaseFragmentDinoView;

import org.jetbrains.annotations.NotNull;

public class BaseFragmentDinoViewModel<T extends IBaseFragmentDinoView> extends BaseViewModel<T> {

    /**
     * Null when the view passed in was null. It is fixed for the object's life, so a later change
     * on the view's side is not picked up.
     */
    private final BaseViewModel<?> parentViewModel;

    public BaseFragmentDinoViewModel(T view) {
        super(view);
        parentViewModel = view == null ? null : view.getMvvmActivityVM();
    }

    private void removeFromParent() {
        // If the view was null, parentViewModel is also null, so the short-circuit never reaches
        // getView().isAlive(). Once the view is no longer alive, the model stays in the parent's
        // list.
        if (parentViewModel != null && getView().isAlive()) {
            parentViewModel.removeSubViewModel(this);
        }
    }

    public static BaseFragmentDinoViewModel<IBaseFragmentDinoView> emptyInstance(IBaseFragmentDinoView view) {
        // Returns an anonymous subclass with no overrides, so it behaves exactly like this class.
        return new BaseFragmentDinoViewModel<IBaseFragmentDinoView>(view) {
        };
    }

    @CallSuper
    @Override
    public void clear() {
        // Leaves the parent's child list before the base clear tears down the handler and the
        // EventBus registration.
        removeFromParent();
        super.clear();
    }

    /**
     * 添加本身到parent，到parent释放的时候一起释放
     */
    public void extend() {
        // A model that already has a parent, for example one added through createSubViewModel,
        // must not attach itself a second time.
        if (getParent() != null) {
            throw new IllegalStateException("this BaseFragmentViewModel is a subviewmode can't call extend!");
        }
        if (parentViewModel != null) {
            // createSubViewModel appends this model and sets it as parent, because getParent() was
            // null here. A second extend() call therefore fails the check above and throws instead
            // of adding a duplicate.
            parentViewModel.createSubViewModel(this);
        }
    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        return super.handleMessage(msg);
    }

    @CallSuper
    public void initData() {
        // hasChildren() creates the list on first use, so the loop always iterates a non-null
        // list. Children are visited in insertion order.
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).initData();
            }
        }
    }

    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onActivityCreated(savedInstanceState);
            }
        }
    }

    @CallSuper
    public void onAttach(Context context) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onAttach(context);
            }
        }
    }

    @CallSuper
    public void onAttachFragment(Fragment childFragment) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onAttachFragment(childFragment);
            }
        }
    }

    @CallSuper
    public void onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onCreateView(inflater, container, savedInstanceState);
            }
        }
    }

    @CallSuper
    public void onDestroyView() {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onDestroyView();
            }
        }
    }

    @CallSuper
    public void onDetach() {
        // clear() runs before the children detach: this model leaves its parent and loses its
        // handler and EventBus registration first. Each child's onDetach then runs its own clear.
        clear();
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onDetach();
            }
        }
    }

    @CallSuper
    public void onFragmentCreate(@Nullable Bundle bundle, Bundle savedInstanceState) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onFragmentCreate(bundle, savedInstanceState);
            }
        }
    }

    @CallSuper
    public void onFragmentResume() {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onFragmentResume();
            }
        }
    }

    @CallSuper
    public void onHiddenChanged(boolean visible) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onHiddenChanged(visible);
            }
        }
    }

    @CallSuper
    public void onHiddenChangedFromParen(boolean nowIsHidden, boolean isHiddenBeforeChanged) {
        // Both flags are passed on unchanged. This class does not act on them itself.
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onHiddenChangedFromParen(nowIsHidden, isHiddenBeforeChanged);
            }
        }
    }

    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onViewCreated(view, savedInstanceState);
            }
        }
    }

    @CallSuper
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).onViewStateRestored(savedInstanceState);
            }
        }
    }

    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (hasChildren()) {
            for (BaseViewModel<?> o : getmSubViewModels()) {
                ((BaseFragmentDinoViewModel) o).setUserVisibleHint(isVisibleToUser);
            }
        }
    }
}
